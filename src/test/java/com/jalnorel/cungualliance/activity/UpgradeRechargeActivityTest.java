/*
 * Covers the recharge screen that shows a payment QR image in a WebView and can save that page as
 * a picture. The save test mounts external storage and taps 保存. It then reads the JPEG written
 * under the album folder and checks the media-scanner broadcast for it. A second test checks,
 * through reflection, that the JavaScript bridge exposes nothing to the page.
 */
package com.jalnorel.cungualliance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Native graphics: MediaStore decodes the saved picture again. No stand-in: the page is not fetched here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpgradeRechargeActivityTest {

    @Test
    public void saveWritesThePayPageToTheAlbumAndTellsTheMediaScanner() throws Exception {
        // Without a mounted state the screen has no external storage to write the picture to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // server_host is set as a system property for the test run and ends with a slash, so paths
        // are appended directly.
        String url = System.getProperty("server_host") + "upload/upgrade_qr_2.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeRechargeActivity.class)
                .putExtra("lfid", "2").putExtra("url", url);
        UpgradeRechargeActivity activity = Robolectric.buildActivity(UpgradeRechargeActivity.class, intent).setup().get();
        assertEquals("升级充值", ((TextView) activity.findViewById(R.id.head_text_middle)).getText().toString());
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.upgrade_recharge_code_webview)).getLastLoadedUrl());

        TextView save = activity.findViewById(R.id.head_text_right);
        assertEquals("保存", save.getText().toString());
        save.performClick();
        assertEquals("图片已保存至相册", ShadowToast.getTextOfLatestToast());
        // The folder and file name are fixed by the screen; the test finds the picture only at
        // this exact path.
        File file = new File(Environment.getExternalStorageDirectory(), "村菇梦/升级充值为村长店主的付款码.jpg");
        assertTrue(file.isFile());
        byte[] jpeg = Files.readAllBytes(file.toPath());
        // Over 1000 bytes rules out an empty or header-only file; 0xFF 0xD8 are the JPEG
        // start-of-image marker.
        assertTrue(jpeg.length > 1000);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The scan request is the last broadcast sent, so it is taken from the end of the list.
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // Uri.encode leaves "/" as is but percent-encodes the Chinese folder and file names,
        // matching how the provider URI is built.
        assertEquals("content://com.jalnorel.cungualliance.provider/external/"
                + Uri.encode("村菇梦/升级充值为村长店主的付款码.jpg", "/"), scan.getDataString());
    }

    /** The pages call nothing through the bridge: it offers no method beyond Object's. */
    @Test
    public void theBridgeOffersThePageNoMethodOfTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeRechargeActivity.class)
                .putExtra("lfid", "1").putExtra("url", System.getProperty("server_host") + "upload/upgrade_qr_1.png");
        UpgradeRechargeActivity activity = Robolectric.buildActivity(UpgradeRechargeActivity.class, intent).setup().get();
        Object bridge = shadowOf((WebView) activity.findViewById(R.id.upgrade_recharge_code_webview))
                .getJavascriptInterface("WebViewJavascriptBridge");
        // getMethods returns every public method, inherited ones included, so any method declared
        // by the bridge class itself would fail here.
        for (Method method : bridge.getClass().getMethods()) {
            assertEquals(method.toString(), Object.class, method.getDeclaringClass());
        }
    }
}

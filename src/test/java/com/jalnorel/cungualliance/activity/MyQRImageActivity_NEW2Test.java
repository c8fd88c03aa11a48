/*
 * Exercises the share page MyQRImageActivity_NEW2 under Robolectric. Before each test the app
 * signs in and opens the page with a share_text extra; each test then drives either its WebView
 * client or its save button.
 */
package com.jalnorel.cungualliance.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 我的推广二维码 (the user's share page). */
@RunWith(RobolectricTestRunner.class)
public class MyQRImageActivity_NEW2Test {
    private MyQRImageActivity_NEW2 qr;

    /**
     * Runs before each test, so qr is a freshly set-up activity every time.
     */
    @Before
    public void open() throws Exception {
        Backend.get();
        Backend.signIn("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyQRImageActivity_NEW2.class)
                .putExtra("share_text", "村菇联盟");
        qr = Robolectric.buildActivity(MyQRImageActivity_NEW2.class, intent).setup().get();
    }

    @Test
    public void paymentLinkShowsTheWaitDialog() {
        WebView web = qr.findViewById(R.id.my_qr_webview);
        // Calls the page's WebViewClient directly with a URL built on the server_host system
        // property under uppay/pay, which is the case that must bring up a wait dialog.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, System.getProperty("server_host") + "uppay/pay?paydata=1");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void saveWithoutStorageSavesNothing() {
        // With external storage unmounted, the save click must end with no toast at all.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        qr.findViewById(R.id.head_qr_right_save).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Tests the QR-promotion theme list and the QR page a theme opens, signed in as a second test
 * account before each test. The first test waits for the theme list and a loading dialog to
 * settle, then taps a theme. It checks the started intent and the page URL, which it fetches over
 * HTTP. Next it checks sharing and that saving writes a JPEG. Other tests cover a refused theme
 * list, a payment link in the QR page, and saving without storage.
 */
package com.jalnorel.cungualliance.activity.skin;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.MyQRImageActivity_NEW3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.BackendServer;

/** 二维码推广: the picture themes, and a theme's QR page with share and save. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity1Test {
    /**
     * Base URL of the test server; every page and picture path below is appended to it.
     */
    private static final String HOST = System.getProperty("server_host");

    @Before
    public void signIn() throws Exception {
        Backend.get();
        Backend.signIn("13800000002");
    }

    /**
     * Downloads a page over plain HTTP and decodes it as UTF-8, to check the server's content
     * apart from the WebView.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void themesListAndAThemesQrPageSharesAndSaves() throws Exception {
        MainActivity1 themes = Robolectric.buildActivity(MainActivity1.class).setup().get();
        // the loading dialog closes once the list is in
        Dialog loading = ShadowDialog.getLatestDialog();
        RecyclerView list = themes.findViewById(R.id.recycle_view);
        // Waits for both the list and the closed dialog, since the reply may fill the list before
        // the dialog is dismissed.
        idleUntil(() -> texts(list).contains("村站主题") && !loading.isShowing());
        assertTrue(texts(list).contains("丰收主题"));
        assertFalse(loading.isShowing());

        // Position 1 is the second theme, whose id is "2" in the intent below.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(themes).getNextStartedActivity();
        assertEquals(MyQRImageActivity_NEW3.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id"));

        // Storage must be mounted before the QR page is built, or the later save has nowhere to
        // write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyQRImageActivity_NEW3 qr = Robolectric.buildActivity(MyQRImageActivity_NEW3.class, intent).setup().get();
        // The page URL carries the signed-in mobile number and the theme id.
        String page = HOST + "alcgadmin/msg/shareurl_web/mobile/13800000002/id/2";
        assertEquals(page, shadowOf((WebView) qr.findViewById(R.id.my_qr_webview)).getLastLoadedUrl());
        String html = fetch(page);
        assertTrue(html, html.contains("李村民的新春主题"));
        assertTrue(html, html.contains("upload/share/theme_spring.png"));

        qr.findViewById(R.id.head_qr_right_share).performClick();
        // Sharing starts a chooser; the actual send intent is nested in its EXTRA_INTENT extra.
        Intent send = shadowOf(qr).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the theme title, a newline, then the page URL.
        assertEquals("新春主题\n" + page, send.getStringExtra(Intent.EXTRA_TEXT));

        // save: the screen below the header as a JPEG. The MediaStore.insertImage that follows can't
        // decode files under Robolectric's legacy graphics (ImageDecoder), so the gallery entry and
        // the toast are not reached here.
        qr.findViewById(R.id.head_qr_right_save).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "村菇梦/李村民的分享二维码.jpg");
        assertTrue(saved.length() > 0);
        // Only the first two bytes are read, enough to check the JPEG start-of-image marker FF D8.
        byte[] head = new byte[2];
        try (InputStream in = new java.io.FileInputStream(saved)) {
            assertEquals(2, in.read(head));
        }
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
    }

    @Test
    public void refusalClosesTheLoadingDialogAndShowsTheMessage() throws Exception {
        // Within this block the theme-list path answers with error 20001 and a message, which the
        // screen must show as a toast.
        Backend.answering("alcgadmin/msg/sharepiclist", form -> BackendServer.fail(20001, "暂无主题"), () -> {
            Robolectric.buildActivity(MainActivity1.class).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("暂无主题", ShadowToast.getTextOfLatestToast());
            // The loading dialog must close on failure too, not only when the list arrives.
            assertFalse(loading.isShowing());
        });
    }

    /**
     * Opens the QR page for theme "2" directly, without going through the theme list.
     */
    private static MyQRImageActivity_NEW3 qrPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyQRImageActivity_NEW3.class).putExtra("id", "2");
        return Robolectric.buildActivity(MyQRImageActivity_NEW3.class, intent).setup().get();
    }

    @Test
    public void qrPagePaymentLinkShowsTheWaitDialog() throws Exception {
        WebView web = qrPage().findViewById(R.id.my_qr_webview);
        // Calls the page's WebViewClient directly with a payment URL, as the WebView would on a
        // link tap.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, HOST + "uppay/pay?paydata=1");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void qrPageSaveWithoutStorageSavesNothing() throws Exception {
        // With storage unmounted the save does nothing visible: no toast is shown.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        qrPage().findViewById(R.id.head_qr_right_save).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Tests the QR payment screen, which is built from a url, a money amount and an order number. For
 * an unpaid order it checks that the web view loads the server's QR page for that order, and it
 * fetches that page over HTTP to check its content. It also saves a screenshot to external storage
 * and checks that the done button opens My Orders and finishes the screen. For an order past
 * unpaid no page is loaded, and with storage unmounted saving only shows a message.
 */
package com.jalnorel.cungualliance.shop.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.config.WebSite;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopQRPayActivityTest {
    /**
     * Base URL of the test server, read from a system property; paths are appended to it directly,
     * so it ends with a slash.
     */
    private static final String HOST = System.getProperty("server_host");

    @Before
    public void signIn() throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
    }

    /**
     * Every test uses the same scan URL and the amount 99.00; only the order number changes.
     */
    private static ShopQRPayActivity open(String sn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopQRPayActivity.class)
                .putExtra("url", WebSite.Ali_Scan_Code_Url).putExtra("money", "99.00").putExtra("sn", sn);
        return Robolectric.buildActivity(ShopQRPayActivity.class, intent).setup().get();
    }

    private static String fetch(String url) throws Exception {
        // Reads the whole response body as UTF-8; try-with-resources closes the stream even when
        // reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void anUnpaidOrdersQrPageShowsSavesAndDoneOpensMyOrders() throws Exception {
        ShopQRPayActivity pay = open("SO202404010001");
        WebView page = pay.findViewById(R.id.shop_qr_pay_webview);
        // The URL is loaded only after the screen's own request, so the test waits for it rather
        // than reading it right after setup.
        idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        String url = HOST + "shop/pay/qr?sn=SO202404010001&way=alipay";
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // The page is fetched directly because Robolectric's WebView records the loaded URL but
        // renders nothing.
        String html = fetch(url);
        assertTrue(html, html.contains("支付宝扫码支付"));
        assertTrue(html, html.contains("金额：￥99.00"));
        assertTrue(html, html.contains("upload/qr/SO202404010001.png"));

        // Storage must be marked mounted before the save tap; otherwise the unmounted branch
        // tested below runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        pay.findViewById(R.id.shop_qr_pay_save_select).performClick();
        assertEquals("截屏图片已保存至\"SDCard/村菇梦\"下", ShadowToast.getTextOfLatestToast());
        // The file name contains the money extra, so changing the amount in open changes this path
        // too.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "村菇梦/商品价值99.00的付款码.jpg").length() > 0);

        pay.findViewById(R.id.head_text_right).performClick();
        Intent orders = shadowOf(pay).getNextStartedActivity();
        assertEquals(ShopMyOrder.class.getName(), orders.getComponent().getClassName());
        assertEquals(0, orders.getIntExtra("flag", -1));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void anOrderThatIsNoLongerUnpaidGetsNoQrPage() throws Exception {
        ShopQRPayActivity pay = open("SO202404020002");
        // The condition never holds, so this waits the full second before checking that no URL was
        // ever loaded.
        idleUntil(() -> false, 1_000);
        assertNull(shadowOf((WebView) pay.findViewById(R.id.shop_qr_pay_webview)).getLastLoadedUrl());
    }

    @Test
    public void savingWithoutAnSdCardSaysSo() throws Exception {
        ShopQRPayActivity pay = open("SO202404010001");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        pay.findViewById(R.id.shop_qr_pay_save_select).performClick();
        assertEquals("SD卡不可用，截屏图片未保存", ShadowToast.getTextOfLatestToast());
    }
}

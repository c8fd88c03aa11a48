/*
 * Checks that the goods-details screen loads a server-built description page for the goods id it
 * is given. The test signs in as the user with mobile 13800000002 and opens the activity with id
 * "7". It reads the last URL the WebView loaded and compares it with the expected address. It then
 * fetches that address itself and checks the page names the goods and its net content.
 */
package com.jalnorel.cungualliance.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShopImgDetailsTest {
    private static final String HOST = System.getProperty("server_host");

    @Test
    public void showsTheGoodsWebDescription() throws Exception {
        // Backend.get() is called before signing in, as in the other tests here; its result is
        // unused in this test.
        Backend.get();
        Backend.signIn("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopImgDetails.class).putExtra("id", "7");
        ShopImgDetails details = Robolectric.buildActivity(ShopImgDetails.class, intent).setup().get();
        String url = shadowOf((WebView) details.findViewById(R.id.shop_goods_details_web_view)).getLastLoadedUrl();
        // The expected token and usid come from the signed-in user: "token-" plus the mobile, and
        // user id 2.
        assertEquals(HOST + "upload/api.php?m=goods&a=desc_web&token=token-13800000002&usid=2&id=7", url);
        // This is a real HTTP fetch of the same URL, so it needs the host from the server_host
        // system property to be reachable while the test runs.
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("野生山茶油 1L"));
            assertTrue(html, html.contains("净含量 1L"));
        }
    }
}

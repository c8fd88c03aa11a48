/*
 * Tests the goods details screen against the shared backend. open builds the screen for a goods id
 * and waits until the price text is filled, which marks that the goods lookup has answered. Tests
 * then check the title, price, image pager and indicators, the two web pages loaded from the
 * backend host, and the amount stepper. They also check that buy now hands the amount, default
 * address and order number to the confirm screen, and that reopening and rebuying leave the
 * request thread count unchanged.
 */
package com.jalnorel.cungualliance.shop.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.shop.entity.ShopBuyGoodsNow_Address;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShopGoodsDetailsTest {
    /**
     * The backend's base URL, taken from a system property; the expected web page URLs start with
     * it.
     */
    private static final String HOST = System.getProperty("server_host");

    @Before
    public void startBackend() throws Exception {
        Backend.get();
    }

    private static ShopGoodsDetails open(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopGoodsDetails.class).putExtra("id", id);
        ShopGoodsDetails details = Robolectric.buildActivity(ShopGoodsDetails.class, intent).setup().get();
        // An empty price text means the goods lookup has not answered yet.
        idleUntil(() -> ((TextView) details.findViewById(R.id.shop_goods_details_money)).length() > 0);
        return details;
    }

    private static String fetch(String url) throws Exception {
        // Loads the URL over real HTTP from the backend, to check the page content and not just
        // the address.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String text(ShopGoodsDetails details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheGoodsItsTwoImagesItsPagesAndAnAmountOfAtLeastOne() throws Exception {
        Backend.signIn("13800000002");
        ShopGoodsDetails details = open("1");
        assertEquals("商品详情", text(details, R.id.head_text_title));
        assertEquals("立刷电签版 POS 机", text(details, R.id.shop_goods_details_content));
        assertEquals("￥99.00", text(details, R.id.shop_goods_details_money));

        // 两张图，循环时首尾各加一张副本，指示点两个
        ViewPager images = details.findViewById(R.id.cycle_viewpager);
        // 2 images plus one copy at each end gives 4 pages, while the indicator keeps one dot per
        // image.
        assertEquals(4, images.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) details.findViewById(R.id.cycle_indicator)).getChildCount());

        WebView page = details.findViewById(R.id.shop_goods_details_web_view);
        // The query carries the goods id, the signed-in user's token and the goods id again as
        // proid.
        String query = "?id=1&token=token-13800000002&proid=1";
        assertEquals(HOST + "shop/goods/intro" + query, shadowOf(page).getLastLoadedUrl());
        assertTrue(fetch(shadowOf(page).getLastLoadedUrl()).contains("电子签名免打印"));
        // The parameters tab loads the params page into the same WebView with the same query.
        details.findViewById(R.id.shop_goods_details_desc_subcontent).performClick();
        assertEquals(HOST + "shop/goods/params" + query, shadowOf(page).getLastLoadedUrl());
        assertTrue(fetch(shadowOf(page).getLastLoadedUrl()).contains("4G 全网通"));

        // Minus at 1 leaves the amount at 1, so the floor is one. Two adds then reach 3, and one
        // minus returns to 2.
        details.findViewById(R.id.shop_goods_details_minus).performClick();
        assertEquals("1", text(details, R.id.shop_goods_details_num));
        details.findViewById(R.id.shop_goods_details_add).performClick();
        details.findViewById(R.id.shop_goods_details_add).performClick();
        assertEquals("3", text(details, R.id.shop_goods_details_num));
        details.findViewById(R.id.shop_goods_details_minus).performClick();
        assertEquals("2", text(details, R.id.shop_goods_details_num));
    }

    @Test
    public void buyNowOpensTheConfirmScreenWithTheDefaultAddressAndTheSums() throws Exception {
        Backend.signIn("13800000001");
        ShopGoodsDetails details = open("2");
        // One add takes the amount from 1 to 2, which total_num carries.
        details.findViewById(R.id.shop_goods_details_add).performClick();
        details.findViewById(R.id.shop_goods_details_buy_it_now).performClick();
        idleUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(ShopConfirmAnOrder.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("total_num"));
        // The default address travels as a Serializable ShopBuyGoodsNow_Address holding only its
        // id.
        assertEquals("1", ((ShopBuyGoodsNow_Address) next.getSerializableExtra("addinfo")).getAid());

        ShopConfirmAnOrder confirm = Robolectric.buildActivity(ShopConfirmAnOrder.class, next).setup().get();
        View address = confirm.findViewById(R.id.shop_confirm_an_order_add_address_finish);
        // The address block stays hidden until the screen's own lookup by that id answers.
        idleUntil(() -> address.getVisibility() == View.VISIBLE);
        assertEquals("张村长\n13800000001\n地址：北京市北京市东城区长安街1号\n", texts(address));
        assertEquals(View.GONE, confirm.findViewById(R.id.shop_confirm_an_order_add_address).getVisibility());
        String shown = texts(confirm.getWindow().getDecorView());
        assertTrue(shown, shown.contains("订单编号：" + next.getStringExtra("sn")));
        assertTrue(shown, shown.contains("立刷大 POS 机\n押金：199.00元"));
        // 2 × 199.00 = 398.00, plus 10.00 freight, gives 408.00.
        assertTrue(shown, shown.contains("商品金额\n￥398.00\n运费\n￥10.00"));
        assertTrue(shown, shown.contains("合计：\n￥408.00"));
    }

    @Test
    public void goodsWithoutImagesStillOpen() throws Exception {
        Backend.signIn("13800000002");
        // The seeded images are saved and set back in finally, so later tests see the two images
        // again.
        JsonObject goods = Backend.get().find("shop_goods", "id", "1");
        JsonElement images = goods.get("images");
        goods.add("images", new JsonArray());
        try {
            ShopGoodsDetails details = open("1");
            assertEquals("立刷电签版 POS 机", text(details, R.id.shop_goods_details_content));
            // With an empty images array the screen still opens, and it builds no indicator dots.
            assertEquals(0, ((ViewGroup) details.findViewById(R.id.cycle_indicator)).getChildCount());
        } finally {
            goods.add("images", images);
        }
    }

    @Test
    public void openingAgainAndBuyingAgainStartNoMoreRequestThreads() throws Exception {
        Backend.signIn("13800000001");
        ShopGoodsDetails details = open("2");
        // Counted after the first open, so threads started on first use are not counted as extra.
        long threads = Backend.volleyThreads();
        for (int i = 0; i < 3; i++) {
            open("1");
            details.findViewById(R.id.shop_goods_details_buy_it_now).performClick();
            idleUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
            shadowOf(details).getNextStartedActivity();
        }
        // Equal counts mean three more opens and three more buys started no new request threads.
        assertEquals(threads, Backend.volleyThreads());
    }
}

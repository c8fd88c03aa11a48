/*
 * Runs the shop cart tab end to end against the stub backend for a throwaway user. Each test adds
 * goods from the 香菇 level screen, opens the cart inside ShopMainActivity and clicks the check,
 * amount, select-all, delete and checkout controls. It then compares the shown text with the
 * stub's shop_carts and shop_orders rows. Setup seeds the user and a default address and signs in;
 * teardown removes them and every cart and order row with that user's id. Further tests cover the
 * total under a comma-decimal locale, Volley thread counts across reloads, and the cart adapter's
 * picture loading on its own.
 */
package com.jalnorel.cungualliance.shop.fragment;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.config.AppConfig;
import com.jalnorel.cungualliance.shop.adapter.Shop_Cart_list_Adapter;
import com.jalnorel.cungualliance.shop.info.ShopCartInfo;
import com.jalnorel.cungualliance.utils.MemoryCache;
import com.jalnorel.cungualliance.shop.activity.ShopLevelGoods;
import com.jalnorel.cungualliance.shop.activity.ShopMainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartFragmentTest {
    /**
     * Id of the user row and the address row, and the user_id value that cart and order rows are
     * filtered on; it must not clash with a seeded user.
     */
    private static final String USER = "9902";
    /**
     * The stub server and the two rows added in setup, kept so teardown removes the same objects.
     */
    private BackendServer server;
    private JsonObject user;
    private JsonObject address;

    /** A new user with a default address and an empty cart. */
    @Before
    public void newUser() throws Exception {
        server = Backend.get();
        user = new JsonObject();
        user.addProperty("id", USER);
        user.addProperty("mobile", "13900099002");
        user.addProperty("password", "123456");
        user.addProperty("name", "林购物");
        user.addProperty("levelname", "村民");
        user.addProperty("freepay_switch", "0");
        server.table("users").add(user);
        address = new JsonObject();
        address.addProperty("id", USER);
        address.addProperty("user_id", USER);
        address.addProperty("name", "林购物");
        address.addProperty("mobile", "13900099002");
        address.addProperty("province", "浙江省");
        address.addProperty("city", "杭州市");
        address.addProperty("area", "西湖区");
        address.addProperty("address", "文三路9号");
        address.addProperty("isdefault", "1");
        server.table("shop_addresses").add(address);
        // Sign-in uses the mobile number just added, so it must follow the users row.
        Backend.signIn("13900099002");
    }

    @After
    public void removeTheUser() {
        server.table("users").remove(user);
        server.table("shop_addresses").remove(address);
        // Rows the app created for this user are removed through the iterator, which lets the
        // table shrink while it is walked without a ConcurrentModificationException.
        for (String table : new String[]{"shop_carts", "shop_orders"}) {
            for (Iterator<JsonElement> it = server.table(table).iterator(); it.hasNext(); ) {
                if (USER.equals(BackendServer.str(it.next().getAsJsonObject(), "user_id"))) {
                    it.remove();
                }
            }
        }
    }

    /** Adds the level 香菇's goods at the given positions to the cart from the level screen. */
    private void addFromLevel(int... positions) throws Exception {
        // The level extra picks which goods list ShopLevelGoods loads; the wait on 香菇酱 200g marks
        // that its rows are bound.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopLevelGoods.class).putExtra("level", "香菇");
        ShopLevelGoods level = Robolectric.buildActivity(ShopLevelGoods.class, intent).setup().get();
        RecyclerView goods = level.findViewById(R.id.recycler_list);
        idleUntil(() -> texts(goods).contains("香菇酱 200g"));
        // Positions are adapter positions that must already be laid out, since
        // findViewHolderForAdapterPosition gives null otherwise; resetting the toast first makes
        // the wait see this click's toast rather than the previous one.
        for (int position : positions) {
            ShadowToast.reset();
            goods.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.shop_add_to_cart).performClick();
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("商品添加成功", ShadowToast.getTextOfLatestToast());
        }
    }

    /** The shop's cart tab, once the cart has loaded. */
    private ShopMainActivity openCart(String expected) throws Exception {
        ShopMainActivity main = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        main.findViewById(R.id.shop_main_shopping_cart).performClick();
        // expected is any text showing that the cart has loaded, usually a goods name.
        idleUntil(() -> texts(cart(main)).contains(expected));
        return main;
    }

    private static View cart(ShopMainActivity main) {
        return main.findViewById(R.id.shop_main_content);
    }

    /**
     * getChildAt counts visible children, so position matches the cart row only while the list is
     * scrolled to the top.
     */
    private static View row(ShopMainActivity main, int position) {
        return ((ListView) main.findViewById(R.id.shop_cart_listview)).getChildAt(position);
    }

    /**
     * Collects this user's cart rows in table order; the tests index them in the order the goods
     * were added.
     */
    private List<JsonObject> cartRows() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.table("shop_carts")) {
            if (USER.equals(BackendServer.str(e.getAsJsonObject(), "user_id"))) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    @Test
    public void addTwoCheckChangeAnAmountDeleteOneAndBuyTheRest() throws Exception {
        addFromLevel(0, 1);
        ShopMainActivity main = openCart("香菇酱 200g");
        String shown = texts(cart(main));
        // Row 0 is 农家干香菇 at 39.90 and row 1 is 香菇酱 at 19.90, each with amount 1; nothing is
        // checked, so checkout shows 0.
        assertTrue(shown, shown.contains("农家干香菇 500g\n500g\n￥39.90\n1\n"));
        assertTrue(shown, shown.contains("香菇酱 200g\n200g\n￥19.90\n1\n"));
        assertTrue(shown, shown.contains("结算(0)"));

        // 勾选香菇酱后删除它
        row(main, 1).findViewById(R.id.shop_cart_img_del).performClick();
        // shop_cart_img_del toggles the row's check; the total becomes that row's 19.90 and the
        // checkout count 1.
        idleUntil(() -> texts(cart(main)).contains("结算(1)"));
        assertTrue(texts(cart(main)).contains("￥19.90\n删除"));
        // Delete asks for confirmation in a dialog; only the confirm click removes the checked
        // row.
        main.findViewById(R.id.shop_cart_delete).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("你确认要删除？"));
        dialog.findViewById(R.id.dialog_util_confirm).performClick();
        idleUntil(() -> !texts(cart(main)).contains("香菇酱 200g"));
        assertEquals(1, cartRows().size());
        // The server row that remains is the first item added, proid 4.
        assertEquals("4", BackendServer.str(cartRows().get(0), "proid"));

        // 勾选香菇，数量加到 2
        row(main, 0).findViewById(R.id.shop_cart_img_del).performClick();
        idleUntil(() -> texts(cart(main)).contains("结算(1)"));
        // With the row checked, plus raises its amount to 2; the checkout count follows units, not
        // rows, so it reads 2, and the total is 2 × 39.90 = 79.80.
        row(main, 0).findViewById(R.id.shop_cart_add_iv).performClick();
        idleUntil(() -> texts(cart(main)).contains("结算(2)"));
        shown = texts(cart(main));
        assertTrue(shown, shown.contains("农家干香菇 500g\n500g\n￥39.90\n2\n"));
        assertTrue(shown, shown.contains("￥79.80"));

        // 结算：下成一笔待付款的物料订单，购物车清空
        main.findViewById(R.id.shop_cart_clearing_tv).performClick();
        // Checkout is done once the server cart is empty and the list no longer shows the item.
        idleUntil(() -> cartRows().isEmpty() && !texts(cart(main)).contains("农家干香菇 500g"));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("下单成功"));
        assertTrue(texts(cart(main)).contains("合计：\n￥0.00\n删除\n结算(0)"));
        // Orders for this user are scanned and the last one is kept; its address field takes the
        // street from the default address seeded in setup.
        JsonObject order = null;
        for (JsonElement e : server.table("shop_orders")) {
            if (USER.equals(BackendServer.str(e.getAsJsonObject(), "user_id"))) {
                order = e.getAsJsonObject();
            }
        }
        assertEquals("4", BackendServer.str(order, "proid"));
        assertEquals("2", BackendServer.str(order, "num"));
        assertEquals("1", BackendServer.str(order, "status"));
        assertEquals("2", BackendServer.str(order, "type"));
        assertEquals("文三路9号", BackendServer.str(order, "address"));
    }

    @Test
    public void checkingAllOrNoneAndANothingCheckedCheckoutIsRefused() throws Exception {
        addFromLevel(0, 1);
        ShopMainActivity main = openCart("香菇酱 200g");
        ShadowToast.reset();
        // Nothing is checked yet, so checkout refuses at once; the toast is asserted without a
        // wait.
        main.findViewById(R.id.shop_cart_clearing_tv).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

        // Select-all also checks both rows on the server (checked_status 1) and totals 39.90 +
        // 19.90 = 59.80.
        main.findViewById(R.id.shop_cart_select_iv).performClick();
        idleUntil(() -> texts(cart(main)).contains("结算(2)"));
        assertTrue(texts(cart(main)).contains("￥59.80"));
        assertEquals(1, cartRows().get(0).get("checked_status").getAsInt());
        assertEquals(1, cartRows().get(1).get("checked_status").getAsInt());

        // 全选后取消一件：只剩香菇计入合计
        row(main, 1).findViewById(R.id.shop_cart_img_del).performClick();
        idleUntil(() -> texts(cart(main)).contains("结算(1)"));
        assertTrue(texts(cart(main)).contains("￥39.90\n删除"));
        assertEquals(0, cartRows().get(1).get("checked_status").getAsInt());

        // The first select-all click checks everything again (count 2); the second clears
        // everything (count 0).
        main.findViewById(R.id.shop_cart_select_iv).performClick();
        idleUntil(() -> texts(cart(main)).contains("结算(2)"));
        main.findViewById(R.id.shop_cart_select_iv).performClick();
        idleUntil(() -> texts(cart(main)).contains("结算(0)"));
        assertEquals(0, cartRows().get(0).get("checked_status").getAsInt());
        ShadowToast.reset();
        main.findViewById(R.id.shop_cart_clearing_tv).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        // Delete with nothing checked shows the same refusal; a toast count of 2 since the reset
        // proves it came from this click, and both rows stay.
        main.findViewById(R.id.shop_cart_delete).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast().equals("请选择商品") && ShadowToast.shownToastCount() == 2);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(2, cartRows().size());
    }

    @Test
    public void twoCheckedItemsAddUpUnderADecimalCommaLocale() throws Exception {
        // German writes decimals with a comma, and the default is restored in finally; the
        // expected total still uses a dot, both after select-all and after a pause-resume reloads
        // the cart.
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            addFromLevel(0, 1);
            ActivityController<ShopMainActivity> controller = Robolectric.buildActivity(ShopMainActivity.class).setup();
            ShopMainActivity main = controller.get();
            main.findViewById(R.id.shop_main_shopping_cart).performClick();
            idleUntil(() -> texts(cart(main)).contains("香菇酱 200g"));
            main.findViewById(R.id.shop_cart_select_iv).performClick();
            idleUntil(() -> texts(cart(main)).contains("结算(2)"));
            assertTrue(texts(cart(main)), texts(cart(main)).contains("￥59.80"));
            // 回到购物车：重新载入时再算一遍
            controller.pause().resume();
            // An always-false condition idles the full 1000, so the reload finishes before the
            // text is read.
            idleUntil(() -> false, 1000);
            assertTrue(texts(cart(main)), texts(cart(main)).contains("￥59.80\n删除\n结算(2)"));
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void returningToTheCartStartsNoNewRequestQueue() throws Exception {
        addFromLevel(0);
        ActivityController<ShopMainActivity> controller = Robolectric.buildActivity(ShopMainActivity.class).setup();
        controller.get().findViewById(R.id.shop_main_shopping_cart).performClick();
        idleUntil(() -> texts(cart(controller.get())).contains("农家干香菇 500g"));
        // Taken once the first cart load is shown; three pause-resume rounds must leave it
        // unchanged.
        long threads = Backend.volleyThreads();
        for (int i = 0; i < 3; i++) {
            controller.pause().resume();
            idleUntil(() -> false, 300);
        }
        assertEquals(threads, Backend.volleyThreads());
    }

    @Test
    public void checkingAndChangingAmountsStartNoMoreRequestThreads() throws Exception {
        addFromLevel(0, 1);
        ShopMainActivity main = openCart("香菇酱 200g");
        row(main, 0).findViewById(R.id.shop_cart_img_del).performClick();
        idleUntil(() -> texts(cart(main)).contains("结算(1)"));
        // Read after the first check, so only the later clicks are compared: plus, minus and
        // uncheck take the count to 2, 1 and 0 with no thread growth.
        long threads = Backend.volleyThreads();
        row(main, 0).findViewById(R.id.shop_cart_add_iv).performClick();
        idleUntil(() -> texts(cart(main)).contains("结算(2)"));
        row(main, 0).findViewById(R.id.shop_cart_minus_iv).performClick();
        idleUntil(() -> texts(cart(main)).contains("结算(1)"));
        row(main, 0).findViewById(R.id.shop_cart_img_del).performClick();
        idleUntil(() -> texts(cart(main)).contains("结算(0)"));
        assertEquals(threads, Backend.volleyThreads());
    }

    /** The cart's adapter on its own, with one row per picture. */
    private static Shop_Cart_list_Adapter cartOf(Activity activity, String... pictures) {
        // Each item uses the picture path as its name and main_pic, with price 1.00 and amount 1,
        // so only the picture differs between rows.
        ArrayList<ShopCartInfo> items = new ArrayList<>();
        for (String picture : pictures) {
            ShopCartInfo item = new ShopCartInfo();
            item.setName(picture);
            item.setPrice("1.00");
            item.setNum("1");
            item.setMain_pic(picture);
            items.add(item);
        }
        return new Shop_Cart_list_Adapter(activity, items);
    }

    /** Whether view shows the picture as downloaded (each picture has its own colour). */
    private static boolean shows(ImageView view, String picture) {
        // The cache key is AppConfig.SERVER_HOST plus the path; comparing with == requires the
        // view to hold that very cached bitmap, not an equal copy.
        Bitmap downloaded = MemoryCache.getInstance().getBitmapFromCache(AppConfig.SERVER_HOST + picture);
        return downloaded != null && view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap() == downloaded;
    }

    @Test
    public void aRecycledRowLoadsItsNewGoodsPicture() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        Shop_Cart_list_Adapter adapter = cartOf(activity, "upload/goods/recycled_a.png", "upload/goods/recycled_b.png");
        // A null convertView makes the adapter inflate a new row for position 0.
        View row = adapter.getView(0, null, list);
        ImageView picture = row.findViewById(R.id.shop_cart_img);
        idleUntil(() -> shows(picture, "upload/goods/recycled_a.png"));
        // Passing the same row as convertView for position 1 reuses its ImageView, which must
        // switch to picture b once that downloads.
        adapter.getView(1, row, list);
        idleUntil(() -> shows(picture, "upload/goods/recycled_b.png"));
        assertTrue(shows(picture, "upload/goods/recycled_b.png"));
    }

    @Test
    public void aPictureThatFailsToDownloadIsNotCachedAndCrashesNothing() throws Exception {
        // Background threads report to the replaced default handler; the list is copy-on-write
        // because those threads add to it while the test thread reads it.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler own = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Shop_Cart_list_Adapter adapter = cartOf(activity, "goods/no_such_picture.png");
            adapter.getView(0, null, new ListView(activity));
            // Waits up to 2_000 for any crash and moves on if none arrives; then no bitmap may be
            // cached under the failed picture's key.
            idleUntil(() -> !crashes.isEmpty(), 2_000);
            assertTrue(crashes.toString(), crashes.isEmpty());
            assertNull(adapter.getBitmapFromMemoryCache(AppConfig.SERVER_HOST + "goods/no_such_picture.png"));
        } finally {
            // The previous handler is put back even when an assert fails.
            Thread.setDefaultUncaughtExceptionHandler(own);
        }
    }
}

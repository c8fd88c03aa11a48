/*
 * Drives the my-orders screen, which holds two list pages, ShopAllOrderFg and ShopObligationFg,
 * each filled from the backend. Helpers find a page's view, read its order numbers in list order,
 * drag its pull-to-refresh header, test whether it is refreshing, and scroll to its last row to
 * ask for the next page. Tests cover listing newest first, the no-data view, opening order
 * details, the next page after the screen is paused and resumed, refreshes that find nothing or
 * fail, and Volley thread counts over repeated returns. Tests that add orders to the server's
 * table remove them afterwards.
 */
package com.jalnorel.cungualliance.shop.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.shop.fragment.ShopAllOrderFg;
import com.jalnorel.cungualliance.shop.fragment.ShopObligationFg;
import com.jalnorel.cungualliance.shop.info.ShopMyOrderInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ShopMyOrderTest {

    /**
     * Returns the view of the first fragment of the given class; a missing page fails the test
     * with an AssertionError.
     */
    private static View page(ShopMyOrder orders, Class<? extends Fragment> kind) {
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + kind);
    }

    /**
     * Reads order numbers from the adapter, not from the visible rows, so rows scrolled out of
     * view count too; List.toString gives the "[a, b]" form the tests compare against.
     */
    private static String sns(View page) {
        ListView list = page.findViewById(R.id.pull_list);
        List<String> sns = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sns.add(((ShopMyOrderInfo) list.getAdapter().getItem(i)).getSn());
        }
        return sns.toString();
    }

    /** Drags a page's list down past the refresh height and lets go. */
    private static void pull(View page) {
        // All events use the same time t; the finger goes down at y 10, moves to 200 and 400, and
        // lifts at 400, a drag of 390 px.
        View pull = page.findViewById(R.id.pull_container);
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 200, 400};
        for (int i = 0; i < ys.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, ys[i], 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    private static boolean refreshing(View page) {
        // The header is taken to be refreshing while its height is above zero.
        return page.findViewById(R.id.pull_head).getLayoutParams().height > 0;
    }

    /** Scrolls a page's list to its last row, which asks for the next page. */
    private static void toTheEnd(View page) throws Exception {
        ListView list = page.findViewById(R.id.pull_list);
        // Selecting the last row scrolls the list to its end; the 500 ms idle, whose condition is
        // never true, lets the next-page request go out and answer.
        list.setSelection(list.getCount() - 1);
        idleUntil(() -> false, 500);
    }

    @Test
    public void eachTabListsTheOrdersOfItsKind() throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
        ShopMyOrder orders = Robolectric.buildActivity(ShopMyOrder.class).setup().get();
        View machines = page(orders, ShopAllOrderFg.class);
        View materials = page(orders, ShopObligationFg.class);
        // Both pages load on their own, so the test waits for a known order on each before
        // comparing.
        idleUntil(() -> texts(machines).contains("SO202404030003") && texts(materials).contains("SO202404060006"));

        String first = texts(machines);
        assertTrue(first, first.contains("立刷大 POS 机"));
        assertTrue(first, first.contains("199.00"));
        // 最新的订单在最前
        assertEquals("[SO202404030003, SO202404020002, SO202404010001, SO202403200004]", sns(machines));
        String second = texts(materials);
        assertTrue(second, second.contains("村菇梦宣传海报（10张）"));
        assertEquals("[SO202404060006, SO202404050005, SO202403010007]", sns(materials));
    }

    @Test
    public void aUserWithoutOrdersSeesTheNoDataView() throws Exception {
        Backend.get();
        // User 2 has no orders in the seed data.
        Backend.signIn("13800000002");
        ShopMyOrder orders = Robolectric.buildActivity(ShopMyOrder.class).setup().get();
        View machines = page(orders, ShopAllOrderFg.class);
        idleUntil(() -> machines.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, machines.findViewById(R.id.ll_no_data).getVisibility());
        // The no-data view replaces the pull container instead of showing over an empty list.
        assertEquals(View.GONE, machines.findViewById(R.id.pull_container).getVisibility());
        assertTrue(texts(machines).contains("暂无订单"));
    }

    @Test
    public void aRowOpensTheOrdersDetails() throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
        ShopMyOrder orders = Robolectric.buildActivity(ShopMyOrder.class).setup().get();
        View machines = page(orders, ShopAllOrderFg.class);
        idleUntil(() -> texts(machines).contains("SO202404030003"));
        ListView list = machines.findViewById(R.id.pull_list);
        View row = null;
        // Only rows on screen are children of the ListView; if no child shows the order, row stays
        // null and the click below throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("SO202404030003")) {
                row = list.getChildAt(i);
            }
        }
        row.findViewById(R.id.shop_my_order_content_ll).performClick();
        Intent details = shadowOf(orders).getNextStartedActivity();
        assertEquals(ShopOrderDetails.class.getName(), details.getComponent().getClassName());
        // Status 3 is the value this order is passed with; the details screen then shows the
        // awaiting-receipt block and hides the awaiting-payment block.
        assertEquals(3, details.getIntExtra("status", 0));
        assertEquals("SO202404030003", details.getStringExtra("sn"));

        ShopOrderDetails screen = Robolectric.buildActivity(ShopOrderDetails.class, details).setup().get();
        View content = screen.findViewById(android.R.id.content);
        idleUntil(() -> texts(content).contains("张小妹"));
        String shown = texts(content);
        assertTrue(shown, shown.contains("等待买家收货"));
        assertTrue(shown, shown.contains("13900000003"));
        assertTrue(shown, shown.contains("地址：广东省深圳市南山区科技园南路8号"));
        assertTrue(shown, shown.contains("立刷电签版 POS 机"));
        assertTrue(shown, shown.contains("x2"));
        assertTrue(shown, shown.contains("免运费"));
        assertTrue(shown, shown.contains("￥198.00"));
        // 最新一条物流
        assertTrue(shown, shown.contains("【深圳市】快件派送中，派件员 王师傅 13700000009"));
        assertTrue(shown, shown.contains("SO202404030003"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.shop_order_details_dsh_ll).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.shop_order_details_dfk_ll).getVisibility());
    }

    @Test
    public void afterAReturnTheEndOfTheListLoadsTheSecondPage() throws Exception {
        Backend.get();
        Backend.signIn("13800000002");
        JsonArray orders = Backend.get().table("shop_orders");
        List<JsonObject> added = new ArrayList<>();
        // Adds 22 orders for user 2: i 10 to 20 get type "1" and i 21 to 31 type "2", 11 of each,
        // and addtime grows with i so a higher i is newer.
        for (int i = 10; i < 32; i++) {
            JsonObject order = Backend.get().find("shop_orders", "sn", "SO202404010001").deepCopy();
            // With i = 10 the order number is SO209900000010.
            order.addProperty("sn", "SO2099000000" + i);
            order.addProperty("user_id", "2");
            order.addProperty("type", i < 21 ? "1" : "2");
            order.addProperty("addtime", String.valueOf(1700000000 + i));
            orders.add(order);
            added.add(order);
        }
        try {
            ActivityController<ShopMyOrder> controller = Robolectric.buildActivity(ShopMyOrder.class).setup();
            View machines = page(controller.get(), ShopAllOrderFg.class);
            View materials = page(controller.get(), ShopObligationFg.class);
            idleUntil(() -> texts(machines).contains("SO209900000020") && texts(materials).contains("SO209900000031"));
            // Pausing and resuming is the return to the screen; the 1000 ms idle lets whatever the
            // resume starts finish before scrolling.
            controller.pause().resume();
            idleUntil(() -> false, 1000);
            toTheEnd(machines);
            toTheEnd(materials);
            // 每种 11 单：第二页是最早的那一单
            idleUntil(() -> sns(machines).contains("SO209900000010") && sns(materials).contains("SO209900000021"));
            // Newest first, so the two oldest of each type, i 11 and 10 or 22 and 21, end the list
            // once the second page has arrived.
            assertTrue(sns(machines), sns(machines).endsWith("SO209900000011, SO209900000010]"));
            assertTrue(sns(materials), sns(materials).endsWith("SO209900000022, SO209900000021]"));
        } finally {
            // The added orders are removed from the live table even if a check fails, so the
            // seeded orders are all that later tests see.
            for (JsonObject order : added) {
                orders.remove(order);
            }
        }
    }

    @Test
    public void aRefreshThatFindsNoOrdersEndsAndShowsTheNoDataView() throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
        ShopMyOrder orders = Robolectric.buildActivity(ShopMyOrder.class).setup().get();
        View machines = page(orders, ShopAllOrderFg.class);
        View materials = page(orders, ShopObligationFg.class);
        idleUntil(() -> texts(machines).contains("SO202404030003") && texts(materials).contains("SO202404060006"));
        // An answer whose list is an empty array, sent as an ok reply for the order-list path
        // while the block runs.
        JsonObject none = new JsonObject();
        none.add("list", new JsonArray());
        Backend.answering("alcgadmin/order/index", form -> BackendServer.ok("", none), () -> {
            pull(machines);
            pull(materials);
            // Both headers must be open right after the drags, before any answer is handled.
            assertTrue(refreshing(machines) && refreshing(materials));
            idleUntil(() -> !refreshing(machines) && !refreshing(materials));
        });
        // After an empty refresh each page ends its refresh and shows the no-data view in place of
        // the pull container.
        for (View page : new View[]{machines, materials}) {
            assertFalse(refreshing(page));
            assertEquals(View.VISIBLE, page.findViewById(R.id.ll_no_data).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.pull_container).getVisibility());
        }
    }

    @Test
    public void aRefreshThatFailsEndsAndSaysSo() throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
        ShopMyOrder orders = Robolectric.buildActivity(ShopMyOrder.class).setup().get();
        View machines = page(orders, ShopAllOrderFg.class);
        View materials = page(orders, ShopObligationFg.class);
        idleUntil(() -> texts(machines).contains("SO202404030003") && texts(materials).contains("SO202404060006"));
        // Reset so the toast count below counts only the refresh failures.
        ShadowToast.reset();
        // The handler throws for the order-list path, so each refresh fails instead of getting an
        // answer.
        Backend.answering("alcgadmin/order/index", form -> { throw new IllegalStateException("down"); }, () -> {
            pull(machines);
            pull(materials);
            assertTrue(refreshing(machines) && refreshing(materials));
            // One error toast per page, so two in all.
            idleUntil(() -> ShadowToast.shownToastCount() == 2);
        });
        assertFalse(refreshing(machines));
        assertFalse(refreshing(materials));
        assertEquals("网络连接错误!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void returnsAndLoadMoreStartNoNewRequestQueues() throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
        ActivityController<ShopMyOrder> controller = Robolectric.buildActivity(ShopMyOrder.class).setup();
        View machines = page(controller.get(), ShopAllOrderFg.class);
        View materials = page(controller.get(), ShopObligationFg.class);
        idleUntil(() -> texts(machines).contains("SO202404030003") && texts(materials).contains("SO202404060006"));
        toTheEnd(machines);
        toTheEnd(materials);
        // The Volley thread count is taken after the first load-more; three more returns and
        // load-mores must leave it unchanged, so they reuse the request queue rather than start
        // new ones.
        long threads = Backend.volleyThreads();
        for (int i = 0; i < 3; i++) {
            controller.pause().resume();
            idleUntil(() -> false, 500);
            toTheEnd(machines);
            toTheEnd(materials);
        }
        assertEquals(threads, Backend.volleyThreads());
    }
}

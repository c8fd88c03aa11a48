/*
 * Drives the order details screen under Robolectric against the BackendServer returned by
 * Backend.get, signed in as one user before each test. Each test opens the screen through open
 * with a status and an order number, and waits for the order to render. It then taps a bottom-bar
 * action and checks the toast, the order's status in the server's shop_orders table and the next
 * started activity. Tests that change an order put its status back in a finally block, so later
 * tests see the seeded value.
 */
package com.jalnorel.cungualliance.shop.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ShopOrderDetailsTest {
    /**
     * Set by signIn; status reads order rows through it, and the finally blocks restore rows
     * through it.
     */
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = Backend.get();
        Backend.signIn("13800000001");
    }

    /**
     * The status extra is what the screen is told the order's status is, and it need not match the
     * server's row. The two waits return only once the order-time label and a non-empty order
     * number have rendered, so callers can read the screen straight away.
     */
    private ShopOrderDetails open(int status, String sn) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopOrderDetails.class)
                .putExtra("status", status).putExtra("sn", sn);
        ShopOrderDetails details = Robolectric.buildActivity(ShopOrderDetails.class, intent).setup().get();
        idleUntil(() -> texts(details.findViewById(android.R.id.content)).contains("下单时间："));
        idleUntil(() -> !texts(details.findViewById(R.id.shop_order_details_sn)).trim().isEmpty());
        return details;
    }

    /** Taps a button of the bottom bar and confirms the dialog that asks first. */
    private String confirm(ShopOrderDetails details, int button) {
        details.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's text is read before the confirm tap closes it, so callers can check what
        // was asked.
        String asked = texts(dialog.getWindow().getDecorView());
        dialog.findViewById(R.id.dialog_util_confirm).performClick();
        return asked;
    }

    private String status(String sn) {
        // Returns the order row's status field as a string, for example "5" after a cancel and "4"
        // after a confirmed receipt.
        return BackendServer.str(server.find("shop_orders", "sn", sn), "status");
    }

    @Test
    public void cancellingAnUnpaidOrderClosesItAndOpensMyOrders() throws Exception {
        // The cancel writes status 5 into the row, so the finally block sets it back to 1 even
        // when an assertion fails.
        try {
            ShopOrderDetails details = open(1, "SO202404010001");
            assertTrue(texts(details.findViewById(android.R.id.content)).contains("等待买家付款"));
            assertTrue(confirm(details, R.id.shop_order_details_cancle_order).contains("确定要取消订单吗？"));
            // Waiting on isFinishing lets the cancel request complete before the toast and the row
            // are checked.
            idleUntil(details::isFinishing);
            assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
            assertEquals("5", status("SO202404010001"));
            Intent next = shadowOf(details).getNextStartedActivity();
            assertEquals(ShopMyOrder.class.getName(), next.getComponent().getClassName());
            // The -1 default makes a missing flag extra fail the check instead of passing as 0.
            assertEquals(0, next.getIntExtra("flag", -1));
        } finally {
            server.find("shop_orders", "sn", "SO202404010001").addProperty("status", "1");
        }
    }

    @Test
    public void confirmingReceiptOfAShippedOrderCompletesIt() throws Exception {
        try {
            ShopOrderDetails details = open(3, "SO202404030003");
            assertTrue(confirm(details, R.id.shop_order_details_confirm_receipt).contains("确定要确认收货吗？"));
            idleUntil(details::isFinishing);
            assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
            assertEquals("4", status("SO202404030003"));
            assertEquals(ShopMyOrder.class.getName(),
                    shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.find("shop_orders", "sn", "SO202404030003").addProperty("status", "3");
        }
    }

    @Test
    public void anOrderPastPayingIsNotCancelledAndCancellingMayBeCalledOff() throws Exception {
        // 页面还当它待付款，订单其实已在待发货
        ShopOrderDetails details = open(1, "SO202404020002");
        // The screen was opened with status 1 but the row is at 2, so the server refuses the
        // cancel. The test waits for the toast, not for isFinishing, because the screen stays open
        // on failure.
        confirm(details, R.id.shop_order_details_cancle_order);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单取消失败", ShadowToast.getTextOfLatestToast());
        assertEquals("2", status("SO202404020002"));
        assertFalse(details.isFinishing());

        // The second half taps cancel and then the dialog's cancel button. The 500 ms wait gives
        // any request time to reach the server before the test checks that the row is still 1.
        ShopOrderDetails unpaid = open(1, "SO202404010001");
        unpaid.findViewById(R.id.shop_order_details_cancle_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_util_cancle).performClick();
        idleUntil(() -> false, 500);
        assertEquals("1", status("SO202404010001"));
    }

    @Test
    public void theLogisticsOfAnOrderAreLookedUpByItsExpressNumber() throws Exception {
        ShopOrderDetails details = open(3, "SO202404030003");
        // The logistics row is made visible only after the order loads, so the test waits for it
        // before tapping.
        idleUntil(() -> details.findViewById(R.id.shop_order_details_logistics_rl).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.shop_order_details_check_the_logistics).performClick();
        Intent logistics = shadowOf(details).getNextStartedActivity();
        assertEquals(ShopLogisticsDetails.class.getName(), logistics.getComponent().getClassName());
        assertEquals("SF1234567890", logistics.getStringExtra("sn"));

        // The logistics button and the whole logistics row both start the logistics screen with
        // the same express number.
        details.findViewById(R.id.shop_order_details_logistics_rl).performClick();
        assertEquals("SF1234567890", shadowOf(details).getNextStartedActivity().getStringExtra("sn"));
    }
}

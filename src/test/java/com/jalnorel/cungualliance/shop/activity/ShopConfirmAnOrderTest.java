package com.jalnorel.cungualliance.shop.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.PaySuccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ShopConfirmAnOrderTest {
    private BackendServer server;
    /** Order numbers this test submitted, removed again afterwards. */
    private final List<String> submitted = new ArrayList<>();

    /**
     * Makes the Alipay stand-in's answer a paid one (or a granted deposit-free pick-up) on its way
     * from the pay thread to the pay screen: only these tests do so.
     */
    private static void answerPaid(ShopSelectPayType pay) {
        Handler screen = ReflectionHelpers.getField(pay, "mHandler");
        ReflectionHelpers.setField(pay, "mHandler", new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                Map<String, String> paid = new HashMap<>();
                paid.put("resultStatus", "9000");
                paid.put("result", "{\"out_trade_no\":\"paid\"}");
                paid.put("memo", "");
                msg.obj = paid;
                return screen.sendMessageAtTime(msg, uptimeMillis);
            }
        });
    }

    @Before
    public void startBackend() throws Exception {
        server = Backend.get();
    }

    @After
    public void removeTheSubmittedOrders() {
        for (Iterator<JsonElement> it = server.table("shop_orders").iterator(); it.hasNext(); ) {
            if (submitted.contains(BackendServer.str(it.next().getAsJsonObject(), "sn"))) {
                it.remove();
            }
        }
    }

    /** Goods details → buy now (num goods) → the confirm screen, once its address lookup has answered. */
    private ShopConfirmAnOrder confirm(String proid, int num) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopGoodsDetails.class).putExtra("id", proid);
        ShopGoodsDetails details = Robolectric.buildActivity(ShopGoodsDetails.class, intent).setup().get();
        for (int i = 1; i < num; i++) {
            details.findViewById(R.id.shop_goods_details_add).performClick();
        }
        details.findViewById(R.id.shop_goods_details_buy_it_now).performClick();
        idleUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent next = shadowOf(details).getNextStartedActivity();
        submitted.add(next.getStringExtra("sn"));
        ShopConfirmAnOrder confirm = Robolectric.buildActivity(ShopConfirmAnOrder.class, next).setup().get();
        idleUntil(() -> false, 1_000);
        return confirm;
    }

    /** Submits the order and opens the pay screen it leads to. */
    private ShopSelectPayType submit(ShopConfirmAnOrder confirm) throws Exception {
        confirm.findViewById(R.id.shop_confirm_an_order_bottom).performClick();
        idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ShopSelectPayType.class.getName(), next.getComponent().getClassName());
        assertTrue(confirm.isFinishing());
        return Robolectric.buildActivity(ShopSelectPayType.class, next).setup().get();
    }

    private JsonObject order(String sn) {
        return server.find("shop_orders", "sn", sn);
    }

    @Test
    public void submitStoresTheOrderUnpaidAndAlipayAnswersUnpaid() throws Exception {
        Backend.signIn("13800000001");
        ShopConfirmAnOrder confirm = confirm("2", 2);
        String sn = submitted.get(0);
        ShopSelectPayType pay = submit(confirm);
        JsonObject order = order(sn);
        assertEquals("1", BackendServer.str(order, "status"));
        assertEquals("2", BackendServer.str(order, "num"));
        assertEquals("快递", BackendServer.str(order, "deliver_type"));
        assertEquals("长安街1号", BackendServer.str(order, "address"));

        // 村长有免押资格：两种方式都在，先选中免费领取
        assertEquals(View.VISIBLE, pay.findViewById(R.id.shop_select_pay_type_listview).getVisibility());
        pay.findViewById(R.id.shop_select_pay_type_listview2).performClick();
        String shown = texts(pay.getWindow().getDecorView());
        assertTrue(shown, shown.contains("村长\n￥408.00"));
        assertTrue(shown, shown.contains("确认支付"));
        View button = pay.findViewById(R.id.shop_select_pay_type_bottom);
        button.performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败或取消", ShadowToast.getTextOfLatestToast());
        assertTrue(button.isEnabled());
        assertFalse(pay.isFinishing());
        assertEquals("1", BackendServer.str(order, "status"));
        assertEquals("1", BackendServer.str(order, "paytype"));

        // 取消先问一句，确认后才关闭
        pay.findViewById(R.id.head_tv_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("您确定要取消支付吗？"));
        assertFalse(pay.isFinishing());
        dialog.findViewById(R.id.dialog_util_confirm).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aPaidAnswerOpensPaySuccessForAlipayAndForTheDepositFreeGrant() throws Exception {
        Backend.signIn("13800000001");
        ShopSelectPayType alipay = submit(confirm("1", 1));
        answerPaid(alipay);
        alipay.findViewById(R.id.shop_select_pay_type_listview2).performClick();
        alipay.findViewById(R.id.shop_select_pay_type_bottom).performClick();
        idleUntil(() -> shadowOf(alipay).peekNextStartedActivity() != null);
        Intent paid = shadowOf(alipay).getNextStartedActivity();
        assertEquals(PaySuccess.class.getName(), paid.getComponent().getClassName());
        assertEquals("alipay", paid.getStringExtra("type"));
        PaySuccess success = Robolectric.buildActivity(PaySuccess.class, paid).setup().get();
        String shown = texts(success.getWindow().getDecorView());
        assertTrue(shown, shown.contains("支付成功"));
        assertTrue(shown, shown.contains(submitted.get(0)));
        assertTrue(shown, shown.contains("￥99.00元"));

        ShopSelectPayType free = submit(confirm("1", 1));
        answerPaid(free);
        free.findViewById(R.id.shop_select_pay_type_listview).performClick();
        free.findViewById(R.id.shop_select_pay_type_bottom).performClick();
        idleUntil(() -> shadowOf(free).peekNextStartedActivity() != null);
        Intent granted = shadowOf(free).getNextStartedActivity();
        assertEquals("auth", granted.getStringExtra("type"));
        PaySuccess grant = Robolectric.buildActivity(PaySuccess.class, granted).setup().get();
        shown = texts(grant.getWindow().getDecorView());
        assertTrue(shown, shown.contains("免押成功"));
        assertTrue(shown, shown.contains("芝麻信用"));
        assertTrue(shown, shown.contains("￥0元"));
        assertTrue(shown, shown.contains(submitted.get(1)));
        assertEquals("2", BackendServer.str(order(submitted.get(1)), "paytype"));
    }

    @Test
    public void withoutAnAddressHomeDeliveryIsRefusedAndPickUpGoesOnWithAlipayOnly() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("id", "9901");
        user.addProperty("mobile", "13900099001");
        user.addProperty("password", "123456");
        user.addProperty("name", "陈新客");
        user.addProperty("levelname", "村民");
        user.addProperty("freepay_switch", "1");
        server.table("users").add(user);
        try {
            Backend.signIn("13900099001");
            ShopConfirmAnOrder confirm = confirm("1", 1);
            assertEquals(View.VISIBLE, confirm.findViewById(R.id.shop_confirm_an_order_add_address).getVisibility());
            confirm.findViewById(R.id.shop_confirm_an_order_bottom).performClick();
            assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
            idleUntil(() -> false, 500);
            assertNull(shadowOf(confirm).getNextStartedActivity());
            assertNull(order(submitted.get(0)));

            confirm.findViewById(R.id.shop_confirm_an_order_take_their_ll).performClick();
            assertTrue(texts(confirm.getWindow().getDecorView()).contains("运费\n￥0.00"));
            ShopSelectPayType pay = submit(confirm);
            assertNotNull(order(submitted.get(0)));
            assertEquals("自提", BackendServer.str(order(submitted.get(0)), "deliver_type"));
            assertEquals(View.GONE, pay.findViewById(R.id.shop_select_pay_type_listview).getVisibility());
            assertTrue(texts(pay.getWindow().getDecorView()).contains("￥99.00"));
        } finally {
            server.table("users").remove(user);
        }
    }
}

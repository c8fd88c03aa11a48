/*
 * Tests the shop's buy path under Robolectric against the shared backend server, from goods
 * details to the confirm screen, then the pay screen, then the pay-success screen. Each step
 * checks what the screen shows and what ends up in the backend's shop_orders table. The confirm
 * and submit helpers chain the screens by taking each started Intent and building the next
 * activity from it. Every order number a confirm screen receives goes into submitted, so tests can
 * find their orders by index and the @After hook can delete exactly those rows.
 */
package com.jalnorel.cungualliance.shop.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static com.jalnorel.cungualliance.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import com.jalnorel.cungualliance.activity.LoginActivity;
import com.jalnorel.cungualliance.activity.MainActivity;
import com.jalnorel.cungualliance.activity.PaySuccess;
import com.jalnorel.cungualliance.activity.RegisterActivity;
import com.jalnorel.cungualliance.activity.UpgradeCunZhang;
import com.jalnorel.cungualliance.shop.entity.ShopBuyGoodsNow_Address;
import com.jalnorel.cungualliance.utils.CodeUtils;
import com.jalnorel.cungualliance.utils.MyAdvertisementView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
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
    /**
     * Set before each test from Backend.get(). Its tables are read and edited directly, both to
     * arrange backend state and to check it.
     */
    private BackendServer server;
    /** Order numbers this test submitted, removed again afterwards. */
    private final List<String> submitted = new ArrayList<>();

    /**
     * Makes the Alipay stand-in's answer a paid one (or a granted deposit-free pick-up) on its way
     * from the pay thread to the pay screen: only these tests do so.
     */
    private static void answerPaid(ShopSelectPayType pay) {
        // The screen's own handler is captured first so the replacement can forward to it. Without
        // forwarding, the pay screen would never get the result it waits for.
        Handler screen = ReflectionHelpers.getField(pay, "mHandler");
        // Only sendMessageAtTime is overridden because Android's Handler routes its send methods
        // through it. Every message posted to the pay screen therefore has its obj replaced,
        // whatever the pay thread put there.
        ReflectionHelpers.setField(pay, "mHandler", new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                Map<String, String> paid = new HashMap<>();
                paid.put("resultStatus", "9000");
                paid.put("result", "{\"out_trade_no\":\"paid\"}");
                paid.put("memo", "");
                msg.obj = paid;
                // Forwarded with the same time, so the real handler still runs it on the main
                // looper in posting order.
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
        // Removing through the iterator edits the table in place while it is scanned. Rows whose
        // sn is not in submitted are kept.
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
        // The amount starts at one, so num - 1 clicks on add reach num. A num of 1 or less clicks
        // none.
        for (int i = 1; i < num; i++) {
            details.findViewById(R.id.shop_goods_details_add).performClick();
        }
        details.findViewById(R.id.shop_goods_details_buy_it_now).performClick();
        // The confirm screen is started asynchronously, so this idles until an Intent is queued
        // rather than reading it right after the click.
        idleUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent next = shadowOf(details).getNextStartedActivity();
        // Recorded as soon as the number is known, so the @After cleanup covers this order even if
        // the test fails later.
        submitted.add(next.getStringExtra("sn"));
        ShopConfirmAnOrder confirm = Robolectric.buildActivity(ShopConfirmAnOrder.class, next).setup().get();
        // The condition never holds, so idleUntil spends its whole 1,000 ms budget and gives the
        // address lookup time to answer. This relies on idleUntil returning, not failing, when
        // time runs out.
        idleUntil(() -> false, 1_000);
        return confirm;
    }

    /** Submits the order and opens the pay screen it leads to. */
    private ShopSelectPayType submit(ShopConfirmAnOrder confirm) throws Exception {
        confirm.findViewById(R.id.shop_confirm_an_order_bottom).performClick();
        idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent next = shadowOf(confirm).getNextStartedActivity();
        // Submitting both queues the pay screen and finishes the confirm screen. The pay screen is
        // then built from that same Intent.
        assertEquals(ShopSelectPayType.class.getName(), next.getComponent().getClassName());
        assertTrue(confirm.isFinishing());
        return Robolectric.buildActivity(ShopSelectPayType.class, next).setup().get();
    }

    /**
     * Returns null when no row has that number, which the missing-address test relies on.
     */
    private JsonObject order(String sn) {
        return server.find("shop_orders", "sn", sn);
    }

    @Test
    public void submitStoresTheOrderUnpaidAndAlipayAnswersUnpaid() throws Exception {
        Backend.signIn("13800000001");
        // Goods 2 with an amount of 2: 2 × 199.00 = 398.00, plus 10.00 freight, gives the 408.00
        // the pay screen shows.
        ShopConfirmAnOrder confirm = confirm("2", 2);
        String sn = submitted.get(0);
        ShopSelectPayType pay = submit(confirm);
        JsonObject order = order(sn);
        // Status stays 1 both here and after the failed payment below, so submitting alone does
        // not mark the order paid.
        assertEquals("1", BackendServer.str(order, "status"));
        assertEquals("2", BackendServer.str(order, "num"));
        assertEquals("快递", BackendServer.str(order, "deliver_type"));
        assertEquals("长安街1号", BackendServer.str(order, "address"));

        // 村长有免押资格：两种方式都在，先选中免费领取
        assertEquals(View.VISIBLE, pay.findViewById(R.id.shop_select_pay_type_listview).getVisibility());
        // Clicking listview2 picks the pay option whose success type is "alipay", as the next test
        // shows; listview is the grant.
        pay.findViewById(R.id.shop_select_pay_type_listview2).performClick();
        String shown = texts(pay.getWindow().getDecorView());
        assertTrue(shown, shown.contains("村长\n￥408.00"));
        assertTrue(shown, shown.contains("确认支付"));
        View button = pay.findViewById(R.id.shop_select_pay_type_bottom);
        // answerPaid is not installed here, so the answer is not a paid one. The screen toasts a
        // failure, re-enables the button, stays open and leaves status at 1. Choosing listview2
        // stores paytype 1.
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
        // The screen only finishes after the dialog's confirm button, not on the first tap of the
        // head button.
        dialog.findViewById(R.id.dialog_util_confirm).performClick();
        assertTrue(pay.isFinishing());

        // 自提 costs no freight and never offers the deposit-free grant
        ShopConfirmAnOrder pickUp = confirm("1", 1);
        // Switching to pick-up drops the freight to 0.00, so goods 1 × 1 shows its bare 99.00 on
        // the pay screen.
        pickUp.findViewById(R.id.shop_confirm_an_order_take_their_ll).performClick();
        assertTrue(texts(pickUp.getWindow().getDecorView()).contains("运费\n￥0.00"));
        ShopSelectPayType alipayOnly = submit(pickUp);
        assertEquals("自提", BackendServer.str(order(submitted.get(1)), "deliver_type"));
        // The grant option is hidden when the order is for pick-up.
        assertEquals(View.GONE, alipayOnly.findViewById(R.id.shop_select_pay_type_listview).getVisibility());
        assertTrue(texts(alipayOnly.getWindow().getDecorView()).contains("￥99.00"));
    }

    @Test
    public void aPaidAnswerOpensPaySuccessForAlipayAndForTheDepositFreeGrant() throws Exception {
        Backend.signIn("13800000001");
        ShopSelectPayType alipay = submit(confirm("1", 1));
        // Must run before the pay button is clicked, since it swaps the handler that the pay
        // thread posts its answer to.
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
        // The success screen shows the number of this test's first order.
        assertTrue(shown, shown.contains(submitted.get(0)));
        assertTrue(shown, shown.contains("￥99.00元"));

        // A second order, so submitted.get(1) is this one.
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
        // The grant shows a zero amount, and the stored paytype becomes 2, against 1 for the
        // listview2 choice.
        assertTrue(shown, shown.contains("￥0元"));
        assertTrue(shown, shown.contains(submitted.get(1)));
        assertEquals("2", BackendServer.str(order(submitted.get(1)), "paytype"));
    }

    /**
     * A login from the login screen, first making the user there as a new user does (没有账号？立即注册);
     * returns the main screen that the login opens.
     */
    private MainActivity logIn(String mobile, boolean registerFirst) throws Exception {
        // Granted before the login screen is built, so they are already in place when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (registerFirst) {
            login.findViewById(R.id.register_ok).performClick();
            Intent next = shadowOf(login).getNextStartedActivity();
            RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
            type(form, R.id.register_edit_tel, mobile);
            // The picture-code field gets the code held by the CodeUtils singleton, so that check
            // passes without reading the image.
            type(form, R.id.et_phoneCodes, CodeUtils.getInstance().getCode());
            form.findViewById(R.id.register_getcode).performClick();
            // The send-hint toast marks that the backend accepted the request, so smsCode below
            // has a code to return.
            idleUntil(() -> form.getString(R.string.send_hint).equals(ShadowToast.getTextOfLatestToast()));
            // The code is read from the backend's record of what it sent to this mobile.
            type(form, R.id.register_edit_getcode, server.smsCode(mobile));
            type(form, R.id.register_edit_password, "abc123");
            // The share field is filled with the first seeded user's mobile.
            type(form, R.id.register_edit_share_tel, "13800000001");
            type(form, R.id.register_edit_realname_et, "孙新");
            form.findViewById(R.id.register_text_ok).performClick();
            // Registering finishes the form; the success toast is checked only after the form is
            // finished and its countdown stopped.
            idleUntil(form::isFinishing);
            Backend.stopCountdown(form);
            assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        }
        // The same login screen is reused after registering, now with the new account's mobile and
        // password.
        type(login, R.id.login_account_et, mobile);
        type(login, R.id.login_passowrd_et, "abc123");
        login.findViewById(R.id.login_btn_ok).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The main screen is built from the Intent the login queued.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aRegisteredUserSeesTheAdOnceThePriceAndPaysForHomeDeliveryWithAlipayOnly() throws Exception {
        // A mobile that is not seeded: it is registered in this test and its user row is removed
        // in finally.
        String mobile = "13566667777";
        JsonObject address = new JsonObject();
        try {
            // Only this first login shows the ad dialog; the second login below finds none, hence
            // "once".
            logIn(mobile, true);
            Dialog ad = ShadowDialog.getLatestDialog();
            assertTrue(ad instanceof MyAdvertisementView);
            ad.findViewById(R.id.iv_advertisement).performClick();
            MainActivity main = logIn(mobile, false);
            assertFalse(ShadowDialog.getLatestDialog() instanceof MyAdvertisementView);
            main.findViewById(R.id.o2o_5_bt).performClick();
            UpgradeCunZhang village = Robolectric.buildActivity(UpgradeCunZhang.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            // trim drops the padding around the price text on the upgrade screen.
            assertEquals("￥299  立即申请", texts(village.findViewById(R.id.my_text_logout_cunzhang)).trim());

            ShopConfirmAnOrder confirm = confirm("1", 1);
            // With no address on file the add-address prompt is shown. Submitting then only
            // toasts, starts no screen and stores no order, so order() returns null.
            assertEquals(View.VISIBLE, confirm.findViewById(R.id.shop_confirm_an_order_add_address).getVisibility());
            confirm.findViewById(R.id.shop_confirm_an_order_bottom).performClick();
            assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
            // Idles 500 ms so a late submit would have had time to queue a screen or store a row.
            idleUntil(() -> false, 500);
            assertNull(shadowOf(confirm).getNextStartedActivity());
            assertNull(order(submitted.get(0)));

            // 设置 → 收货地址管理 has added one (Shop_Add_AddressTest takes that path)
            address.addProperty("id", "9901");
            address.addProperty("user_id", BackendServer.str(server.find("users", "mobile", mobile), "id"));
            address.addProperty("name", "孙新");
            address.addProperty("address", "香菇村1号");
            address.addProperty("isdefault", "1");
            server.table("shop_addresses").add(address);
            ShopSelectPayType pay = submit(confirm("2", 2));
            assertEquals("快递", BackendServer.str(order(submitted.get(1)), "deliver_type"));
            // A newly registered user gets only the pay option; the grant row is hidden.
            assertEquals(View.GONE, pay.findViewById(R.id.shop_select_pay_type_listview).getVisibility());
            pay.findViewById(R.id.shop_select_pay_type_bottom).performClick();
            idleUntil(() -> "支付失败或取消".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("支付失败或取消", ShadowToast.getTextOfLatestToast());
        } finally {
            // If the test fails before the address is filled and added, this removes an object
            // that is not in the table.
            server.table("shop_addresses").remove(address);
            server.table("users").remove(server.find("users", "mobile", mobile));
        }
    }

    /** The confirm screen as buy now opens it for goods 2 (num at 199.00, freight 10.00), once its address lookup has answered. */
    private ShopConfirmAnOrder confirmDirectly(String defaultAid, String num) throws Exception {
        // Only the aid is set, so the screen has to look the address up itself.
        ShopBuyGoodsNow_Address addinfo = new ShopBuyGoodsNow_Address();
        addinfo.setAid(defaultAid);
        // The extras stand in for what buy now passes, so the details screen is skipped. Goods 2
        // at 199.00 with 10.00 freight.
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), ShopConfirmAnOrder.class).putExtra("addinfo", addinfo)
                .putExtra("total_num", num).putExtra("total_price", "199.00").putExtra("freight", "10.00").putExtra("proid", "2")
                .putExtra("post_title", "立刷大 POS 机").putExtra("post_price", "199.00").putExtra("sn", "SO209901010202");
        ShopConfirmAnOrder confirm = Robolectric.buildActivity(ShopConfirmAnOrder.class, buy).setup().get();
        idleUntil(() -> false, 1_000);
        return confirm;
    }

    @Test
    public void homeDeliveryWithAddressesButNoneDefaultAsksForAnAddress() throws Exception {
        Backend.signIn("13800000001");
        // Address 1 stays in the table but loses its default mark, while the screen is still told
        // aid 1.
        JsonObject first = server.find("shop_addresses", "id", "1");
        first.addProperty("isdefault", "0");
        try {
            ShopConfirmAnOrder confirm = confirmDirectly("1", "1");
            // Cleared so the assert below sees only the toast from this click.
            ShadowToast.reset();
            confirm.findViewById(R.id.shop_confirm_an_order_bottom).performClick();
            assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
            idleUntil(() -> false, 500);
            assertNull(shadowOf(confirm).getNextStartedActivity());
        } finally {
            // Restores the seed value so later tests still see address 1 as the default.
            first.addProperty("isdefault", "1");
        }
    }

    @Test
    public void theSumsOpenUnderADecimalCommaLocale() throws Exception {
        Backend.signIn("13800000001");
        Locale old = Locale.getDefault();
        // Under a German default, number formatting would use a decimal comma. The asserts expect
        // 398.00 and 408.00 with dots, so the sums must not follow the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            String shown = texts(confirmDirectly("1", "2").getWindow().getDecorView());
            assertTrue(shown, shown.contains("商品金额\n￥398.00\n运费\n￥10.00"));
            assertTrue(shown, shown.contains("合计：\n￥408.00"));
        } finally {
            // Restored in finally so the changed default cannot leak into later tests.
            Locale.setDefault(old);
        }
    }
}

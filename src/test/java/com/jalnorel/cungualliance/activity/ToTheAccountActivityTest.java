/*
 * Tests the withdrawal screen, always reached through MyWalletActivity. openFromCard waits until
 * the wallet shows its cut-off time, taps a card and builds ToTheAccountActivity from the intent
 * it started, so the screen gets the extras the wallet passes. withdraw types an amount, taps the
 * button, confirms in the dialog and returns the next toast. The tests cover a successful
 * withdrawal and its bill, local and server-side amount limits, a network failure, a countdown
 * replaced when the bind dialog is reopened, and binding an Alipay account with an SMS code. Each
 * try/finally restores the wallet, bill or user fields it changed.
 */
package com.jalnorel.cungualliance.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.config.SPConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ToTheAccountActivityTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = Backend.get();
    }

    /** Opens the wallet, waits for its balances and taps a card: the withdrawal screen it starts. */
    private ActivityController<ToTheAccountActivity> openFromCard(int card) throws Exception {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView cutoff = wallet.findViewById(R.id.wallet_getmoney_cutoff_time);
        // Waiting for the cut-off time makes the card tap happen after the wallet's data has
        // arrived.
        idleUntil(() -> cutoff.getText().length() > 0);
        wallet.findViewById(card).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        // Returns the controller, not the activity, so tests that start countdowns can destroy it
        // in their finally.
        return Robolectric.buildActivity(ToTheAccountActivity.class, next).setup();
    }

    private static String text(ToTheAccountActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the amount, taps 提现 and confirms in the dialog; returns the toast that follows. */
    private String withdraw(ToTheAccountActivity activity, String amount) throws Exception {
        Backend.type(activity, R.id.activity_getmoney_edit, amount);
        activity.findViewById(R.id.getmoney_text_ok).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Clearing toasts after the confirm dialog opens but before confirming lets the wait catch
        // only the toast that follows the reply.
        ShadowToast.reset();
        confirm.findViewById(R.id.dialog_to_the_account_ok).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Truncates the server's bills table back to an earlier size, removing only rows appended
     * since.
     */
    private void dropBillsAfter(int count) {
        JsonArray bills = server.table("bills");
        while (bills.size() > count) {
            bills.remove(bills.size() - 1);
        }
    }

    @Test
    public void withdrawalLowersTheUsableMoneyAndAddsABill() throws Exception {
        Backend.signIn("13800000001");
        JsonObject wallet = server.find("wallets", "user_id", "1");
        int bills = server.table("bills").size();
        try {
            // Card ll5 shows the balance the server keeps as split_usable, 1688.80, the field the
            // finally block restores.
            ToTheAccountActivity activity = openFromCard(R.id.wallet_img_select_ll5).get();
            assertEquals("实时到帐", text(activity, R.id.head_text_middle));
            assertEquals("1688.80", text(activity, R.id.balance_number_tv));
            assertEquals("13800000001", text(activity, R.id.ali_accounts_tt));

            Backend.type(activity, R.id.activity_getmoney_edit, "100");
            activity.findViewById(R.id.getmoney_text_ok).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            String shown = texts(confirm.getWindow().getDecorView());
            // Worked numbers: a 0.60% fee on ￥100 is ￥0.60, and the ￥97.40 received is a further
            // ￥2.00 lower; that same 97.40 must appear as the bill's real_money.
            assertTrue(shown, shown.contains("￥100\n"));
            assertTrue(shown, shown.contains("0.60%"));
            assertTrue(shown, shown.contains("￥97.40"));
            assertTrue(shown, shown.contains("到账支付宝号\n13800000001"));

            confirm.findViewById(R.id.dialog_to_the_account_ok).performClick();
            idleUntil(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
            assertFalse(confirm.isShowing());
            // The screen updates its balance by itself: 1688.80 minus 100 is shown as 1588.8, with
            // no trailing zero, and the amount field is emptied.
            assertEquals("1588.8", text(activity, R.id.balance_number_tv));
            assertEquals("", text(activity, R.id.activity_getmoney_edit));

            // The server's split_usable fell by the same 100; the 0.001 delta allows for double
            // rounding.
            assertEquals(1588.80, wallet.get("split_usable").getAsDouble(), 0.001);
            assertEquals(bills + 1, server.table("bills").size());
            JsonObject bill = server.table("bills").get(bills).getAsJsonObject();
            assertEquals("1", BackendServer.str(bill, "user_id"));
            // This withdrawal is stored with type "2" and account_type "1", order_money is the
            // typed amount with two decimals and real_money the net amount.
            assertEquals("2", BackendServer.str(bill, "type"));
            assertEquals("1", BackendServer.str(bill, "account_type"));
            assertEquals("100.00", BackendServer.str(bill, "order_money"));
            assertEquals("97.40", BackendServer.str(bill, "real_money"));
        } finally {
            wallet.addProperty("split_usable", 1688.80);
            dropBillsAfter(bills);
        }
    }

    @Test
    public void amountOverTheUsableMoneyOrUnderTheMinimumIsRefused() throws Exception {
        Backend.signIn("13800000001");
        JsonObject wallet = server.find("wallets", "user_id", "1");
        int bills = server.table("bills").size();
        try {
            // Card ll3 shows back_money_usable, 860.25.
            ToTheAccountActivity activity = openFromCard(R.id.wallet_img_select_ll3).get();
            assertEquals("860.25", text(activity, R.id.balance_number_tv));

            // 超过页面上的可提现金额：不弹确认框
            Backend.type(activity, R.id.activity_getmoney_edit, "860.26");
            // One cent over the shown balance is refused on the spot with a toast and no confirm
            // dialog.
            activity.findViewById(R.id.getmoney_text_ok).performClick();
            assertEquals("结算金额超过可结算金额", ShadowToast.getTextOfLatestToast());
            assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

            // 小数点后最多两位
            EditText amount = activity.findViewById(R.id.activity_getmoney_edit);
            amount.setText("");
            // Appending key by key passes each character through the field's input handling;
            // "12.345" ends as "12.34" because the third decimal is dropped.
            for (char key : "12.345".toCharArray()) {
                amount.append(String.valueOf(key));
            }
            assertEquals("12.34", amount.getText().toString());

            // 9.99 passes the balance check and reaches the confirm dialog, and is then refused
            // with the 10-yuan minimum toast.
            assertEquals("每笔提现，最低金额为10元", withdraw(activity, "9.99"));

            // 页面打开后余额已在别处提走：服务器拒绝，页面上的余额不变
            wallet.addProperty("back_money_usable", 50.00);
            // The server now holds 50 while the page still shows 860.25, so 100 passes the page's
            // check and the server refuses it.
            assertEquals("提现金额超过可提现余额", withdraw(activity, "100"));
            assertEquals("860.25", text(activity, R.id.balance_number_tv));
            assertEquals(50.00, wallet.get("back_money_usable").getAsDouble(), 0.001);
            // Neither refused withdrawal added a bill.
            assertEquals(bills, server.table("bills").size());
        } finally {
            wallet.addProperty("back_money_usable", 860.25);
            dropBillsAfter(bills);
        }
    }

    @Test
    public void aFailedWithdrawalClosesTheWaitAndTellsTheUser() throws Exception {
        Backend.signIn("13800000001");
        ToTheAccountActivity activity = openFromCard(R.id.wallet_img_select_ll5).get();
        // The withdrawal route throws while the block runs, so confirming ends in the network
        // error toast.
        Backend.answering("alcgadmin/alipayapppay/choice_ali_withdraw", form -> {
            throw new IllegalStateException("down");
        }, () -> {
            ShadowToast.reset();
            Backend.type(activity, R.id.activity_getmoney_edit, "100");
            activity.findViewById(R.id.getmoney_text_ok).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_to_the_account_ok).performClick();
            // After confirming, the latest dialog is the wait dialog; it is kept so its closing
            // can be checked after the failure.
            Dialog wait = ShadowDialog.getLatestDialog();
            idleUntil(() -> "网络连接错误!".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("网络连接错误!", ShadowToast.getTextOfLatestToast());
            assertFalse(wait.isShowing());
            assertEquals("1688.80", text(activity, R.id.balance_number_tv));
        });
    }

    /** The bind dialog reopened during a countdown: the second code's countdown replaces the first. */
    @Test
    public void aSecondCodeRequestStopsTheFirstCountdown() throws Exception {
        Backend.signIn("13800000002");
        ActivityController<ToTheAccountActivity> controller = openFromCard(R.id.wallet_img_select_ll3);
        ToTheAccountActivity activity = controller.get();
        try {
            TextView getCode = null;
            // Opens the bind dialog twice, each time requesting a code and then cancelling, so the
            // second countdown starts while the first is still running.
            for (int i = 0; i < 2; i++) {
                activity.findViewById(R.id.write_ali_accounts).performClick();
                Dialog dialog = ShadowDialog.getLatestDialog();
                ((EditText) dialog.findViewById(R.id.ali_accounts_et)).setText("li.cunmin@example.com");
                getCode = dialog.findViewById(R.id.code_dialog_getcode);
                ShadowToast.reset();
                getCode.performClick();
                idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
                assertEquals(activity.getString(R.string.send_hint), ShadowToast.getTextOfLatestToast());
                dialog.findViewById(R.id.code_cancle).performClick();
            }
            // Stops the countdown the activity now holds and idles; a timer left over from the
            // first request would change the text during the real 1.5-second sleep and the idle
            // after it.
            Backend.stopCountdown(activity);
            shadowOf(Looper.getMainLooper()).idle();
            String shown = getCode.getText().toString();
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(shown, getCode.getText().toString());
        } finally {
            // Destroying the controller ends the activity even if an assertion failed.
            controller.destroy();
        }
    }

    @Test
    public void bindingAlipayNeedsTheRightSmsCode() throws Exception {
        Backend.signIn("13800000002");
        JsonObject user = server.find("users", "mobile", "13800000002");
        ActivityController<ToTheAccountActivity> controller = null;
        try {
            controller = openFromCard(R.id.wallet_img_select_ll3);
            ToTheAccountActivity activity = controller.get();
            activity.findViewById(R.id.write_ali_accounts).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The phone is masked to its first three and last four digits: 13800000002 becomes
            // 138****0002.
            assertEquals("验证手机:138****0002", ((TextView) dialog.findViewById(R.id.code_phone_tv)).getText().toString());
            TextView getCode = dialog.findViewById(R.id.code_dialog_getcode);

            getCode.performClick();
            // With no account typed, the request is refused with a toast and no code is sent.
            assertEquals("请输入支付宝帐号", ShadowToast.getTextOfLatestToast());

            ((EditText) dialog.findViewById(R.id.ali_accounts_et)).setText("li.cunmin@example.com");
            getCode.performClick();
            String sent = activity.getString(R.string.send_hint);
            idleUntil(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(sent, ShadowToast.getTextOfLatestToast());
            assertTrue(getCode.getText().toString().endsWith("秒后重新获取"));
            String code = server.smsCode("13800000002");

            ((EditText) dialog.findViewById(R.id.ali_name_accounts_et)).setText("李村民");
            ((EditText) dialog.findViewById(R.id.code_et)).setText("000000".equals(code) ? "111111" : "000000");
            // A wrong code keeps the dialog open and leaves alipay_no at its earlier value, the
            // user's mobile.
            dialog.findViewById(R.id.code_ok).performClick();
            idleUntil(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            assertEquals("13800000002", BackendServer.str(user, "alipay_no"));

            ((EditText) dialog.findViewById(R.id.code_et)).setText(code);
            // With the real code the dialog closes, and the new account appears on screen, in the
            // server's user record and in the user info saved through SPConfig.
            dialog.findViewById(R.id.code_ok).performClick();
            idleUntil(() -> !dialog.isShowing());
            assertEquals("支付宝帐号绑定成功", ShadowToast.getTextOfLatestToast());
            assertEquals("li.cunmin@example.com", text(activity, R.id.ali_accounts_tt));
            assertEquals("li.cunmin@example.com", BackendServer.str(user, "alipay_no"));
            assertEquals("李村民", BackendServer.str(user, "alipay_name"));
            assertEquals("li.cunmin@example.com", SPConfig.getInstance(activity).getUserInfo().getAlipay_no());
        } finally {
            // Restores the account fields the bind changed, even when an assertion failed.
            user.addProperty("alipay_no", "13800000002");
            user.remove("alipay_name");
            if (controller != null) {
                controller.destroy();
            }
        }
    }
}

/*
 * Tests of resetting the pay password with an SMS code for user 13800000001, all on one activity
 * built in @Before. requestCode taps get-code, waits for the sent toast and checks the button
 * became a non-clickable countdown. It then reads the code the BackendServer logged for the phone.
 * submit types the code and both passwords and returns nothing but asserts the next toast. @After
 * removes any stored paypassword, stops the countdown and destroys the activity, so no timer or
 * stored password carries into the next test.
 */
package com.jalnorel.cungualliance.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ReSetPayPWActivityTest {
    private BackendServer server;
    private JsonObject user;
    private ActivityController<ReSetPayPWActivity> controller;

    @Before
    public void signIn() throws Exception {
        server = Backend.get();
        Backend.signIn("13800000001");
        user = server.find("users", "mobile", "13800000001");
        // setup() drives the lifecycle to resumed, so the header and phone text are already filled
        // when the tests read them.
        controller = Robolectric.buildActivity(ReSetPayPWActivity.class).setup();
    }

    @After
    public void restore() throws Exception {
        user.remove("paypassword");
        // Stops the code button's countdown so it does not keep ticking after the activity is
        // destroyed.
        Backend.stopCountdown(controller.get());
        controller.destroy();
    }

    /** Asks for the SMS code and returns it from the stand-in's log. */
    private String requestCode(ReSetPayPWActivity activity) throws Exception {
        activity.findViewById(R.id.reset_account_getcode).performClick();
        String sent = activity.getString(R.string.send_hint);
        idleUntil(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent, ShadowToast.getTextOfLatestToast());
        TextView button = activity.findViewById(R.id.reset_account_getcode);
        // While the countdown runs the button shows the seconds suffix and ignores clicks, so a
        // second request cannot be sent.
        assertTrue(button.getText().toString().endsWith("秒后重新获取"));
        assertFalse(button.isClickable());
        return server.smsCode("13800000001");
    }

    private void submit(ReSetPayPWActivity activity, String code, String password, String again, String expectedToast) throws Exception {
        type(activity, R.id.reset_account_phone_code, code);
        type(activity, R.id.reset_pay_pass_word_et1, password);
        type(activity, R.id.reset_pay_pass_word_et2, again);
        // Clearing toasts first lets the wait key on any new toast; an earlier identical toast
        // from a previous submit would otherwise satisfy it at once.
        ShadowToast.reset();
        activity.findViewById(R.id.reset_pay_pass_word_set).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetWithTheSmsCodeChangesThePayPassword() throws Exception {
        ReSetPayPWActivity activity = controller.get();
        assertEquals("重置安全密码", ((TextView) activity.findViewById(R.id.head_text_middle)).getText().toString());
        // The phone shown comes from the signed-in user, not from anything typed.
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.reset_text_phone)).getText().toString());
        String code = requestCode(activity);
        submit(activity, code, "246810", "246810", "安全密码重置成功,请重新登录!");
        assertTrue(activity.isFinishing());
        assertEquals("246810", BackendServer.str(user, "paypassword"));
    }

    @Test
    public void aFailedCodeRequestLetsTheUserAskAgain() throws Exception {
        ReSetPayPWActivity activity = controller.get();
        // Backend.answering makes the resetpaypwdsms route throw while the block runs, so the
        // request fails and the network error toast appears.
        Backend.answering("api.php?m=convenientPay&a=resetpaypwdsms", form -> {
            throw new IllegalStateException("down");
        }, () -> {
            activity.findViewById(R.id.reset_account_getcode).performClick();
            idleUntil(() -> "网络连接错误!".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("网络连接错误!", ShadowToast.getTextOfLatestToast());
        });
        // After the failure the button is clickable again, and requestCode then shows a normal
        // request still succeeds and starts the countdown.
        assertTrue(activity.findViewById(R.id.reset_account_getcode).isClickable());
        requestCode(activity);
    }

    @Test
    public void wrongCodeMissingCodeOrDifferentPasswordsAreRefused() throws Exception {
        ReSetPayPWActivity activity = controller.get();
        // With no code typed the submit is refused before any SMS has been requested.
        submit(activity, "", "246810", "246810", activity.getString(R.string.please_input_identifing_code));

        String code = requestCode(activity);
        // Picks a value sure to differ from the real code: 000000, or 111111 when the sent code
        // happens to be 000000.
        submit(activity, "000000".equals(code) ? "111111" : "000000", "246810", "246810", "短信验证码错误");
        // Right code but different passwords; all three submits reuse one activity, so each
        // refusal must leave it open.
        submit(activity, code, "246810", "246811", "请输入相同的安全密码");
        assertFalse(activity.isFinishing());
        // None of the three attempts stored a pay password.
        assertNull(BackendServer.str(user, "paypassword"));
    }
}

/*
 * Tests of RegisterActivity in three variants chosen by the "register" extra: registration (0),
 * find-password (1) and register-for-another (3). open builds a screen and records it in opened,
 * so @After can stop every SMS countdown started. requestSmsCode fills the phone and the captcha
 * CodeUtils currently shows, requests a code and returns the one the BackendServer logged. submit
 * taps OK and waits for a given toast. Results are checked in the server's users table. Further
 * tests cover the password toggle, the clear buttons and the agreement links.
 */
package com.jalnorel.cungualliance.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.entity.LoginData;
import com.jalnorel.cungualliance.utils.CodeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private BackendServer server;
    /**
     * Every activity opened in a test, kept so the after hook can stop their countdowns even when
     * a test fails midway.
     */
    private final List<Activity> opened = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        server = Backend.get();
    }

    @After
    public void stopCountdowns() throws Exception {
        for (Activity activity : opened) {
            Backend.stopCountdown(activity);
        }
    }

    private RegisterActivity open(int mode, String sharePhone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("register", mode);
        // share_phone is only added when given; mode 3 uses it for the sharer shown on screen.
        if (sharePhone != null) {
            intent.putExtra("share_phone", sharePhone);
        }
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        opened.add(activity);
        return activity;
    }

    /** Types the phone and the captcha shown, asks for the SMS code and returns it from the stand-in's log. */
    private String requestSmsCode(RegisterActivity activity, String phone) throws Exception {
        type(activity, R.id.register_edit_tel, phone);
        // The captcha is read from the CodeUtils singleton, which holds the code currently
        // displayed, so the activity's captcha check passes.
        type(activity, R.id.et_phoneCodes, CodeUtils.getInstance().getCode());
        activity.findViewById(R.id.register_getcode).performClick();
        String sent = activity.getString(R.string.send_hint);
        idleUntil(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent, ShadowToast.getTextOfLatestToast());
        TextView button = activity.findViewById(R.id.register_getcode);
        assertTrue(button.getText().toString().endsWith("秒后重新获取"));
        assertFalse(button.isClickable());
        // Reads the code the server recorded for this phone instead of guessing it.
        return server.smsCode(phone);
    }

    private void submit(RegisterActivity activity, String expectedToast) throws Exception {
        activity.findViewById(R.id.register_text_ok).performClick();
        // The reply arrives asynchronously, so the expected toast is polled for.
        idleUntil(() -> expectedToast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerStoresTheUserAndCloses() throws Exception {
        RegisterActivity activity = open(0, null);
        String code = requestSmsCode(activity, "13900000011");
        type(activity, R.id.register_edit_getcode, code);
        type(activity, R.id.register_edit_password, "abc123");
        // 13800000001 is the user with id 1, which is why pid "1" is expected after registering.
        type(activity, R.id.register_edit_share_tel, "13800000001");
        type(activity, R.id.register_edit_realname_et, "王小五");
        // The OK button is enabled here, after every field has been filled.
        assertTrue(activity.findViewById(R.id.register_text_ok).isEnabled());

        submit(activity, "注册成功");
        assertTrue(activity.isFinishing());
        JsonObject user = server.find("users", "mobile", "13900000011");
        assertEquals("abc123", BackendServer.str(user, "password"));
        assertEquals("王小五", BackendServer.str(user, "name"));
        // pid holds the id of the user whose phone was given as sharer.
        assertEquals("1", BackendServer.str(user, "pid"));
    }

    @Test
    public void wrongCaptchaSmsCodeOrPhoneIsRefused() throws Exception {
        RegisterActivity activity = open(0, null);
        type(activity, R.id.register_edit_tel, "13900000012");
        String shown = CodeUtils.getInstance().getCode();
        // "0000" is entered as the wrong captcha; the refusal toast is checked at once, without
        // idling, so the check runs on the click itself.
        type(activity, R.id.et_phoneCodes, "0000");
        activity.findViewById(R.id.register_getcode).performClick();
        assertEquals("图文验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong entry replaces the displayed captcha, so the old one cannot simply be retried.
        assertNotEquals(shown, CodeUtils.getInstance().getCode());
        assertTrue(activity.findViewById(R.id.register_getcode).isClickable());

        // An empty phone with a correct captcha is refused before any code is sent.
        type(activity, R.id.register_edit_tel, "");
        type(activity, R.id.et_phoneCodes, CodeUtils.getInstance().getCode());
        activity.findViewById(R.id.register_getcode).performClick();
        assertEquals(activity.getString(R.string.please_input_phone), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.register_getcode).isClickable());

        requestSmsCode(activity, "13900000012");
        // Chooses a code different from the real one: 999999, or 888888 when the real code is
        // 999999.
        type(activity, R.id.register_edit_getcode, "999999".equals(server.smsCode("13900000012")) ? "888888" : "999999");
        type(activity, R.id.register_edit_password, "abc123");
        type(activity, R.id.register_edit_share_tel, "13800000001");
        type(activity, R.id.register_edit_realname_et, "赵六");
        submit(activity, "短信验证码错误");
        assertFalse(activity.isFinishing());

        // A ten-digit phone is refused with the correct-phone message, even though a code was sent
        // for the eleven-digit number.
        type(activity, R.id.register_edit_tel, "1390000001");
        submit(activity, activity.getString(R.string.correct_phone));
        // None of the attempts created the account.
        assertNull(server.find("users", "mobile", "13900000012"));
    }

    @Test
    public void findPasswordChangesThePassword() throws Exception {
        // Seeds a user with id 90 straight into the server's users table, since find-password
        // works on an existing account.
        JsonObject user = new JsonObject();
        user.addProperty("id", "90");
        user.addProperty("mobile", "13900000013");
        user.addProperty("password", "old123");
        server.table("users").add(user);

        RegisterActivity activity = open(1, null);
        assertEquals("找回密码", ((TextView) activity.findViewById(R.id.head_text_title)).getText().toString());
        // Mode 1 hides the real-name row, so no name is typed below.
        assertEquals(View.GONE, activity.findViewById(R.id.register_edit_realname_ll).getVisibility());
        String code = requestSmsCode(activity, "13900000013");
        type(activity, R.id.register_edit_getcode, code);
        type(activity, R.id.register_edit_password, "new456");
        submit(activity, "密码重置成功");
        assertTrue(activity.isFinishing());
        assertEquals("new456", BackendServer.str(server.find("users", "mobile", "13900000013"), "password"));
    }

    @Test
    public void registerForSomeoneElseSendsTheSharersPhone() throws Exception {
        // Saves a signed-in sharer through SPConfig; in mode 3 the sharer's phone from share_phone
        // is shown as fixed text in place of the editable field.
        LoginData sharer = new LoginData();
        sharer.setMobile("13800000002");
        sharer.setName("李村民");
        SPConfig.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(sharer);

        RegisterActivity activity = open(3, "13800000002");
        assertEquals("13800000002", ((TextView) activity.findViewById(R.id.register_edit_share_tel_tv)).getText().toString());
        // The editable share field is hidden, so no sharer phone is typed in this test.
        assertEquals(View.GONE, activity.findViewById(R.id.register_edit_share_tel).getVisibility());
        String code = requestSmsCode(activity, "13900000014");
        type(activity, R.id.register_edit_getcode, code);
        type(activity, R.id.register_edit_password, "abc123");
        type(activity, R.id.register_edit_realname_et, "孙七");
        assertTrue(activity.findViewById(R.id.register_text_ok).isEnabled());

        submit(activity, "注册成功");
        // pid "2" ties the new user to the sharer 13800000002.
        assertEquals("2", BackendServer.str(server.find("users", "mobile", "13900000014"), "pid"));
    }

    @Test
    public void passwordToggleAndClearButtons() {
        RegisterActivity activity = open(0, null);
        EditText password = activity.findViewById(R.id.register_edit_password);
        // Each tap flips the password field between shown and masked.
        activity.findViewById(R.id.password_display_change).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        activity.findViewById(R.id.password_display_change).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        type(activity, R.id.register_edit_tel, "13900000015");
        type(activity, R.id.register_edit_share_tel, "13800000001");
        // The share field's clear icon is visible once the field has text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.register_share_cancle_iv).getVisibility());
        activity.findViewById(R.id.register_phone_cancle_iv).performClick();
        // Both clear buttons empty their fields, and the share icon hides again once its field is
        // empty.
        activity.findViewById(R.id.register_share_cancle_iv).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.register_edit_tel)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.register_edit_share_tel)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.register_share_cancle_iv).getVisibility());
    }

    @Test
    public void agreementsOpenWithTheirTexts() {
        RegisterActivity activity = open(0, null);
        // Parallel arrays: links[i] opens the agreement whose title, and body, contain titles[i].
        int[] links = {R.id.register_agreement_content, R.id.register_agreement_content2};
        String[] titles = {"用户协议", "隐私政策"};
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the start caused by its own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(UserAgreementActivity.class.getName(), started.getComponent().getClassName());
            // Builds the agreement screen from the captured intent, so its extras decide which
            // title and text it shows.
            UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, started).setup().get();
            assertEquals(titles[i], ((TextView) agreement.findViewById(R.id.head_text_title)).getText().toString());
            String text = ((TextView) agreement.findViewById(R.id.agreement_content_text)).getText().toString();
            assertNotNull(text);
            assertTrue(text, text.contains(titles[i]));
        }
    }
}

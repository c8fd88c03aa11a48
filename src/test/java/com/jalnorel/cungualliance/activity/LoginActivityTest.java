/*
 * Exercises the launch and login screens in Robolectric against the shared backend. It covers the
 * welcome-to-login routing, credential checks, the remembered account and password, the notice
 * dialog, the permission gate and the agreement link. Most tests go through openLogin, which
 * grants three runtime permissions first; without them LoginActivity starts PermissionsActivity
 * for a result, as the permission test shows. The login helper types both fields, taps the button
 * and waits until either a new screen or a toast appears. Tests that change server.state put the
 * seeded value back in a finally block.
 */
package com.jalnorel.cungualliance.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static com.jalnorel.cungualliance.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.mypermission.PermissionsActivity;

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
public class LoginActivityTest {
    /**
     * Backend handle used to look up stored users and to edit the notice flag in its state.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = Backend.get();
    }

    private void grantPermissions() {
        // The grant has to happen before LoginActivity is built, or the screen opens the
        // permission screen instead of staying on login.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private LoginActivity openLogin() {
        grantPermissions();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types the account and password, taps login and returns the Intent of the screen it started, or null. */
    private Intent login(LoginActivity activity, String account, String password) throws Exception {
        type(activity, R.id.login_account_et, account);
        type(activity, R.id.login_passowrd_et, password);
        activity.findViewById(R.id.login_btn_ok).performClick();
        // Waits for either outcome, because a success starts a screen while a refusal only shows a
        // toast; peek leaves the Intent in place for the call below.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        // Returns null when only a toast appeared, which the refusal test relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherOpensLoginWithVersionAndRememberedAccount() {
        grantPermissions();
        // Stores an account and password beforehand; the next login screen is expected to fill in
        // the account but leave the password empty.
        SPConfig.getInstance(RuntimeEnvironment.getApplication()).setAccountInfo("13800000002", "654321");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The welcome screen must finish itself once it has started login.
        assertTrue(welcome.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("V1.0", ((TextView) login.findViewById(R.id.me_text_v_code)).getText().toString());
        assertEquals("13800000002", ((EditText) login.findViewById(R.id.login_account_et)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.login_passowrd_et)).getText().toString());
    }

    @Test
    public void loginWithSeededAccountOpensMain() throws Exception {
        LoginActivity activity = openLogin();
        Intent next = login(activity, "13800000001", "123456");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The token saved in preferences must equal the one the server wrote into the users row
        // for this mobile.
        String token = SPConfig.getInstance(activity).getUserInfo().getToken();
        assertNotNull(token);
        assertEquals(token, BackendServer.str(server.find("users", "mobile", "13800000001"), "token"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(texts(main.findViewById(R.id.main_content)).contains("村长"));
    }

    @Test
    public void wrongPasswordOrEmptyFieldIsRefused() throws Exception {
        LoginActivity activity = openLogin();
        // With a wrong password no screen starts, the server's message is toasted, and the
        // activity stays open, so the same instance is reused for the blank-field checks.
        assertNull(login(activity, "13800000001", "wrong1"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());

        // Whitespace-only fields are refused with the app's own string resources rather than a
        // server message.
        assertNull(login(activity, "  ", "123456"));
        assertEquals(activity.getString(R.string.account_null), ShadowToast.getTextOfLatestToast());
        assertNull(login(activity, "13800000001", "  "));
        assertEquals(activity.getString(R.string.password_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rememberPasswordFillsTheNextLoginScreen() throws Exception {
        LoginActivity activity = openLogin();
        // Ticks keep_password before logging in, and a freshly built LoginActivity then shows the
        // saved password.
        activity.findViewById(R.id.keep_password).performClick();
        assertNotNull(login(activity, "13800000002", "654321"));
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("654321", ((EditText) next.findViewById(R.id.login_passowrd_et)).getText().toString());

        // Clicking keep_password again on the next screen clears the saved password but keeps the
        // account, as the third screen shows.
        next.findViewById(R.id.keep_password).performClick();
        LoginActivity after = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000002", ((EditText) after.findViewById(R.id.login_account_et)).getText().toString());
        assertEquals("", ((EditText) after.findViewById(R.id.login_passowrd_et)).getText().toString());
    }

    @Test
    public void noticeWithStatusOneShowsInADialog() throws Exception {
        // Sets the notice status to 1 before the login screen asks for it; the finally block
        // restores 0 so the other tests open without the dialog.
        server.state.getAsJsonObject("notice").addProperty("status", "1");
        try {
            openLogin();
            idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            String shown = texts(dialog.getWindow().getDecorView());
            assertTrue(shown, shown.contains("系统公告"));
            assertTrue(shown, shown.contains("系统将于今晚 23:00 维护一小时。"));
        } finally {
            server.state.getAsJsonObject("notice").addProperty("status", "0");
        }
    }

    @Test
    public void missingPermissionsOpenThePermissionScreenAndARefusalClosesLogin() {
        // No permissions are granted here, so setup() starts PermissionsActivity for a result.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PermissionsActivity.class.getName(), asked.getComponent().getClassName());
        // Delivers PERMISSIONS_DENIED as that result, and LoginActivity must finish in response.
        shadowOf(activity).receiveResult(asked, PermissionsActivity.PERMISSIONS_DENIED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreementLinkOpensTheUserAgreement() {
        LoginActivity activity = openLogin();
        activity.findViewById(R.id.login_agreement_content).performClick();
        // The click on the agreement text must start a screen, and that Intent is then replayed
        // into UserAgreementActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, next).setup().get();
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.head_text_title)).getText().toString());
    }
}

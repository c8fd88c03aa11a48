/*
 * Robolectric tests of the pay-password screen for the user with mobile 13800000002. Each test
 * fills both password fields, taps the set button and waits for a toast. It then checks whether
 * the activity finished and what ended up in AppConfig.is_pay_password and in that user's record.
 * The record is fetched once in @Before and read again after the request, so it reflects what the
 * backend wrote. @Before and @After put the record and the static flag back to "0", so neither
 * test depends on the other's writes.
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
import com.jalnorel.cungualliance.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PayPassWordActivityTest {
    private JsonObject user;

    @Before
    public void signIn() throws Exception {
        Backend.signIn("13800000002");
        user = Backend.get().find("users", "mobile", "13800000002");
        // Starting at "0" makes the "1" asserted after a successful set a real change.
        AppConfig.is_pay_password = "0";
    }

    @After
    public void restore() {
        // Undoes the success test's writes; the refusal test asserts status "0" and no
        // paypassword, which leaked state would break.
        user.addProperty("paypasswordstatus", "0");
        user.remove("paypassword");
        AppConfig.is_pay_password = "0";
    }

    /**
     * A fresh activity is built on every call, so the second submit in the refusal test starts
     * from empty fields rather than the first call's text.
     */
    private PayPassWordActivity submit(String password, String again, String expectedToast) throws Exception {
        PayPassWordActivity activity = Robolectric.buildActivity(PayPassWordActivity.class).setup().get();
        type(activity, R.id.pay_pass_word_et1, password);
        type(activity, R.id.pay_pass_word_et2, again);
        activity.findViewById(R.id.pay_pass_word_set).performClick();
        idleUntil(() -> expectedToast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
        return activity;
    }

    @Test
    public void settingThePayPasswordStoresIt() throws Exception {
        PayPassWordActivity activity = submit("135790", "135790", "安全密码设置成功!");
        assertEquals("设置安全密码", ((TextView) activity.findViewById(R.id.head_text_middle)).getText().toString());
        // isFinishing is true once the screen has closed itself after the success toast.
        assertTrue(activity.isFinishing());
        assertEquals("1", AppConfig.is_pay_password);
        assertEquals("135790", BackendServer.str(user, "paypassword"));
        assertEquals("1", BackendServer.str(user, "paypasswordstatus"));
    }

    @Test
    public void differentOrEmptyPasswordsAreRefused() throws Exception {
        PayPassWordActivity different = submit("135790", "135791", "请输入相同的安全密码!");
        assertFalse(different.isFinishing());

        // Both fields are equal but empty, and the refusal is the six-digit message rather than
        // the mismatch one.
        PayPassWordActivity empty = submit("", "", "安全密码须为6位数字");
        assertFalse(empty.isFinishing());
        // Neither refusal changed the local flag or anything stored for the user.
        assertEquals("0", AppConfig.is_pay_password);
        assertNull(BackendServer.str(user, "paypassword"));
        assertEquals("0", BackendServer.str(user, "paypasswordstatus"));
    }
}

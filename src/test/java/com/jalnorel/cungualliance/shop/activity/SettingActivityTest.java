/*
 * Tests the settings row for the pay password: it opens set-password first, and reset once a
 * password exists. The test sets a matching six-digit password, waits for the screen to finish,
 * and checks the toast and the server's user record. The same row then leads to reset, and the
 * address row to the address list. A finally block restores the user record and the static flag
 * for other tests.
 */
package com.jalnorel.cungualliance.shop.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.PayPassWordActivity;
import com.jalnorel.cungualliance.activity.ReSetPayPWActivity;
import com.jalnorel.cungualliance.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void settingsSetThePayPasswordThenOfferToResetIt() throws Exception {
        // Signing in first; the user record found next is the server's live object, so changes
        // made by the app show in it.
        Backend.signIn("13800000002");
        JsonObject user = Backend.get().find("users", "mobile", "13800000002");
        // AppConfig.is_pay_password is static and shared across tests; "0" makes the row open the
        // set-password screen.
        AppConfig.is_pay_password = "0";
        try {
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            settings.findViewById(R.id.pay_password_rl).performClick();
            Intent set = shadowOf(settings).getNextStartedActivity();
            assertEquals(PayPassWordActivity.class.getName(), set.getComponent().getClassName());

            PayPassWordActivity password = Robolectric.buildActivity(PayPassWordActivity.class, set).setup().get();
            // Both fields must match for the password to be accepted and sent.
            type(password, R.id.pay_pass_word_et1, "246810");
            type(password, R.id.pay_pass_word_et2, "246810");
            password.findViewById(R.id.pay_pass_word_set).performClick();
            // The set-password screen closes itself after a successful reply, which is what the
            // wait looks for.
            idleUntil(password::isFinishing);
            assertEquals("安全密码设置成功!", ShadowToast.getTextOfLatestToast());
            assertEquals("246810", BackendServer.str(user, "paypassword"));

            // 设过之后，同一行打开的是重设
            settings.findViewById(R.id.pay_password_rl).performClick();
            assertEquals(ReSetPayPWActivity.class.getName(),
                    shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
            settings.findViewById(R.id.shop_my_harvesting_addresses_rl).performClick();
            assertEquals(ShopHarvestingAddresses.class.getName(),
                    shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Resets the live user record and the static flag even after a failure, so the
            // password does not leak into other tests.
            user.addProperty("paypasswordstatus", "0");
            user.remove("paypassword");
            AppConfig.is_pay_password = "0";
        }
    }
}

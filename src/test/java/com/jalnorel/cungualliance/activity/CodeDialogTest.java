/*
 * Tests the SMS code screen for an Alipay account. @Before signs in, opens CodeDialog and fills
 * the account field, and each test then taps the get-code text. A successful send must start the
 * countdown label and toast the send_hint string. A route that throws makes the request fail,
 * which must toast a network error and leave the button clickable.
 */
package com.jalnorel.cungualliance.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 输入验证码: the Alipay account's SMS code. */
@RunWith(RobolectricTestRunner.class)
public class CodeDialogTest {
    private CodeDialog dialog;
    private TextView getCode;

    @Before
    public void open() throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
        dialog = Robolectric.buildActivity(CodeDialog.class).setup().get();
        // Kept in a field because both tests tap it and read its label.
        getCode = dialog.findViewById(R.id.code_dialog_getcode);
        Backend.type(dialog, R.id.ali_accounts_et, "13800000001");
    }

    @Test
    public void getCodeSendsTheSmsAndCountsDown() throws Exception {
        getCode.performClick();
        idleUntil(() -> getCode.getText().toString().endsWith("秒后重新获取"));
        Backend.stopCountdown(dialog);
        assertEquals(dialog.getString(R.string.send_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNetworkErrorSaysSoAndLetsTheUserTryAgain() throws Exception {
        // The route throws instead of answering, and the override only lasts while the block runs.
        Backend.answering("alcgadmin/alipayapppay/getalicode", form -> {
            throw new IllegalStateException("down");
        }, () -> {
            getCode.performClick();
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("网络连接错误!", ShadowToast.getTextOfLatestToast());
            // Still clickable means no countdown started after the failed request, so the user can
            // tap again.
            assertTrue(getCode.isClickable());
        });
    }
}

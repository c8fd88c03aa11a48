/*
 * Runs the deposit-refund and subsidy registration screen end to end against the Backend server,
 * signed in as the user seeded with mobile 13800000001. Each test builds the activity, fills the
 * three fields, submits through the confirm dialog, and checks the toast, the form and the
 * server's registrations table. Tests that add a registration remove it in a finally block, so the
 * shared server keeps its seeded rows for later tests.
 */
package com.jalnorel.cungualliance.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static com.jalnorel.cungualliance.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ActivateRefundActivityTest {
    /**
     * Backend.get() starts the server only once, so every test shares this instance and its
     * tables.
     */
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = Backend.get();
        // Runs before every test, so each activity opens with the user already saved.
        Backend.signIn("13800000001");
    }

    private ActivateRefundActivity open(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivateRefundActivity.class);
        // Without the extra the screen opens in refund mode; "userFragment" switches it to subsidy
        // mode, as the title checks below show.
        if (from != null) {
            intent.putExtra("from", from);
        }
        return Robolectric.buildActivity(ActivateRefundActivity.class, intent).setup().get();
    }

    /** Fills the three fields, taps submit, confirms and waits for the stand-in's answer. */
    private void submit(ActivateRefundActivity activity, String sn, String second, String third) throws Exception {
        type(activity, R.id.refund_code_qr_et1, sn);
        // The second and third fields change meaning by mode: a user's mobile and name for a
        // refund, or an account mobile and another mobile for a subsidy.
        type(activity, R.id.refund_code_qr_tv2, second);
        type(activity, R.id.refund_code_qr_et3, third);
        // Clears earlier toasts, so the wait below ends only on this submit's toast.
        ShadowToast.reset();
        activity.findViewById(R.id.refund_submit_bt).performClick();
        // Nothing is sent until the confirm dialog, checked by its question text, is accepted.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定要退押金吗？"));
        confirm.findViewById(R.id.dialog_util_confirm).performClick();
        // Waits up to ten seconds for any toast, whether success or refusal.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    private void removeRegistration(String sn) {
        JsonArray list = server.table("registrations");
        for (JsonElement e : list) {
            if (sn.equals(BackendServer.str(e.getAsJsonObject(), "sn"))) {
                // Removes the first match and returns at once, so the array is not iterated again
                // after it changes.
                list.remove(e);
                return;
            }
        }
    }

    @Test
    public void scannedMachineIsRegisteredForTheDepositRefund() throws Exception {
        ActivateRefundActivity activity = open(null);
        assertEquals("登记退押金", ((TextView) activity.findViewById(R.id.head_text_title)).getText().toString());
        activity.findViewById(R.id.refund_submit_bt).performClick();
        // With all fields empty, submit shows no confirm dialog.
        assertNull(ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.refund_code_qr_bt).performClick();
        // The scan button starts an activity for a result; the test answers it with the zxing
        // result extra, as a scanner would.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "LS2026000101"));
        EditText serial = activity.findViewById(R.id.refund_code_qr_et1);
        assertEquals("LS2026000101", serial.getText().toString());
        try {
            submit(activity, "LS2026000101", "13800000002", "李村民");
            assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
            // The server now holds a refund record carrying the entered mobile and name.
            JsonObject record = server.find("registrations", "sn", "LS2026000101");
            assertEquals("refund", BackendServer.str(record, "type"));
            assertEquals("13800000002", BackendServer.str(record, "mobile"));
            assertEquals("李村民", BackendServer.str(record, "name"));
            // A successful submit empties the serial field.
            assertEquals("", serial.getText().toString());

            AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("登记成功，用户13800000002可前往“钱包”-“用户押金返现”提现押金",
                    shadowOf(result).getMessage().toString());
            // Pressing OK on the success dialog finishes the screen.
            result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idleUntil(activity::isFinishing);
            assertTrue(activity.isFinishing());
        } finally {
            // Runs even when an assertion fails, so the seeded serial is free again for other
            // tests.
            removeRegistration("LS2026000101");
        }
    }

    @Test
    public void unknownSerialIsRefusedAndTheFormStays() throws Exception {
        ActivateRefundActivity activity = open(null);
        // Counts rows first, to show that a refused serial adds nothing.
        int before = server.table("registrations").size();
        submit(activity, "LS2026999999", "13800000002", "李村民");
        assertEquals("机器编码不存在", ShadowToast.getTextOfLatestToast());
        // The submit button and the typed serial both remain, so the user can correct the entry.
        assertTrue(activity.findViewById(R.id.refund_submit_bt).isEnabled());
        assertEquals("LS2026999999", ((EditText) activity.findViewById(R.id.refund_code_qr_et1)).getText().toString());
        assertEquals(before, server.table("registrations").size());
    }

    @Test
    public void subsidyModeChecksTheAccountAndTheMachineBeforeRegistering() throws Exception {
        ActivateRefundActivity activity = open("userFragment");
        assertEquals("登记领补贴", ((TextView) activity.findViewById(R.id.head_text_title)).getText().toString());
        assertEquals("村菇梦帐号", ((TextView) activity.findViewById(R.id.activate_refund_tv2)).getText().toString());
        try {
            // Three refusals in a row: an unregistered account mobile, a machine not yet
            // activated, and a machine owned by someone else. Each case changes a single input so
            // that exactly one check fails.
            submit(activity, "LS2026000102", "13900000077", "13900000078");
            assertEquals("该手机号未注册村菇梦帐号", ShadowToast.getTextOfLatestToast());
            submit(activity, "LS2026000104", "13800000002", "13900000078");
            assertEquals("该机器尚未激活，请先激活立刷POS", ShadowToast.getTextOfLatestToast());
            submit(activity, "LS2026000201", "13800000002", "13900000078");
            assertEquals("该机器不在您的名下", ShadowToast.getTextOfLatestToast());

            // The same screen is reused after the refusals. The valid input then succeeds as a
            // subsidy, and the third field is stored as lsmobile.
            submit(activity, "LS2026000102", "13800000002", "13900000078");
            assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
            JsonObject record = server.find("registrations", "sn", "LS2026000102");
            assertEquals("subsidy", BackendServer.str(record, "type"));
            assertEquals("13900000078", BackendServer.str(record, "lsmobile"));

            // A fresh screen submitting the same serial is refused, because the server rejects
            // duplicate registrations.
            ActivateRefundActivity again = open("userFragment");
            submit(again, "LS2026000102", "13800000002", "13900000078");
            assertEquals("该机器已登记", ShadowToast.getTextOfLatestToast());
        } finally {
            removeRegistration("LS2026000102");
        }
    }
}

/*
 * Drives the old-user machine registration screen under Robolectric against the stub backend. It
 * signs in as a seeded user, types a serial number and a card number, and taps submit. It then
 * waits for the toast and reads the stored registration row to check its type, owner and card. The
 * finally block deletes that row so the shared stub table holds no leftover for later tests.
 */
package com.jalnorel.cungualliance.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ActivateRefundOldActivityTest {

    @Test
    public void oldUserRegistersTheMachineWithTheCardAtOnce() throws Exception {
        BackendServer server = Backend.get();
        Backend.signIn("13800000002");
        ActivateRefundOldActivity activity = Robolectric.buildActivity(ActivateRefundOldActivity.class).setup().get();
        type(activity, R.id.refund_old_code_qr_et1, "LS2026000203");
        type(activity, R.id.refund_old_code_qr_et2, "6225880000000002");
        activity.findViewById(R.id.refund_old_submit_bt).performClick();
        try {
            // The submit reply arrives asynchronously, so the looper is idled until a toast exists
            // before its text is read.
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.findViewById(R.id.refund_old_submit_bt).isEnabled());
            JsonObject record = server.find("registrations", "sn", "LS2026000203");
            assertEquals("old", BackendServer.str(record, "type"));
            // The record must carry the id of the account signed in above, not just any user.
            assertEquals("2", BackendServer.str(record, "user_id"));
            assertEquals("6225880000000002", BackendServer.str(record, "card_no"));
        } finally {
            // Runs even when an assertion above fails; the row is looked up again by its serial
            // number so it can be removed.
            server.table("registrations").remove(server.find("registrations", "sn", "LS2026000203"));
        }
    }
}

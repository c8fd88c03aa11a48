/*
 * Tests the lucky-draw wheel. As user 13800000001 with three draws, tapping go disables the button
 * until the reply. The server's draws count then drops to 2 and one draw_records row is appended.
 * That row's prizeid selects names[prizeid-1], and the dialog shown after the spin must show that
 * name with the mailing message for prize 5 or the wallet message otherwise. The finally block
 * restores the count and removes the appended rows. As a user with no draws left, tapping go gives
 * a refusal toast and no dialog.
 */
package com.jalnorel.cungualliance.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TimeLimitActivityTest {

    private static String count(TimeLimitActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_count)).getText().toString();
    }

    @Test
    public void aDrawTurnsTheWheelToThePrizeAndLowersTheCount() throws Exception {
        BackendServer server = Backend.get();
        Backend.signIn("13800000001");
        JsonObject draws = server.find("draws", "user_id", "1");
        JsonArray records = server.table("draw_records");
        int before = records.size();
        try {
            TimeLimitActivity activity = Robolectric.buildActivity(TimeLimitActivity.class).setup().get();
            // The count text is filled by the activity's own request, so it is polled until it
            // shows 3.
            idleUntil(() -> count(activity).contains("3"));
            assertEquals("您还剩 3 次抽奖机会！", count(activity));

            View go = activity.findViewById(R.id.go);
            go.performClick();
            // The button is disabled as soon as it is tapped, so a second draw cannot start while
            // one is in flight.
            assertFalse(go.isEnabled());
            idleUntil(go::isEnabled);
            assertEquals("2", BackendServer.str(draws, "count"));
            assertEquals(before + 1, records.size());
            // Reads the prize the server picked from the new row at index before, the first one
            // appended.
            int prize = Integer.parseInt(BackendServer.str(records.get(before).getAsJsonObject(), "prizeid"));

            // Advances the main looper's clock by ten seconds so the wheel finishes and shows its
            // dialog without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Dialog dialog = ShadowDialog.getLatestDialog();
            String shown = texts(dialog.getWindow().getDecorView());
            // prizeid counts from 1 and the array from 0: prizeid 5 reads names[4] and selects the
            // mailing message.
            String name = activity.getResources().getStringArray(R.array.names)[prize - 1];
            assertTrue(shown, shown.contains("恭喜您抽中 " + name + (prize == 5
                    ? " ,一个工作日后将按您的默认地址邮寄！" : " ,可到'钱包'-‘代理营销补贴’查看！")));
            assertEquals("您还剩 2 次抽奖机会！", count(activity));
        } finally {
            // Puts the server back to three draws and drops the rows this test added, even when an
            // assertion failed.
            draws.addProperty("count", "3");
            while (records.size() > before) {
                records.remove(records.size() - 1);
            }
        }
    }

    @Test
    public void noDrawsLeftIsRefusedAndTheWheelStaysStill() throws Exception {
        BackendServer server = Backend.get();
        Backend.signIn("13800000002");
        int before = server.table("draw_records").size();
        TimeLimitActivity activity = Robolectric.buildActivity(TimeLimitActivity.class).setup().get();
        View go = activity.findViewById(R.id.go);
        go.performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您的抽奖次数已用完", ShadowToast.getTextOfLatestToast());
        // The button stays enabled after a refusal.
        assertTrue(go.isEnabled());
        assertEquals("您还剩 0 次抽奖机会！", count(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // No dialog after the same ten seconds, so the wheel never spun.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(before, server.table("draw_records").size());
    }
}

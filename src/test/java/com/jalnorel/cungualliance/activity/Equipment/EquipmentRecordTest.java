/*
 * Opens the transfer records from the transfer menu, checks that the list holds only the one row
 * for 李村民, and opens its detail with equipment_usid "2" to check the agent's four machines.
 */
package com.jalnorel.cungualliance.activity.Equipment;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.utils.ConvertTime;
import com.jalnorel.cungualliance.view.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EquipmentRecordTest {

    @Before
    public void signIn() throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
    }

    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.pull_container)).getList();
    }

    @Test
    public void recordsAndARecordsDetail() throws Exception {
        EquipmentTransfer transfer = Robolectric.buildActivity(EquipmentTransfer.class).setup().get();
        transfer.findViewById(R.id.equipment_transfer_record_rl).performClick();
        Intent open = shadowOf(transfer).getNextStartedActivity();
        EquipmentRecord record = Robolectric.buildActivity(EquipmentRecord.class, open).setup().get();
        idleUntil(() -> texts(list(record)).contains("李村民"));
        // The expected time comes from the same ConvertTime call on the seed value, so the test
        // follows that method's format rather than fixing one.
        String time = ConvertTime.converttime1("1712000000");
        // assertEquals on the whole text pins the list to exactly this one row; texts puts a
        // newline after each shown text.
        assertEquals("李村民\n村民\n" + time + "\n4台\n", texts(list(record)));

        list(record).getChildAt(0).performClick();
        Intent detailIntent = shadowOf(record).getNextStartedActivity();
        assertEquals("2", detailIntent.getStringExtra("equipment_usid"));
        EquipmentRecordOne detail = Robolectric.buildActivity(EquipmentRecordOne.class, detailIntent).setup().get();
        idleUntil(() -> list(detail).getAdapter() != null);
        String rows = texts(list(detail));
        // The detail starts at LS2026000201, and each row shows the same transfer time.
        assertTrue(rows, rows.startsWith("LS2026000201\n立刷标准版\n" + time + "\n"));
        assertEquals(4, list(detail).getAdapter().getCount());
    }
}

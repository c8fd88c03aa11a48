/*
 * Opens the agents' stock from the transfer menu, checks the one agent row and its detail, then
 * checks that repeated pull-to-refresh on the stock and record-detail screens starts no new
 * request threads.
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
import com.jalnorel.cungualliance.view.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EquipmentStockOneTest {

    @Before
    public void signIn() throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
    }

    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.pull_container)).getList();
    }

    @Test
    public void stockPerAgentAndItsDetail() throws Exception {
        EquipmentTransfer transfer = Robolectric.buildActivity(EquipmentTransfer.class).setup().get();
        transfer.findViewById(R.id.equipment_transfer_stock_rl).performClick();
        Intent open = shadowOf(transfer).getNextStartedActivity();
        EquipmentStockOne stock = Robolectric.buildActivity(EquipmentStockOne.class, open).setup().get();
        idleUntil(() -> texts(list(stock)).contains("李村民"));
        // The counts satisfy 已激活 3 + 库存 1 = 总数 4 for the agent, and 李村民 is the only row.
        assertEquals("李村民\n村民\n已激活 \n3台\n库存 \n1台\n总数 \n4台\n", texts(list(stock)));

        list(stock).getChildAt(0).performClick();
        Intent detailIntent = shadowOf(stock).getNextStartedActivity();
        assertEquals("2", detailIntent.getStringExtra("equipment_usid"));
        EquipmentStockTwo detail = Robolectric.buildActivity(EquipmentStockTwo.class, detailIntent).setup().get();
        idleUntil(() -> list(detail).getAdapter() != null);
        String rows = texts(list(detail));
        // The detail runs from LS2026000201 to LS2026000204; the last row is 未激活 and ends without
        // a time after its status.
        assertTrue(rows, rows.startsWith("LS2026000201\n立刷标准版\n已激活\n2024-04-03 11:20:00\n"));
        assertTrue(rows, rows.endsWith("LS2026000204\n立刷电签版\n未激活\n"));
    }

    /** Refreshing the agents' stock or a record's detail starts no request queue of its own. */
    @Test
    public void refreshesUseTheAppsOneRequestQueue() throws Exception {
        // Both screens read the agent from the same equipment_usid extra, so one intent serves
        // both.
        Intent agent = new Intent().putExtra("equipment_usid", "2");
        for (Class<? extends Activity> screen : new Class[] {EquipmentStockOne.class, EquipmentRecordOne.class}) {
            Activity activity = Robolectric.buildActivity(screen, agent).setup().get();
            idleUntil(() -> list(activity).getAdapter() != null);
            // The thread count is taken after the first load, so only the three refreshes are
            // measured.
            long threads = Backend.volleyThreads();
            for (int i = 0; i < 3; i++) {
                Backend.pullDown(activity);
            }
            // The screen's name is the failure message, so a failure shows which screen grew the
            // count.
            assertEquals(screen.getSimpleName(), threads, Backend.volleyThreads());
        }
    }
}

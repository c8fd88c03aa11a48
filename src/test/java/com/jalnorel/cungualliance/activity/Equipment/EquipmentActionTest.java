/*
 * Walks the 设备划拨 flow against the stub backend: pick an agent, pick a device type and a serial
 * range, query, tick devices and confirm. Afterwards it checks the stub's device table and the
 * stock and record screens. Each screen is handed to the next step by taking the intent the last
 * one started and building that activity from it (next), so extras such as equipment_usid carry
 * over. The stub's state is shared between tests, so the test that writes to devices and
 * pos_changes copies both tables first and puts them back in finally. The expectations rest on the
 * seed data: 李村民 comes back as id 2, and LS2026000101-103 are activated.
 */
package com.jalnorel.cungualliance.activity.Equipment;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static com.jalnorel.cungualliance.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.Equipment.info.EquipmentListInfo;
import com.jalnorel.cungualliance.view.PullToRefreshListView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class EquipmentActionTest {
    /**
     * The stub backend whose tables the tests read and restore; it is set again before each test.
     */
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        // Every screen here loads data for the signed-in account, so the sign-in must come before
        // any activity is built.
        server = Backend.get();
        Backend.signIn("13800000001");
    }

    /**
     * Asserts that from's last started intent targets screen, then builds and starts screen from
     * that same intent so its extras reach it. It consumes the intent, and it throws if nothing
     * was started.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The pull-to-refresh container wraps the real ListView; rows and adapters are read from the
     * inner list.
     */
    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.pull_container)).getList();
    }

    /** Opens the agent list from 设备划拨 and taps the agent row that shows name. */
    private static EquipmentActionOne pickAgent(String name) throws Exception {
        // The agent list is reached through the transfer menu, as a user would reach it, so the
        // intent is the one the menu builds.
        EquipmentTransfer transfer = Robolectric.buildActivity(EquipmentTransfer.class).setup().get();
        transfer.findViewById(R.id.equipment_transfer_action_rl).performClick();
        EquipmentAction agents = next(transfer, EquipmentAction.class);
        // The rows arrive from the stub after the screen is built; waiting until the name is shown
        // avoids searching an empty list.
        idleUntil(() -> texts(list(agents)).contains(name));
        ListView rows = list(agents);
        // Only child views that are laid out are searched, so the agent must be among the rows on
        // screen; every row that shows the name is clicked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(name)) {
                rows.getChildAt(i).performClick();
            }
        }
        // The agent row starts EquipmentActionOne, and the caller reads the agent's id from that
        // intent.
        return next(agents, EquipmentActionOne.class);
    }

    /** Taps the type field and picks the row that shows name in the popup. */
    private static void pickType(EquipmentActionOne one, String name) throws Exception {
        // The type field opens a popup window rather than a dialog, so the list is found among the
        // window manager's root views.
        one.findViewById(R.id.equipment_type_tv2).performClick();
        ShadowWindowManagerImpl windows = Shadow.extract(one.getSystemService(Context.WINDOW_SERVICE));
        // A one-element array lets the lambda store what it finds, because a lambda can only
        // capture effectively final locals.
        ListView[] popup = new ListView[1];
        // Polls all root views until one of them holds popwindow_view, since the popup may appear
        // only after queued work has run.
        idleUntil(() -> {
            for (View view : windows.getViews()) {
                if (view.findViewById(R.id.popwindow_view) != null) {
                    popup[0] = view.findViewById(R.id.popwindow_view);
                }
            }
            return popup[0] != null;
        });
        // Items are matched with equals against the adapter's items, so they must be the type
        // names as Strings. performItemClick with a null view fires the list's item listener at
        // position i, with i also given as the id.
        for (int i = 0; i < popup[0].getAdapter().getCount(); i++) {
            if (name.equals(popup[0].getAdapter().getItem(i))) {
                popup[0].performItemClick(null, i, i);
            }
        }
    }

    /** Taps 查询 and waits for the next screen or a toast. */
    private static void query(EquipmentActionOne one) throws Exception {
        // Toasts are cleared so the wait below can tell a new toast from one left by an earlier
        // step.
        ShadowToast.reset();
        one.findViewById(R.id.equipment_action_one_query_bt).performClick();
        // Uses peek rather than get so the started intent stays queued for next() to take.
        idleUntil(() -> shadowOf(one).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
    }

    /**
     * Clears toasts, taps 下拨, asserts the confirmation question and presses confirm. The caller
     * then reads the outcome, which is either a toast or the screen finishing.
     */
    private static void confirmTransfer(EquipmentActionTwo two) {
        ShadowToast.reset();
        two.findViewById(R.id.equipment_action_two_clearing_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("确定下拨选择机子吗？"));
        dialog.findViewById(R.id.dialog_util_confirm).performClick();
    }

    /**
     * The selected-count label, shown as "N 台".
     */
    private static String total(EquipmentActionTwo two) {
        return ((TextView) two.findViewById(R.id.equipment_action_two_money_total)).getText().toString();
    }

    @Test
    public void transferTwoDevicesToAnAgentShowsInItsStockAndTheRecords() throws Exception {
        // Deep copies are taken before anything changes, so the finally block can restore the seed
        // devices and change records for later tests.
        JsonArray devices = server.table("devices").deepCopy();
        JsonArray changes = server.table("pos_changes").deepCopy();
        try {
            EquipmentActionOne one = pickAgent("李村民");
            // The id read here is the one the stub should write into user_id for the moved
            // devices, checked below.
            assertEquals("2", one.getIntent().getStringExtra("equipment_usid"));
            pickType(one, "立刷标准版");
            assertEquals("立刷标准版", ((TextView) one.findViewById(R.id.equipment_type_tv2)).getText().toString());
            // The range LS2026000105 to LS2026000110 holds six in-stock devices of this type,
            // hence the six rows asserted below.
            type(one, R.id.equipment_begin_sn_et, "LS2026000105");
            type(one, R.id.equipment_end_sn_et, "LS2026000110");
            query(one);
            EquipmentActionTwo two = next(one, EquipmentActionTwo.class);
            ListView rows = two.findViewById(R.id.equipment_action_two_listview);
            assertEquals(6, rows.getAdapter().getCount());

            // Ticks the first two rows, which the ownership checks below show to be LS2026000105
            // and LS2026000106.
            rows.getChildAt(0).findViewById(R.id.equipment_action_two_item_cb).performClick();
            rows.getChildAt(1).findViewById(R.id.equipment_action_two_item_cb).performClick();
            assertEquals("2 台", total(two));
            confirmTransfer(two);
            // The screen finishes once the stub has answered the transfer; only after that is the
            // toast read.
            idleUntil(two::isFinishing);
            assertEquals("下拨成功!", ShadowToast.getTextOfLatestToast());
            assertEquals("2", BackendServer.str(server.find("devices", "sn", "LS2026000105"), "user_id"));
            assertEquals("2", BackendServer.str(server.find("devices", "sn", "LS2026000106"), "user_id"));
            // LS2026000107 was in the range but not ticked, so its user_id stays "1".
            assertEquals("1", BackendServer.str(server.find("devices", "sn", "LS2026000107"), "user_id"));

            // the agent's stock: 3 activated, 3 in stock (LS2026000204 and the two), 6 in all
            EquipmentStockOne stock = Robolectric.buildActivity(EquipmentStockOne.class).setup().get();
            idleUntil(() -> texts(list(stock)).contains("李村民"));
            // texts joins the shown strings with newlines, so this one match spans the 库存 and 总数
            // cells of the agent's row. The 总数 of 6 is the 4 the agent already held plus the 2
            // just moved. The first argument is the failure message, which prints the whole list.
            assertTrue(texts(list(stock)), texts(list(stock)).contains("3台\n库存 \n3台\n总数 \n6台"));
            list(stock).getChildAt(0).performClick();
            EquipmentStockTwo detail = next(stock, EquipmentStockTwo.class);
            idleUntil(() -> texts(list(detail)).contains("LS2026000105"));
            assertTrue(texts(list(detail)).contains("LS2026000106\n立刷标准版\n未激活"));

            // the records: 李村民 has 6 machines from two transfers, the newest first in its detail
            EquipmentRecord record = Robolectric.buildActivity(EquipmentRecord.class).setup().get();
            idleUntil(() -> texts(list(record)).contains("李村民"));
            assertTrue(texts(list(record)), texts(list(record)).contains("6台"));
            list(record).getChildAt(0).performClick();
            EquipmentRecordOne recordOne = next(record, EquipmentRecordOne.class);
            idleUntil(() -> list(recordOne).getAdapter() != null);
            assertEquals(6, list(recordOne).getAdapter().getCount());
            // The detail opens with the newest transfer, so its first row is LS2026000105 of the
            // type just picked.
            assertTrue(texts(list(recordOne)).startsWith("LS2026000105\n立刷标准版"));
        } finally {
            // Puts the copied tables back under the same names, even when an assertion failed.
            server.state.add("devices", devices);
            server.state.add("pos_changes", changes);
        }
    }

    @Test
    public void emptyPickIsRefused() throws Exception {
        // Builds the second screen directly from an intent that holds one device in the list
        // extra, so no query is needed.
        ArrayList<EquipmentListInfo> found = new ArrayList<>();
        EquipmentListInfo device = new EquipmentListInfo();
        device.setPosid("11");
        device.setTrigger_code("LS2026000107");
        device.setPos_type("立刷标准版");
        found.add(device);
        Intent intent = new Intent().putExtra("list", found).putExtra("equipment_usid", "2");
        EquipmentActionTwo two = Robolectric.buildActivity(EquipmentActionTwo.class, intent).setup().get();

        // select all, then unselect the one row: nothing is picked
        CheckBox all = two.findViewById(R.id.equipment_action_two_select_iv);
        all.performClick();
        assertEquals("1 台", total(two));
        ListView rows = two.findViewById(R.id.equipment_action_two_listview);
        CheckBox row = rows.getChildAt(0).findViewById(R.id.equipment_action_two_item_cb);
        // The row's checkbox follows select-all through the adapter; waiting until it shows ticked
        // makes the next click untick it rather than tick it.
        idleUntil(row::isChecked);
        row.performClick();
        assertEquals("0 台", total(two));
        assertFalse(all.isChecked());

        // The refusal happens on the client: the toast asks for a device, the screen stays open
        // and the stub's device keeps user_id "1".
        confirmTransfer(two);
        assertEquals("请选择设备", ShadowToast.getTextOfLatestToast());
        assertFalse(two.isFinishing());
        assertEquals("1", BackendServer.str(server.find("devices", "sn", "LS2026000107"), "user_id"));
    }

    @Test
    public void queryNeedsItsFieldsFindsOnlyStockAndTakesOneSerialInSingleMode() throws Exception {
        EquipmentActionOne one = pickAgent("李村民");
        type(one, R.id.equipment_begin_sn_et, "LS2026000105");
        type(one, R.id.equipment_end_sn_et, "LS2026000110");
        // No type has been picked yet, so the query is refused with a toast before any result
        // screen is started.
        query(one);
        assertEquals("请填写查询信息", ShadowToast.getTextOfLatestToast());

        // the activated machines LS2026000101-103 are not in stock
        pickType(one, "立刷标准版");
        // These serials are in range but activated, so the stub finds nothing to transfer and the
        // screen answers with a toast.
        type(one, R.id.equipment_begin_sn_et, "LS2026000101");
        type(one, R.id.equipment_end_sn_et, "LS2026000103");
        query(one);
        assertEquals("没有可下拨的机器", ShadowToast.getTextOfLatestToast());

        // single mode hides the end serial and queries the one serial typed
        one.findViewById(R.id.equipment_if_choice_rl).performClick();
        assertEquals(View.GONE, one.findViewById(R.id.equipment_begin_sn_rl).getVisibility());
        pickType(one, "立刷电签版");
        // Only the begin field is typed in single mode; LS2026000112 is a 立刷电签版 machine, as the
        // single row below shows.
        type(one, R.id.equipment_begin_sn_et, "LS2026000112");
        query(one);
        EquipmentActionTwo two = next(one, EquipmentActionTwo.class);
        ListView rows = two.findViewById(R.id.equipment_action_two_listview);
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(texts(rows).contains("LS2026000112\n立刷电签版"));
    }
}

/*
 * Tests the machine-number list, which opens with type "1" for all machines including the agent's
 * and with type "2" for the user's own. It also covers the serial search, the scan button, the
 * handling of refused or failed refreshes, paging, and the shared request queue. open builds the
 * screen and waits for its first adapter. search types a code, taps search and waits for any
 * visible change, then returns the text of the list together with the no-data view over it.
 * Backend.answering gives one endpoint a refusing or throwing handler around a single step.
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
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.view.PullToRefreshListView;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class EquipmentMySnTest {

    @Before
    public void signIn() throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
    }

    /**
     * The "type" extra chooses which list the screen loads; the adapter is null until the first
     * page arrives, so open waits for it.
     */
    private static EquipmentMySn open(String type) throws Exception {
        EquipmentMySn sn = Robolectric.buildActivity(EquipmentMySn.class,
                new Intent().putExtra("type", type)).setup().get();
        idleUntil(() -> list(sn).getAdapter() != null);
        return sn;
    }

    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.pull_container)).getList();
    }

    /**
     * Saves the current adapter and the no-data visibility, taps search, then waits until the
     * adapter is replaced, the no-data view changes or a toast appears. The adapter is compared by
     * identity, so a result must arrive as a new adapter to be noticed.
     */
    private static String search(EquipmentMySn sn, String code) throws Exception {
        ShadowToast.reset();
        type(sn, R.id.equipment_my_sn_et, code);
        Object before = list(sn).getAdapter();
        View noData = sn.findViewById(R.id.rela_no_data);
        int was = noData.getVisibility();
        sn.findViewById(R.id.equipment_my_sn_search_tv).performClick();
        idleUntil(() -> list(sn).getAdapter() != before || noData.getVisibility() != was
                || ShadowToast.getTextOfLatestToast() != null);
        // the list and the no-data view over it
        return texts((View) sn.findViewById(R.id.pull_container).getParent());
    }

    @Test
    public void allAndOwnListsAndTheNotActivatedList() throws Exception {
        EquipmentMySn all = open("1");
        String shown = texts(list(all));
        assertTrue(shown, shown.contains("LS2026000101\n已激活"));
        assertTrue(shown, shown.contains("LS2026000104\n未激活"));
        // Ten rows is one page, while the all list holds 20 machines.
        assertEquals(10, list(all).getAdapter().getCount());
        // the agent's machines are in the total, not in the own list
        assertTrue(search(all, "LS20260002").contains("LS2026000204\n未激活"));
        // The LS20260002 prefix matches only the agent's four machines, LS2026000201 to
        // LS2026000204.
        assertEquals(4, list(all).getAdapter().getCount());

        EquipmentMySn own = open("2");
        // With type "2" the screen is titled 自己机器数.
        assertEquals("自己机器数", ((TextView) own.findViewById(R.id.head_text_middle)).getText());
        assertTrue(search(own, "LS20260002").contains("暂无数据"));

        NotActivatedActivity notActivatedScreen = Robolectric.buildActivity(NotActivatedActivity.class).setup().get();
        View rows = notActivatedScreen.findViewById(R.id.ama_recyclerview);
        idleUntil(() -> texts(rows).contains("LS2026000104"));
        String notActivated = texts(rows);
        // The not-activated list starts at LS2026000104 and leaves out activated serials such as
        // LS2026000101.
        assertTrue(notActivated, notActivated.startsWith("LS2026000104\n立刷电签版"));
        assertFalse(notActivated, notActivated.contains("LS2026000101"));
    }

    @Test
    public void searchBySerialAndBlankRefused() throws Exception {
        EquipmentMySn all = open("1");
        String found = search(all, "LS2026000203");
        assertEquals(1, list(all).getAdapter().getCount());
        assertTrue(found, found.contains("LS2026000203\n已激活"));

        // A blank code is refused with a toast, and the previous single-row result stays shown.
        search(all, "  ");
        assertEquals("请输入正确的机器编码", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list(all).getAdapter().getCount());

        // nothing found shows the no-data view; the next search that finds the serial shows it again
        assertTrue(search(all, "XX000").contains("暂无数据"));
        String again = search(all, "LS2026000107");
        assertEquals(View.GONE, all.findViewById(R.id.rela_no_data).getVisibility());
        assertTrue(again, again.contains("LS2026000107\n未激活"));
    }

    @Test
    public void scanningFillsTheSerial() throws Exception {
        EquipmentMySn sn = open("2");
        sn.findViewById(R.id.refund_code_qr_bt).performClick();
        // The scan button starts CaptureActivity for a result with IntentIntegrator's request
        // code; the test then plays back a result in the form the scanner returns.
        ShadowActivity.IntentForResult scan = shadowOf(sn).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);

        // receiveResult delivers this result to the screen's onActivityResult, which must put the
        // scanned contents into the serial field.
        shadowOf(sn).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "LS2026000112").putExtra(Intents.Scan.RESULT_FORMAT, "CODE_128"));
        assertEquals("LS2026000112", ((EditText) sn.findViewById(R.id.equipment_my_sn_et)).getText().toString());
    }

    /** A refresh refused or failed lets go of the pull header; the no-data view shows. */
    @Test
    public void aRefusedOrFailedRefreshLetsGoOfThePullHeader() throws Exception {
        EquipmentMySn all = open("1");
        // The first refresh is refused with error code 20001, the second throws. Both times the
        // header must go back to its idle text 下拉刷新 rather than stay in the refreshing state.
        Backend.answering("alcgadmin/pos/mytotalposlist", form -> BackendServer.fail(20001, "暂无数据"),
                () -> Backend.pullDown(all));
        assertEquals("下拉刷新", Backend.pullHeader(all));
        assertEquals(View.VISIBLE, all.findViewById(R.id.rela_no_data).getVisibility());
        Backend.answering("alcgadmin/pos/mytotalposlist", form -> {
            throw new IllegalStateException("down");
        }, () -> Backend.pullDown(all));
        assertEquals("下拉刷新", Backend.pullHeader(all));
    }

    /** After a failed search, tapping the no-data view reloads page one and paging goes on with page two. */
    @Test
    public void retryAfterAFailedSearchPagesOnFromPageTwo() throws Exception {
        EquipmentMySn all = open("1");
        // The search request fails, which leaves the no-data view showing.
        Backend.answering("alcgadmin/pos/mytotalposlist", form -> {
            throw new IllegalStateException("down");
        }, () -> search(all, "LS2026"));
        assertEquals(View.VISIBLE, all.findViewById(R.id.rela_no_data).getVisibility());
        Object before = list(all).getAdapter();
        // Tapping the no-data view reloads page one, which arrives as a new adapter.
        all.findViewById(R.id.rela_no_data).performClick();
        idleUntil(() -> list(all).getAdapter() != before);
        // Selecting row 9, the last of ten, triggers page two, giving 10 + 10 = 20 rows, which is
        // all 20 machines.
        list(all).setSelection(9);
        idleUntil(() -> list(all).getAdapter().getCount() == 20);
        assertEquals(20, list(all).getAdapter().getCount());
    }

    /** Loads, refreshes and searches share the app's one request queue. */
    @Test
    public void refreshesAndSearchesUseTheAppsOneRequestQueue() throws Exception {
        EquipmentMySn all = open("1");
        // volleyThreads counts the request-queue threads; a refresh or search that built a queue
        // of its own would raise the count.
        long threads = Backend.volleyThreads();
        for (int i = 0; i < 3; i++) {
            Backend.pullDown(all);
            // Searches LS2026000100, LS2026000101 and LS2026000102, one per round, each after a
            // pull-down.
            search(all, "LS202600010" + i);
        }
        assertEquals(threads, Backend.volleyThreads());
    }
}

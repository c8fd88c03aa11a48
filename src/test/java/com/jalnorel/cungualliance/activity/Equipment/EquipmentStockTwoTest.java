/*
 * Checks that the pull-to-refresh header of the agent and transfer screens returns to 下拉刷新 when a
 * refresh is refused or throws, and that the failure shows the network-error toast. Screens are
 * built from the same agent intent and refreshed through Backend.pullDown, and the header text is
 * read with pullHeader.
 */
package com.jalnorel.cungualliance.activity.Equipment;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.pullDown;
import static com.jalnorel.cungualliance.Backend.pullHeader;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.view.PullToRefreshListView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class EquipmentStockTwoTest {
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = Backend.get();
        Backend.signIn("13800000001");
    }

    /**
     * Each screen keeps its list inside this container, which is also what pullDown and pullHeader
     * act on.
     */
    private static PullToRefreshListView pull(Activity activity) {
        return activity.findViewById(R.id.pull_container);
    }

    /** The agent's detail screens: a refresh refused (signed in elsewhere) lets go of the header, and the next pull reloads. */
    @Test
    public void aRefusedRefreshLetsGoOfThePullHeader() throws Exception {
        Intent agent = new Intent().putExtra("equipment_usid", "2");
        for (Class<? extends Activity> screen : new Class[] {EquipmentStockTwo.class, EquipmentRecordOne.class}) {
            Activity activity = Robolectric.buildActivity(screen, agent).setup().get();
            idleUntil(() -> pull(activity).getList().getAdapter() != null);
            // The first adapter is kept so that a later reload can be recognised as a new adapter.
            ListAdapter first = pull(activity).getList().getAdapter();
            try {
                // Giving the user a different token in the stub makes the app's token stale, so
                // the next request is refused as signed in elsewhere.
                server.find("users", "mobile", "13800000001").addProperty("token", "signed-in-elsewhere");
                pullDown(activity);
                assertEquals(screen.getSimpleName(), "下拉刷新", pullHeader(activity));
            } finally {
                // Signing in again makes the tokens match, so the next pull is answered, even if
                // the assertion above failed.
                Backend.signIn("13800000001");
            }
            pullDown(activity);
            assertEquals("下拉刷新", pullHeader(activity));
            // A new adapter shows that the list really reloaded after the refusal.
            assertNotSame(first, pull(activity).getList().getAdapter());
        }
    }

    /** The pull screens of 设备划拨: a refresh that fails (server error) lets go of the header and says so. */
    @Test
    public void aFailedRefreshLetsGoOfThePullHeaderAndSaysSo() throws Exception {
        // A LinkedHashMap keeps the screens in insertion order, each paired with the endpoint its
        // refresh calls.
        Map<Class<? extends Activity>, String> screens = new LinkedHashMap<>();
        screens.put(EquipmentStockTwo.class, "alcgadmin/pos/managerstockdetail");
        screens.put(EquipmentRecordOne.class, "alcgadmin/pos/poschangewaterdetail");
        screens.put(EquipmentStockOne.class, "alcgadmin/pos/managerstock");
        screens.put(EquipmentRecord.class, "alcgadmin/pos/poschangewater");
        screens.put(EquipmentAction.class, "alcgadmin/pos/childrenlist");
        // Every screen gets the agent intent; a screen that needs no id ignores it.
        Intent agent = new Intent().putExtra("equipment_usid", "2");
        for (Map.Entry<Class<? extends Activity>, String> screen : screens.entrySet()) {
            Activity activity = Robolectric.buildActivity(screen.getKey(), agent).setup().get();
            idleUntil(() -> pull(activity).getList().getAdapter() != null);
            // Clears toasts so that the network-error toast checked below comes from this screen's
            // failed refresh.
            ShadowToast.reset();
            Backend.answering(screen.getValue(), form -> {
                throw new IllegalStateException("down");
            }, () -> pullDown(activity));
            assertEquals(screen.getKey().getSimpleName(), "下拉刷新", pullHeader(activity));
            assertEquals("网络连接错误!", ShadowToast.getTextOfLatestToast());
        }
    }
}

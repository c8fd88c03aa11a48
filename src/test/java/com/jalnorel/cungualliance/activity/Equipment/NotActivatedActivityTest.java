/*
 * Exercises the not-activated list, a RecyclerView inside a refresh layout that reacts to touches,
 * so gestures are synthesised with drag. Pushing up at the end appends the next page until all are
 * loaded. Pulling down reloads from the stub. A later page answered with success and no list
 * leaves the rows alone. The test that activates a device in the stub restores the devices table
 * in finally.
 */
package com.jalnorel.cungualliance.activity.Equipment;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.utils.ConvertTime;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NotActivatedActivityTest {
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = Backend.get();
        Backend.signIn("13800000001");
    }

    private static RecyclerView rows(NotActivatedActivity activity) {
        return activity.findViewById(R.id.ama_recyclerview);
    }

    private static int count(NotActivatedActivity activity) {
        // The row count comes from the adapter, so it includes rows that are not laid out.
        return rows(activity).getAdapter().getItemCount();
    }

    /** A finger drag on the refresh layout from y0 to y1. */
    private static void drag(NotActivatedActivity activity, float y0, float y1) {
        View layout = activity.findViewById(R.id.ana_smartrefreshlayout);
        // All events share one timestamp: a down, five evenly spaced moves, then an up. For y0 =
        // 300 and y1 = 100, the moves go to 260, 220, 180, 140 and 100.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= 5; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 5, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    private static void pushUpAtTheEnd(NotActivatedActivity activity) throws Exception {
        // Scrolls to the last row and pauses for 200 before the upward drag, so the layout sees
        // the list already at its end. The condition never holds, so the idleUntil call serves
        // only as a pause.
        rows(activity).scrollToPosition(count(activity) - 1);
        idleUntil(() -> false, 200);
        drag(activity, 300, 100);
    }

    @Test
    public void loadMoreAppendsTheNextPageUntilAllAreLoaded() throws Exception {
        NotActivatedActivity activity = Robolectric.buildActivity(NotActivatedActivity.class).setup().get();
        // The first page is ten rows; the second brings four more, for 14 in all.
        idleUntil(() -> count(activity) == 10);
        assertEquals(10, count(activity));

        pushUpAtTheEnd(activity);
        idleUntil(() -> count(activity) == 14);
        assertEquals(14, count(activity));
        // Scrolls to index 13, the last of the 14 rows, so that row is laid out before its text is
        // read.
        rows(activity).scrollToPosition(13);
        idleUntil(() -> texts(rows(activity)).contains("LS2026000204"));
        assertTrue(texts(rows(activity)).endsWith("LS2026000204\n立刷电签版\n" + ConvertTime.converttime1("1712000000") + "\n未激活\n"));

        ShadowToast.reset();
        // A third push finds no more pages; the toast says everything is loaded and the count
        // stays at 14.
        pushUpAtTheEnd(activity);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已经全部加载！", ShadowToast.getTextOfLatestToast());
        assertEquals(14, count(activity));
    }

    @Test
    public void pullingDownReloadsTheList() throws Exception {
        // A copy of the seed devices, restored in finally because the test changes a device's
        // status.
        JsonArray devices = server.table("devices").deepCopy();
        try {
            NotActivatedActivity activity = Robolectric.buildActivity(NotActivatedActivity.class).setup().get();
            idleUntil(() -> count(activity) == 10);
            assertTrue(texts(rows(activity)).startsWith("LS2026000104"));

            // LS2026000104 is activated meanwhile
            server.find("devices", "sn", "LS2026000104").addProperty("status", "1");
            // Dragging down from 100 to 300 pulls the list to refresh.
            drag(activity, 100, 300);
            // After the reload the list no longer holds LS2026000104, so it starts at
            // LS2026000105.
            idleUntil(() -> texts(rows(activity)).startsWith("LS2026000105"));
            assertTrue(texts(rows(activity)).startsWith("LS2026000105"));
        } finally {
            server.state.add("devices", devices);
        }
    }

    /** A later page answered with success and no list leaves the rows as they are. */
    @Test
    public void aLaterPageWithoutAListKeepsTheRows() throws Exception {
        NotActivatedActivity activity = Robolectric.buildActivity(NotActivatedActivity.class).setup().get();
        idleUntil(() -> count(activity) == 10);
        // The handler sets the flag, so the wait can tell that the page request was made.
        AtomicBoolean asked = new AtomicBoolean();
        Backend.answering("alcgadmin/pos/noActivatedList", form -> {
            asked.set(true);
            // Success with an empty message and an object that holds no list.
            return BackendServer.ok("", new JsonObject());
        }, () -> {
            pushUpAtTheEnd(activity);
            idleUntil(asked::get);
            // After the answer arrives, a further 500 pause lets any late update run before the
            // rows are counted.
            idleUntil(() -> false, 500);
        });
        assertEquals(10, count(activity));
    }
}

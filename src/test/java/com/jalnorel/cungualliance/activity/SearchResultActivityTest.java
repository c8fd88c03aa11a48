/*
 * Checks that repeated searches do not add Volley worker threads. searchAll opens
 * SearchResultActivity for result kinds 0 to 2 with a fixed date range and phone, and waits until
 * each progress dialog closes. The test takes the thread count after one round and compares it
 * with the count after two more rounds.
 */
package com.jalnorel.cungualliance.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.jalnorel.cungualliance.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    /** Opens the gathering, settlement and profit results and waits for each first page. */
    private static void searchAll() throws Exception {
        for (int current = 0; current < 3; current++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                    .putExtra("current", current).putExtra("start_date", "2026-12-01")
                    .putExtra("end_date", "2026-12-09").putExtra("phone", "13800000002");
            Robolectric.buildActivity(SearchResultActivity.class, intent).setup();
            // The latest dialog closing marks the end of that screen's first-page request.
            idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void searchesShareTheAppsRequestQueue() throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
        searchAll();
        // The baseline comes after one full round, so any threads started on first use are already
        // counted before the comparison.
        long threads = Backend.volleyThreads();
        searchAll();
        searchAll();
        assertEquals(threads, Backend.volleyThreads());
    }
}

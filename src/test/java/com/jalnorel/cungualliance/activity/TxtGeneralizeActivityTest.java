/*
 * Robolectric tests of the promotion library screen, signed in as 13800000002 against the backend
 * server from Backend.get(). Each tab's ListView is found through the fragments the activity's
 * support fragment manager holds. Data arrives asynchronously, so each check waits with idleUntil.
 * The first test walks the gallery's paging and then uses the second tab's copy and download
 * buttons. The second test checks that paging both tabs starts no Volley threads beyond those of
 * the app's own request queue.
 */
package com.jalnorel.cungualliance.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.config.CunguApp;
import com.jalnorel.cungualliance.fragment.txtgeneralize.DataBaseFragment;
import com.jalnorel.cungualliance.fragment.txtgeneralize.PhotoGalleryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/** 推广图文库: two tabs, each a list from the stand-in that loads its next page at the end. */
@RunWith(RobolectricTestRunner.class)
public class TxtGeneralizeActivityTest {

    /**
     * Matches by isInstance, so a subclass of the requested fragment also counts. It reads the
     * fragment's view, so call it only after setup() has created the views. If no such fragment is
     * attached it fails with an AssertionError rather than returning null.
     */
    private static ListView list(TxtGeneralizeActivity activity, Class<? extends Fragment> tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.listview);
            }
        }
        throw new AssertionError(tab + " not shown");
    }

    /** Rows only, without the footer. */
    private static int rows(ListView list) {
        // A list whose adapter is not yet set counts as zero, so idleUntil conditions can poll
        // before the first page arrives. For example, an adapter count of 7 with one footer view
        // gives 6 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void twoTabsTheGalleryLoadsItsSecondPageAndARowIsCopiedAndDownloaded() throws Exception {
        // Kept so the test can read and later reset a record in the server's materials table.
        BackendServer server = Backend.get();
        Backend.signIn("13800000002");
        TxtGeneralizeActivity activity = Robolectric.buildActivity(TxtGeneralizeActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals(2, tabs.getTabCount());
        // Each tab uses a custom view, so its title is read from that view's rate_select_title
        // text rather than from the tab itself.
        assertEquals("推广图文", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.rate_select_title)).getText());
        assertEquals("物料下载", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.rate_select_title)).getText());

        ListView gallery = list(activity, PhotoGalleryFragment.class);
        // The first page yields at least five rows; the exact count is only pinned after the
        // second page.
        idleUntil(() -> rows(gallery) >= 5);
        assertTrue(texts(gallery).contains("立刷秋收季"));
        // scrolling to the end loads the second page
        gallery.setSelection(gallery.getCount() - 1);
        // After the second page the gallery holds exactly 6 rows.
        idleUntil(() -> rows(gallery) == 6);
        assertEquals(6, rows(gallery));
        // Selecting the end a second time scrolls the second page's rows into view and asks for a
        // third page.
        gallery.setSelection(gallery.getCount() - 1);
        idleUntil(() -> texts(gallery).contains("新春推广"));
        assertTrue(texts(gallery), texts(gallery).contains("新春推广"));
        // the third page is empty: the list stays as it is
        idleUntil(() -> false, 1_000);
        assertEquals(6, rows(gallery));

        tabs.getTabAt(1).select();
        // Selecting the second tab moves the ViewPager to page index 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp)).getCurrentItem());
        ListView downloads = list(activity, DataBaseFragment.class);
        idleUntil(() -> rows(downloads) == 2);
        assertTrue(texts(downloads), texts(downloads).contains("村站门头图"));
        assertTrue(texts(downloads), texts(downloads).contains("已下载20次"));

        // a row's text is copied, and downloading it counts one more download at the stand-in
        JsonObject poster = server.find("materials", "id", "7");
        try {
            View row = downloads.getChildAt(0);
            row.findViewById(R.id.txt_generalize_item_copy).performClick();
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("A3 宣传海报，可打印张贴。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            row.findViewById(R.id.txt_generalize_item_download).performClick();
            // The download click has to reach the server and the row has to refresh before the new
            // count shows, hence the wait.
            idleUntil(() -> texts(downloads).contains("已下载21次"));
            assertTrue(texts(downloads), texts(downloads).contains("已下载21次"));
            assertEquals("21", BackendServer.str(poster, "downloadnum"));
        } finally {
            poster.addProperty("downloadnum", "20");
        }
    }

    @Test
    public void bothTabsLoadTheirPagesOnTheAppsRequestQueue() throws Exception {
        Backend.get();
        Backend.signIn("13800000002");
        // Touching the queue first creates the app's queue and its threads before the baseline is
        // taken, so they are not counted as new.
        CunguApp.getInstance().getRequestQueue();
        long threads = Backend.volleyThreads();
        TxtGeneralizeActivity activity = Robolectric.buildActivity(TxtGeneralizeActivity.class).setup().get();
        ListView gallery = list(activity, PhotoGalleryFragment.class);
        ListView downloads = list(activity, DataBaseFragment.class);
        idleUntil(() -> rows(gallery) >= 5 && rows(downloads) == 2);
        // Two scrolls to the end with 500 ms idles cover both the second page and the empty third
        // page.
        for (int i = 0; i < 2; i++) {
            gallery.setSelection(gallery.getCount() - 1);
            idleUntil(() -> false, 500);
        }
        assertEquals(6, rows(gallery));
        // Allowing fewer or equal threads means neither tab's paging started a Volley dispatcher
        // of its own.
        assertTrue(Backend.volleyThreads() <= threads);
    }
}

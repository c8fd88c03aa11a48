/*
 * Tests the user ("我的") tab of the main screen, signed in before each test with the server kept
 * for lookups. One test logs out, destroys the screen before the reply arrives, and checks that
 * the server still clears the token without a crash. The other taps the page items repeatedly and
 * checks that no new network threads appear.
 */
package com.jalnorel.cungualliance.fragment;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.MainActivity;
import com.jalnorel.cungualliance.activity.MoreWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

/** The 我的 tab: its logout and the items that ask the server for a page. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {
    /**
     * Kept from setup so tests can look up the signed-in user's record on the server.
     */
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = Backend.get();
        Backend.signIn("13800000002");
    }

    /**
     * Switches to the user tab and lets its views and requests settle before the test uses them.
     */
    private static MainActivity userTab(ActivityController<MainActivity> controller) throws Exception {
        MainActivity main = controller.get();
        main.findViewById(R.id.main_user).performClick();
        idleUntil(() -> false, 500);
        return main;
    }

    @Test
    public void logoutWhoseReplyComesAfterTheScreenClosedEndsQuietly() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = userTab(controller);
        main.findViewById(R.id.my_text_logout).performClick();
        // The logout asks for confirmation; the request is sent only after the dialog's confirm
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_util_confirm).performClick();
        // The screen is destroyed before the logout reply, so the reply must arrive at a screen
        // that is already gone.
        controller.pause().stop().destroy();
        // The server's user record losing its token shows the logout request was handled.
        idleUntil(() -> BackendServer.str(server.find("users", "mobile", "13800000002"), "token") == null);
        // Extra idle time lets any late callback run, so a crash from it would surface before the
        // test ends.
        idleUntil(() -> false, 500);
        assertNull(BackendServer.str(server.find("users", "mobile", "13800000002"), "token"));
    }

    @Test
    public void itemsThatAskTheServerUseTheAppsRequestQueue() throws Exception {
        MainActivity main = userTab(Robolectric.buildActivity(MainActivity.class).setup());
        // Network thread count before the taps; sending requests through the app's shared queue
        // must not raise it.
        long threads = Backend.volleyThreads();
        // Three rounds of the three item taps, with time in between for replies to start
        // activities.
        for (int i = 0; i < 3; i++) {
            main.findViewById(R.id.my_about_rl).performClick();
            main.findViewById(R.id.activity_projects_list).performClick();
            main.findViewById(R.id.user_company_introduction_ll).performClick();
            idleUntil(() -> false, 300);
        }
        // Only the first started activity is checked, and it must be the web page screen.
        assertEquals(MoreWebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Backend.volleyThreads() <= threads);
    }
}

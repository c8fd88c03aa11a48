/*
 * Runs MainActivity in Robolectric with user 13800000002 signed in. It checks the data in each
 * tab, the version-update dialog, logout through back, and the fragments kept across recreation.
 * tab clicks a bottom radio and waits until the content's text contains one expected string, then
 * returns all of that text so callers can assert more. Waits of the form idleUntil(() -> false,
 * ms) never end early, so they just give background replies that much time when the test checks
 * that nothing appears.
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
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = Backend.get();
        Backend.signIn("13800000002");
    }

    /**
     * Waits on the given string because the tab's data arrives after the click.
     */
    private String tab(MainActivity main, int radio, String expected) throws Exception {
        main.findViewById(radio).performClick();
        View content = main.findViewById(R.id.main_content);
        idleUntil(() -> texts(content).contains(expected));
        return texts(content);
    }

    @Test
    public void eachTabShowsTheUsersDataFromTheBackend() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(tab(main, R.id.main_collection, "村民").contains("村民"));
        // Once ￥36.50 appears, ￥99.00 must be shown in the same wallet content as well.
        String wallet = tab(main, R.id.main_wallet, "￥36.50");
        assertTrue(wallet, wallet.contains("￥99.00"));
        assertTrue(tab(main, R.id.main_upgrade, "我要推广").contains("我要推广"));
        String me = tab(main, R.id.main_user, "村干部");
        assertTrue(me, me.contains("13800000002"));
        assertTrue(me, me.contains("当前村民"));
    }

    @Test
    public void newerVersionOffersTheUpdateAndTheSameVersionShowsNothing() throws Exception {
        // The server still reports the seeded version_code 1, so after a full second of idling no
        // dialog may appear.
        Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> false, 1_000);
        assertNull(ShadowDialog.getLatestDialog());

        // Raising version_code to 2 makes the server report a newer version; finally sets it back
        // to 1 for the other tests.
        server.state.getAsJsonObject("version").addProperty("version_code", 2);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(texts(dialog.getWindow().getDecorView()).contains("1. 修复已知问题"));
            // Confirming the dialog must start an ACTION_VIEW Intent for the APK link.
            dialog.findViewById(R.id.dialog_util_confirm).performClick();
            Intent download = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals("http://127.0.0.1:18080/upload/app.apk", download.getDataString());
        } finally {
            server.state.getAsJsonObject("version").addProperty("version_code", 1);
        }
    }

    @Test
    public void backThenConfirmLogsOutAndCloses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles 500 ms before pressing back, which then shows the exit dialog.
        idleUntil(() -> false, 500);
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("安全退出"));
        dialog.findViewById(R.id.dialog_util_confirm).performClick();
        idleUntil(main::isFinishing);
        assertTrue(main.isFinishing());
        // Logout must also clear the token stored in the server's users row.
        assertNull(BackendServer.str(server.find("users", "mobile", "13800000002"), "token"));
    }

    @Test
    public void recreatedScreenKeepsOnePageForEachOpenedTab() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.main_wallet).performClick();
        // idle() runs the pending main-looper work, so the wallet fragment is committed before
        // recreate().
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = controller.get();
        // After recreation exactly two fragments may exist, and the wallet fragment is found by
        // its tag and must not be hidden.
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("wallet").isHidden());
    }
}

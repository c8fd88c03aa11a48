/*
 * Tests the wallet tab of the main screen, signed in before each test. Each test swaps one server
 * route for the duration of a block. With the wallet request refused, tapping the two cards must
 * open nothing. With an empty banner list, the amounts still show and the banner keeps no adapter.
 */
package com.jalnorel.cungualliance.fragment;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.BackendServer;

/** The wallet tab: its cards before the wallet's reply, and its banner. */
@RunWith(RobolectricTestRunner.class)
public class WalletFragmentTest {

    @Before
    public void signIn() throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
    }

    /**
     * Opens the main screen, switches to the wallet tab, and allows time for its requests to
     * answer before returning.
     */
    private static MainActivity walletTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_wallet).performClick();
        idleUntil(() -> false, 1_000);
        return main;
    }

    @Test
    public void cardsTappedWithoutAWalletReplyOpenNothing() throws Exception {
        // Inside this block the wallet request fails with error 20001, so the tab never receives
        // wallet data.
        Backend.answering("alcgadmin/account/mywallet", form -> BackendServer.fail(20001, "请先登录"), () -> {
            MainActivity main = walletTab();
            main.findViewById(R.id.wallet_img_select_ll1).performClick();
            main.findViewById(R.id.wallet_img_select_ll2).performClick();
            // Neither card tap may show a dialog or start a screen when there is no wallet reply.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            assertNull(shadowOf(main).getNextStartedActivity());
        });
    }

    @Test
    public void anEmptyAdListLeavesTheBannerEmptyAndTheFiguresShown() throws Exception {
        // A reply whose "list" is an empty array: a valid banner answer with no advertisements.
        JsonObject none = new JsonObject();
        none.add("list", new JsonArray());
        Backend.answering("alcgadmin/account/walletbanner", form -> BackendServer.ok("ok", none), () -> {
            MainActivity main = walletTab();
            // The amount comes from the wallet reply, which still succeeds; only the banner route
            // is replaced.
            idleUntil(() -> texts(main.findViewById(R.id.main_content)).contains("￥3688.80"));
            assertTrue(texts(main.findViewById(R.id.main_content)).contains("￥3688.80"));
            // With no advertisements the banner's ViewPager gets no adapter at all.
            assertNull(((ViewPager) main.findViewById(R.id.cycle_viewpager)).getAdapter());
        });
    }
}

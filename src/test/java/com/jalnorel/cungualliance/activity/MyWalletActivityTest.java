/*
 * Tests MyWalletActivity, the wallet page whose cards show balances and lead to withdrawal,
 * against the BackendServer from Backend.get(). The openWallet helper builds the page and waits
 * until the cutoff text is set, which serves as the sign that the wallet answer has arrived. To
 * reach each case, tests add users and devices to the server tables, edit a wallets row, or swap
 * one endpoint's answer with Backend.answering. The cases are the card rules, a failed wallet
 * request, an empty ad list, and the thread count after repeated resumes.
 */
package com.jalnorel.cungualliance.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.config.SPConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {
    /**
     * Kept so tests can add users and devices and change a user's wallets row.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = Backend.get();
    }

    private static String text(MyWalletActivity wallet, int id) {
        return ((TextView) wallet.findViewById(id)).getText().toString();
    }

    private MyWalletActivity openWallet() throws Exception {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // The cutoff text is empty until the wallet answer fills it, so waiting on it waits for
        // the wallet to load.
        idleUntil(() -> !"".equals(text(wallet, R.id.wallet_getmoney_cutoff_time)));
        return wallet;
    }

    @Test
    public void homeWalletButtonShowsTheSeededBalancesAndACardOpensItsWithdrawal() throws Exception {
        Backend.signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // o2o_4_bt on the home screen must start MyWalletActivity, and that started intent is then
        // used to build the wallet.
        main.findViewById(R.id.o2o_4_bt).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyWalletActivity.class.getName(), next.getComponent().getClassName());

        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, next).setup().get();
        // Waits for one balance anywhere on the page, then reads each card's amount from its own
        // view.
        idleUntil(() -> texts(wallet.findViewById(android.R.id.content)).contains("￥1688.80"));
        assertEquals("￥299.00", text(wallet, R.id.wallet_total_money1));
        assertEquals("￥199.00", text(wallet, R.id.wallet_getmoney1));
        assertEquals("￥80.00", text(wallet, R.id.wallet_getmoney2));
        assertEquals("￥1580.50", text(wallet, R.id.wallet_total_money3));
        assertEquals("￥1200.00", text(wallet, R.id.wallet_getmoney4));
        assertEquals("￥3688.80", text(wallet, R.id.wallet_total_money5));
        assertEquals("截止至:2027-06-30失效，请尽快激活立刷领钱", text(wallet, R.id.wallet_getmoney_cutoff_time));

        // Card 5 opens ToTheAccountActivity; every extra is a string, rate and fee included, and
        // ali_account_num carries this seeded user's account.
        wallet.findViewById(R.id.wallet_img_select_ll5).performClick();
        Intent withdraw = shadowOf(wallet).getNextStartedActivity();
        assertEquals(ToTheAccountActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("1", withdraw.getStringExtra("type"));
        assertEquals("1688.80", withdraw.getStringExtra("money"));
        assertEquals("0.006", withdraw.getStringExtra("rate"));
        assertEquals("2", withdraw.getStringExtra("fee"));
        assertEquals("13800000001", withdraw.getStringExtra("ali_account_num"));

        // 广告：当前一页(第一条，有链接)点开 BannerContentActivity
        ViewPager banners = wallet.findViewById(R.id.cycle_viewpager);
        // The carousel fills only after the banner list arrives, so the test waits for both an
        // adapter and laid-out pages.
        idleUntil(() -> banners.getAdapter() != null && banners.getChildCount() > 0);
        assertEquals(1, banners.getCurrentItem());
        // Only the page whose left edge equals the pager's scroll offset is the one on screen, so
        // only that page is clicked.
        for (int i = 0; i < banners.getChildCount(); i++) {
            View page = banners.getChildAt(i);
            if (page.getLeft() == banners.getScrollX()) {
                page.performClick();
            }
        }
        Intent banner = shadowOf(wallet).getNextStartedActivity();
        assertEquals(BannerContentActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("激活立刷 领取红包", banner.getStringExtra("banner_title"));
        assertTrue(banner.getStringExtra("banner_url").endsWith("page/banner/1"));
    }

    @Test
    public void cardRulesStopTheWithdrawalBeforeActivationAfterExpiryAndWithoutVip() throws Exception {
        // A new user with no device, whose regtime is the current time in seconds.
        JsonObject user = new JsonObject();
        user.addProperty("id", "401");
        user.addProperty("mobile", "13900000401");
        user.addProperty("name", "测试钱包");
        user.addProperty("alipay_no", "13900000401");
        user.addProperty("regtime", String.valueOf(System.currentTimeMillis() / 1000));
        server.table("users").add(user);
        Backend.signIn("13900000401");

        // 没有激活的机器：激活现金补贴不能提
        MyWalletActivity wallet = openWallet();
        // Without an activated device, card 1 shows an alert and starts nothing.
        wallet.findViewById(R.id.wallet_img_select_ll1).performClick();
        assertEquals("请先激活机器,然后点“激活领钱”,登记绑定机身编码，即可提现且秒到。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(wallet).getNextStartedActivity());
        // 未购买超级会员：VIP会员费补贴不能提
        wallet.findViewById(R.id.wallet_img_select_ll2).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("请前往立刷APP内购买299元超级会员"));
        assertNull(shadowOf(wallet).getNextStartedActivity());

        // 机器激活了，但红包已过截止日
        JsonObject device = new JsonObject();
        device.addProperty("sn", "LS2026040101");
        device.addProperty("user_id", "401");
        device.addProperty("status", "1");
        server.table("devices").add(device);
        server.find("wallets", "user_id", "401").addProperty("closing_date", "1700000000");
        // A second wallet page is built so that it loads the changed rows.
        MyWalletActivity expired = openWallet();
        assertEquals("截止至:2023-11-14失效，请尽快激活立刷领钱", text(expired, R.id.wallet_getmoney_cutoff_time));
        expired.findViewById(R.id.wallet_img_select_ll1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("对不起，红包已过期！", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(expired).getNextStartedActivity());
        // Card 2 stays visible in the expired case.
        assertEquals(View.VISIBLE, expired.findViewById(R.id.wallet_img_select_ll2).getVisibility());
    }

    @Test
    public void cardsOneAndTwoDoNothingWhileTheWalletHasNotArrived() throws Exception {
        Backend.signIn("13800000001");
        // The wallet endpoint throws for the body run inside answering, so the page only gets its
        // failure toast.
        Backend.answering("alcgadmin/account/mywallet", form -> {
            throw new IllegalStateException("down");
        }, () -> {
            MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            wallet.findViewById(R.id.wallet_img_select_ll1).performClick();
            wallet.findViewById(R.id.wallet_img_select_ll2).performClick();
            // With no wallet data, cards 1 and 2 neither raise an alert nor start an activity.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            assertNull(shadowOf(wallet).getNextStartedActivity());
        });
    }

    @Test
    public void anEmptyAdListLeavesTheCarouselEmpty() throws Exception {
        Backend.signIn("13800000001");
        JsonObject none = new JsonObject();
        none.add("list", new JsonArray());
        // The banner endpoint answers ok with an empty list.
        Backend.answering("alcgadmin/account/walletbanner", form -> BackendServer.ok("", none), () -> {
            MyWalletActivity wallet = openWallet();
            // The test waits until SPConfig holds an ad list, which shows the empty answer was
            // handled; after that, the pager must still have no adapter.
            idleUntil(() -> SPConfig.getInstance(RuntimeEnvironment.getApplication()).getAD_List() != null);
            assertNull(((ViewPager) wallet.findViewById(R.id.cycle_viewpager)).getAdapter());
        });
    }

    @Test
    public void comingBackToTheWalletStartsNoNewRequestThreads() throws Exception {
        Backend.signIn("13800000001");
        ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class).setup();
        idleUntil(() -> !"".equals(text(controller.get(), R.id.wallet_getmoney_cutoff_time)));
        // The Volley thread count is taken after the first load, then the page is paused and
        // resumed three times.
        long threads = Backend.volleyThreads();
        for (int i = 0; i < 3; i++) {
            controller.pause().resume();
        }
        // The condition never holds, so this just idles up to the 500 limit, giving any requests
        // from the resumes time to start threads.
        idleUntil(() -> false, 500);
        assertEquals(threads, Backend.volleyThreads());
    }
}

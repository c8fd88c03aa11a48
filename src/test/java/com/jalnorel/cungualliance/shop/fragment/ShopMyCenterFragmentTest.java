/*
 * Drives the personal-centre tab of ShopMainActivity against the stub backend. Each test signs in
 * by mobile number, clicks the tab and waits for text, then checks the shown figures and badges,
 * the activities its entries start, order counts reloaded on resume, Volley thread counts across
 * resumes, and a logout reply that arrives after the activity is destroyed. An order row added to
 * the stub table is removed in finally, so later tests see the seeded data.
 */
package com.jalnorel.cungualliance.shop.fragment;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.shop.activity.SettingActivity;
import com.jalnorel.cungualliance.shop.activity.ShopMainActivity;
import com.jalnorel.cungualliance.shop.activity.ShopMyMaterial;
import com.jalnorel.cungualliance.shop.activity.ShopMyOrder;
import com.jalnorel.cungualliance.shop.activity.ShopPublicFund;
import com.jalnorel.cungualliance.shop.activity.ShopSubbranch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ShopMyCenterFragmentTest {

    /**
     * Returns the tab's container once it shows waitFor, which marks that the server's reply has
     * been drawn.
     */
    private static View center(String mobile, String waitFor) throws Exception {
        Backend.get();
        Backend.signIn(mobile);
        ShopMainActivity main = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        main.findViewById(R.id.shop_main_my).performClick();
        View content = main.findViewById(R.id.shop_main_content);
        idleUntil(() -> texts(content).contains(waitFor));
        return content;
    }

    /**
     * Describes the started activity as its class name plus, when the intent has an int flag
     * extra, a space and that value; for example ShopMyOrder with flag 3 gives the name followed
     * by " 3". getNextStartedActivity takes the intent off Robolectric's queue, so each call sees
     * only its own click.
     */
    private static String opens(View center, int entry) {
        center.findViewById(entry).performClick();
        Intent next = shadowOf((Activity) center.getContext()).getNextStartedActivity();
        return next.getComponent().getClassName() + (next.hasExtra("flag") ? " " + next.getIntExtra("flag", -1) : "");
    }

    @Test
    public void theCenterShowsTheLevelAndOrderCountsAndOpensItsEntries() throws Exception {
        View center = center("13800000001", "距离升级还需");
        String shown = texts(center);
        assertTrue(shown, shown.contains("张村长"));
        assertTrue(shown, shown.contains("当前V1"));
        assertTrue(shown, shown.contains("V2"));
        // The two amounts add up to 199.00 + 801.00 = 1000.00.
        assertTrue(shown, shown.contains("您已销售199.00元"));
        assertTrue(shown, shown.contains("距离升级还需801.00元"));
        // 待付款 2、待发货 1、待收货 2
        assertEquals(View.VISIBLE, center.findViewById(R.id.shop_my_center_paying_tv).getVisibility());
        assertEquals(View.VISIBLE, center.findViewById(R.id.shop_my_center_shipping_tv).getVisibility());
        assertEquals(View.VISIBLE, center.findViewById(R.id.shop_my_center_receipting_tv).getVisibility());

        // Both order entries start ShopMyOrder; only the flag, 0 or 3, tells them apart.
        assertEquals(ShopMyOrder.class.getName() + " 0", opens(center, R.id.shop_my_order));
        assertEquals(ShopMyOrder.class.getName() + " 3", opens(center, R.id.shop_my_daishouhuo_rl));
        assertEquals(ShopMyMaterial.class.getName(), opens(center, R.id.shop_my_icon_tv));
        assertEquals(ShopSubbranch.class.getName(), opens(center, R.id.shop_bar_my_subbranch_tv));
        assertEquals(ShopPublicFund.class.getName(), opens(center, R.id.shop_my_branch_cmmission_ll));
        assertEquals(SettingActivity.class.getName(), opens(center, R.id.shop_setting_ll));
    }

    @Test
    public void theBadgesFollowTheOrderCountsOnEachReturn() throws Exception {
        Backend.get();
        Backend.signIn("13800000002");
        ActivityController<ShopMainActivity> controller = Robolectric.buildActivity(ShopMainActivity.class).setup();
        controller.get().findViewById(R.id.shop_main_my).performClick();
        View center = controller.get().findViewById(R.id.shop_main_content);
        idleUntil(() -> texts(center).contains("您已销售0.00元"));
        // User 2 has no sales; the second wait lets the badge reach GONE once the counts arrive.
        idleUntil(() -> center.findViewById(R.id.shop_my_center_paying_tv).getVisibility() == View.GONE);
        assertEquals(View.GONE, center.findViewById(R.id.shop_my_center_paying_tv).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.shop_my_center_receipting_tv).getVisibility());

        // deepCopy keeps the seeded order unchanged; the copy's new sn and user_id 2 make it a
        // separate order of the signed-in user.
        JsonObject order = Backend.get().find("shop_orders", "sn", "SO202404010001").deepCopy();
        order.addProperty("sn", "SO209902020202");
        order.addProperty("user_id", "2");
        Backend.get().table("shop_orders").add(order);
        try {
            // 下了一单待付款后回到这一页
            controller.pause().resume();
            // Resuming is what makes the fragment fetch counts again; the to-receive badge stays
            // hidden, so the copy counts only toward paying.
            idleUntil(() -> center.findViewById(R.id.shop_my_center_paying_tv).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, center.findViewById(R.id.shop_my_center_paying_tv).getVisibility());
            assertEquals(View.GONE, center.findViewById(R.id.shop_my_center_receipting_tv).getVisibility());
        } finally {
            Backend.get().table("shop_orders").remove(order);
        }
    }

    @Test
    public void returningToTheCenterStartsNoNewRequestQueue() throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
        ActivityController<ShopMainActivity> controller = Robolectric.buildActivity(ShopMainActivity.class).setup();
        controller.get().findViewById(R.id.shop_main_my).performClick();
        View center = controller.get().findViewById(R.id.shop_main_content);
        idleUntil(() -> texts(center).contains("距离升级还需"));
        // Read once the first load has shown; three pause-resume rounds with 300 idle each must
        // leave it unchanged.
        long threads = Backend.volleyThreads();
        for (int i = 0; i < 3; i++) {
            controller.pause().resume();
            idleUntil(() -> false, 300);
        }
        assertEquals(threads, Backend.volleyThreads());
    }

    @Test
    public void aLogoutReplyAfterTheScreenIsGoneIsIgnored() throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
        ActivityController<ShopMainActivity> controller = Robolectric.buildActivity(ShopMainActivity.class).setup();
        controller.get().findViewById(R.id.shop_main_my).performClick();
        View center = controller.get().findViewById(R.id.shop_main_content);
        idleUntil(() -> texts(center).contains("距离升级还需"));
        // One-element array so the lambda can record that the logout request reached the server.
        boolean[] asked = {false};
        Backend.answering("alcgadmin/user/loginout", form -> {
            asked[0] = true;
            return BackendServer.ok("退出成功", null);
        }, () -> {
            center.findViewById(R.id.login_out_tv).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_util_confirm).performClick();
            // 回复到来之前已按返回键离开
            controller.pause().stop().destroy();
            // First wait for the request to arrive, then idle a further 1000 so the success reply
            // lands after destroy; any exception on the way fails the test.
            idleUntil(() -> asked[0]);
            idleUntil(() -> false, 1000);
        });
        assertTrue(asked[0]);
    }
}

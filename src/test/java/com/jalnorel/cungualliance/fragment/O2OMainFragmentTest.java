/*
 * Tests the home tab of the main screen. The first test marks the user's first login with an
 * advertisement image and stores one unread message before launch. It then checks the
 * advertisement dialog, the header and its unread dot, and which screen each button starts.
 * Marking the message read and resuming hides the dot. The second test follows buttons whose page
 * address the server supplies, on the home tab and then the user tab, and fetches each page to
 * check its content.
 */
package com.jalnorel.cungualliance.fragment;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.ActivateRefundActivity;
import com.jalnorel.cungualliance.activity.MainActivity;
import com.jalnorel.cungualliance.activity.MessageCenterActivity;
import com.jalnorel.cungualliance.activity.MoreWebActivity;
import com.jalnorel.cungualliance.activity.MyWalletActivity;
import com.jalnorel.cungualliance.activity.OnLineServiceActivity;
import com.jalnorel.cungualliance.activity.ShareMakeMoneyActivity;
import com.jalnorel.cungualliance.activity.UpgradeActivity;
import com.jalnorel.cungualliance.activity.UpgradeCunZhang;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.entity.LoginData;
import com.jalnorel.cungualliance.entity.PushMessage;
import com.jalnorel.cungualliance.shop.activity.ShopClassificationActivity;
import com.jalnorel.cungualliance.utils.MyAdvertisementView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The home tab: its header, the first-login advertisement, and where each button leads. */
@RunWith(RobolectricTestRunner.class)
public class O2OMainFragmentTest {
    private static final String HOST = System.getProperty("server_host");

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Taps a button and returns the intent it started, removing it from the queue so the next tap
     * is checked on its own.
     */
    private static Intent opened(MainActivity main, int button) {
        main.findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void headerAdvertisementAndEachButtonOpenItsScreen() throws Exception {
        Backend.get();
        LoginData user = Backend.signIn("13800000002");
        // These flags are saved into the stored user info before MainActivity starts, so the
        // first-login advertisement shows at launch.
        user.setIsFirstLogin("1");
        user.setFirstLoginImgurl(HOST + "upload/ad/first_login.png");
        SPConfig sp = SPConfig.getInstance(RuntimeEnvironment.getApplication());
        sp.saveUserInfo(user);
        // An unread message makes the header's red dot visible.
        sp.addMessage("您的 4 月分润已到账。", "分润到账", 0, 301);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof MyAdvertisementView);
        assertTrue(ad.isShowing());
        // Tapping the advertisement image dismisses the dialog.
        ad.findViewById(R.id.iv_advertisement).performClick();
        assertFalse(ad.isShowing());

        assertEquals("村民", ((TextView) main.findViewById(R.id.o2o_main_title_middle)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.o2o_main_title_dot_img).getVisibility());

        // Each row pairs a button id with the activity it must start; o2o_8 and o2o_10 both lead
        // to UpgradeActivity.
        Object[][] buttons = {
                {R.id.o2o_main_title_right, MessageCenterActivity.class},
                {R.id.o2o_1_bt, ActivateRefundActivity.class},
                {R.id.o2o_2_bt, ShopClassificationActivity.class},
                {R.id.o2o_3_bt, ShareMakeMoneyActivity.class},
                {R.id.o2o_4_bt, MyWalletActivity.class},
                {R.id.o2o_5_bt, UpgradeCunZhang.class},
                {R.id.o2o_6_bt, MoreWebActivity.class},
                {R.id.o2o_7_bt, OnLineServiceActivity.class},
                {R.id.o2o_8_bt, UpgradeActivity.class},
                {R.id.o2o_10_bt, UpgradeActivity.class},
        };
        for (Object[] button : buttons) {
            Intent intent = opened(main, (Integer) button[0]);
            assertEquals(((Class<?>) button[1]).getName(), intent.getComponent().getClassName());
        }
        // These two buttons also carry extras that their target screens rely on.
        assertEquals("1", opened(main, R.id.o2o_5_bt).getStringExtra("status"));
        assertEquals("限时活动", opened(main, R.id.o2o_6_bt).getStringExtra("title"));

        // once every message is read in the message center, the dot is gone on return
        java.util.ArrayList<PushMessage> messages = sp.getMessage();
        messages.get(0).setRead(true);
        sp.updateMessage(messages);
        // Pause and resume make the home tab read the messages again, and with none unread it
        // hides the dot.
        controller.pause().resume();
        assertEquals(View.GONE, main.findViewById(R.id.o2o_main_title_dot_img).getVisibility());
    }

    /** Taps a button whose page address comes from the stand-in, and opens that page. */
    private void pageOpens(MainActivity main, int button, String title, String path, String content)
            throws Exception {
        // The target page address is fetched from the server first, so the activity starts only
        // after a reply.
        main.findViewById(button).performClick();
        // peekNextStartedActivity waits without taking the intent off the queue, which
        // getNextStartedActivity does next.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(HOST + path, intent.getStringExtra("url"));

        MoreWebActivity web = Robolectric.buildActivity(MoreWebActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) web.findViewById(R.id.head_text_middle)).getText().toString());
        assertEquals(HOST + path, shadowOf((WebView) web.findViewById(R.id.how_to_register_webview)).getLastLoadedUrl());
        // The content string is checked in the page's HTML as fetched over HTTP, not in the
        // WebView.
        assertTrue(fetch(HOST + path).contains(content));
    }

    @Test
    public void companyIntroductionAndTheMeTabPagesOpenTheirPage() throws Exception {
        Backend.get();
        Backend.signIn("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pageOpens(main, R.id.o2o_9_bt, "公司介绍", "page/com_intro", "面向乡村推广立刷");

        // The user tab's views are created only after switching to it, so the wait lasts until one
        // of them exists.
        main.findViewById(R.id.main_user).performClick();
        idleUntil(() -> main.findViewById(R.id.activity_projects_list) != null);
        pageOpens(main, R.id.activity_projects_list, "产品说明", "page/pro_intro", "手机刷卡终端");
        pageOpens(main, R.id.my_about_rl, "联系我们", "page/con_me", "400-000-0000");
    }
}

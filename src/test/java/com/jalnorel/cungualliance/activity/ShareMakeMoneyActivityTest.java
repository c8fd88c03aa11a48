/*
 * Tests the promotion screen. Tapping the link entry fetches a share link for the signed-in user
 * and starts a chooser wrapping an ACTION_SEND intent, which share unwraps once it has been
 * started. The QR and text entries start MainActivity1 and TxtGeneralizeActivity straight away.
 * The same link entry is also checked inside MainActivity's promotion tab. A saved login whose
 * token has been changed must produce the login-required toast and start nothing.
 */
package com.jalnorel.cungualliance.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.activity.skin.MainActivity1;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.entity.LoginData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 我要推广: the share link from the stand-in goes to the share sheet; the other two entries. */
@RunWith(RobolectricTestRunner.class)
public class ShareMakeMoneyActivityTest {
    private static final String HOST = System.getProperty("server_host");

    @Before
    public void startBackend() throws Exception {
        // Only starts the server; each test signs in as its own user.
        Backend.get();
    }

    /** Taps the link entry and returns the share that the ShareSDK stand-in hands to the system. */
    private static Intent share(Activity activity) throws Exception {
        activity.findViewById(R.id.share_make_money_link_ll).performClick();
        // peekNextStartedActivity looks without consuming, so the getNextStartedActivity below
        // still returns the chooser.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareLinkReachesTheShareSheetAndTheEntriesOpenTheirScreens() throws Exception {
        Backend.signIn("13800000002");
        ShareMakeMoneyActivity activity = Robolectric.buildActivity(ShareMakeMoneyActivity.class).setup().get();
        Intent send = share(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("村菇联盟", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text names the sharer by the name the server holds and ends with the registration
        // link carrying their mobile.
        assertTrue(text, text.contains("李村民邀请您加入村菇联盟"));
        assertTrue(text, text.endsWith(HOST + "wap.php/reg/index/invite_mobile/13800000002"));

        // These entries start their screens with no request, so they are read without waiting.
        activity.findViewById(R.id.share_make_money_qr_ll).performClick();
        assertEquals(MainActivity1.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.share_make_money_text_ll).performClick();
        assertEquals(TxtGeneralizeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void promotionTabSharesTheSameLink() throws Exception {
        Backend.signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping main_upgrade shows the tab holding the same link entry, and the wait covers that
        // view being added.
        main.findViewById(R.id.main_upgrade).performClick();
        idleUntil(() -> main.findViewById(R.id.share_make_money_link_ll) != null);
        String text = share(main).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith(HOST + "wap.php/reg/index/invite_mobile/13800000001"));
    }

    @Test
    public void aStaleLoginGetsTheStandInsRefusalAndNoShare() throws Exception {
        LoginData user = Backend.signIn("13800000002");
        // Replaces the token with one the server rejects and saves it, so the activity's request
        // goes out with it.
        user.setToken("expired-token");
        SPConfig.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        ShareMakeMoneyActivity activity = Robolectric.buildActivity(ShareMakeMoneyActivity.class).setup().get();
        activity.findViewById(R.id.share_make_money_link_ll).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Null means nothing was started after the refusal.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

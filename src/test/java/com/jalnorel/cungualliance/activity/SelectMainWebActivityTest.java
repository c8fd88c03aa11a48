/*
 * Tests two web screens, SelectMainWebActivity and ShareWebActivity, signed in as 13800000002.
 * loadAndShare waits for the WebView's first loaded URL and checks it is the server host plus the
 * page path. It then taps the header's right button and unwraps the send intent from the chooser
 * that was started. The tests check the subject and text, whose link carries the user's mobile as
 * invite_mobile, and one test checks the WebView's mixed-content setting.
 */
package com.jalnorel.cungualliance.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 商城 and 微信商城 (started by their Intent): the page and the share data come from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SelectMainWebActivityTest {
    /**
     * The host comes from a JVM system property, so the URLs asserted here follow whatever server
     * the build points the tests at.
     */
    private static final String HOST = System.getProperty("server_host");

    @Before
    public void signIn() throws Exception {
        Backend.get();
        Backend.signIn("13800000002");
    }

    /** Waits for the page, taps 分享 and returns the share handed to the system. */
    private static Intent loadAndShare(Activity activity, String page) throws Exception {
        WebView web = activity.findViewById(R.id.how_to_register_webview);
        // The URL is loaded after an asynchronous step, so it is polled for rather than read at
        // once.
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(HOST + page, shadowOf(web).getLastLoadedUrl());
        activity.findViewById(R.id.head_text_right).performClick();
        // The started activity is a chooser; the send intent sits in its EXTRA_INTENT extra.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void mallPageLoadsAndSharesTheServersShareData() throws Exception {
        SelectMainWebActivity mall = Robolectric.buildActivity(SelectMainWebActivity.class).setup().get();
        Intent send = loadAndShare(mall, "page/posmall");
        assertEquals("村菇商城", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("村菇商城，立刷机具和农家特产一站购齐\n" + HOST + "page/posmall?invite_mobile=13800000002",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void wechatMallPageLoadsAndSharesItsLink() throws Exception {
        ShareWebActivity mall = Robolectric.buildActivity(ShareWebActivity.class).setup().get();
        Intent send = loadAndShare(mall, "page/xin_wx");
        assertEquals("村菇联盟", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the end of the text is fixed; whatever precedes the link is not checked.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(HOST + "page/xin_wx?invite_mobile=13800000002"));
    }

    @Test
    public void wechatMallNeverMixesPlainHttpIntoItsPage() {
        ShareWebActivity mall = Robolectric.buildActivity(ShareWebActivity.class).setup().get();
        WebView web = mall.findViewById(R.id.how_to_register_webview);
        // The WebView must refuse plain http content inside its page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }
}

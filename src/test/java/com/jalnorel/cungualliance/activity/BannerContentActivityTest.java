/*
 * Opens the wallet screen, waits for its banner carousel, and taps banner pages by finding the
 * pager child whose left edge equals the pager's scroll offset, which is the page on screen.
 * Tapping one banner must start BannerContentActivity with a title and a server page URL, and
 * tapping the next must start nothing. The started intent then builds BannerContentActivity, whose
 * header, WebView URL and back button are checked. The page body is fetched directly over HTTP
 * from the stub host.
 */
package com.jalnorel.cungualliance.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A wallet banner opens its page in BannerContentActivity. */
@RunWith(RobolectricTestRunner.class)
public class BannerContentActivityTest {
    /**
     * Base URL of the stub server, passed in as a system property; the banner URLs asserted below
     * are built by appending paths to it.
     */
    private static final String HOST = System.getProperty("server_host");

    private static String fetch(String url) throws Exception {
        // try-with-resources closes the stream even if reading fails; InputStream.readAllBytes
        // needs Java 9 or newer.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Shows the carousel page of a banner (1 = the first; 0 and the last are the loop's copies) and taps it. */
    private static Intent tapBanner(MyWalletActivity wallet, ViewPager pager, int page) throws Exception {
        // false turns off smooth scrolling so the page jumps at once; the short idle then lets
        // layout place the children at the new scroll position.
        pager.setCurrentItem(page, false);
        idleUntil(() -> false, 100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The pager keeps neighbouring pages laid out beside the current one, so only the
            // child aligned with the scroll offset gets the click.
            if (child.getLeft() == pager.getScrollX()) {
                child.performClick();
            }
        }
        // Returns null when the tap started nothing, which the test uses for a banner without
        // content.
        return shadowOf(wallet).getNextStartedActivity();
    }

    @Test
    public void aBannerOpensItsPageAndOneWithoutContentDoesNothing() throws Exception {
        Backend.get();
        Backend.signIn("13800000002");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        ViewPager pager = wallet.findViewById(R.id.cycle_viewpager);
        // The banner list comes from the backend, so the pager has no adapter or children until
        // that reply is handled.
        idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0);

        Intent intent = tapBanner(wallet, pager, 2);
        assertEquals(BannerContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("推广立刷 赚取分润", intent.getStringExtra("banner_title"));
        assertEquals(HOST + "page/banner/2", intent.getStringExtra("banner_url"));
        // getNextStartedActivity already consumed the page 2 intent, so null here shows that
        // tapping page 3 started no activity.
        assertEquals(null, tapBanner(wallet, pager, 3));

        BannerContentActivity banner = Robolectric.buildActivity(BannerContentActivity.class, intent).setup().get();
        assertEquals("推广立刷 赚取分润", ((TextView) banner.findViewById(R.id.head_text_middle)).getText().toString());
        assertEquals(View.VISIBLE, banner.findViewById(R.id.head_img_left).getVisibility());
        assertEquals(HOST + "page/banner/2",
                shadowOf((WebView) banner.findViewById(R.id.how_to_register_webview)).getLastLoadedUrl());
        // The shadowed WebView only records the URL it was asked to load, so the page text is
        // checked by fetching the same URL directly.
        assertTrue(fetch(HOST + "page/banner/2").contains("交易分润按月结算到钱包"));
        banner.findViewById(R.id.head_img_left).performClick();
        assertTrue(banner.isFinishing());
    }
}

/*
 * Tests the shop category screen, with the static mPosition (the chosen category) reset around
 * each test. Categories load into a ListView, and choosing one replaces the goods in the fragment
 * container. Other tests check the network thread count and that the screen stays registered with
 * ActivityManagerUtil. They also cover a category reply that arrives while the screen is stopped,
 * and a saved position beyond today's list.
 */
package com.jalnorel.cungualliance.shop.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.utils.ActivityManagerUtil;

import java.lang.reflect.Field;
import java.util.List;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ShopClassificationActivityTest {

    @Before
    public void signIn() throws Exception {
        Backend.get();
        Backend.signIn("13800000002");
        // mPosition is static, so a value left by another test would change which category loads
        // first.
        ShopClassificationActivity.mPosition = 0;
    }

    @After
    public void forgetTheChosenCategory() {
        ShopClassificationActivity.mPosition = 0;
    }

    @Test
    public void categoriesListTheirGoodsAndAGoodsRowOpensItsDetails() throws Exception {
        ShopClassificationActivity activity = Robolectric.buildActivity(ShopClassificationActivity.class).setup().get();
        ListView categories = activity.findViewById(R.id.listview);
        View goods = activity.findViewById(R.id.fragment_container);
        idleUntil(() -> texts(goods).contains("立刷蓝牙 POS 机"));
        // texts joins each item's text with a trailing newline, so two categories give this exact
        // string.
        assertEquals("电签 POS\n传统大 POS\n", texts(categories));
        String first = texts(goods);
        assertTrue(first, first.contains("立刷电签版 POS 机\n￥99.00"));
        assertTrue(first, first.contains("立刷蓝牙 POS 机\n￥59.00"));

        // Position 1 is the second category, 传统大 POS; its goods replace the first list rather than
        // adding to it.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        idleUntil(() -> texts(activity.findViewById(R.id.fragment_container)).contains("立刷大 POS 机"));
        String second = texts(activity.findViewById(R.id.fragment_container));
        assertTrue(second, second.contains("立刷大 POS 机\n￥199.00"));
        assertFalse(second, second.contains("立刷蓝牙 POS 机"));

        RecyclerView rows = activity.findViewById(R.id.recycler_list);
        // The first row in the second category is the goods item with id "2".
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopGoodsDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("id"));
    }

    @Test
    public void choosingCategoriesReplacesTheGoodsOnTheAppsQueueAndTheScreenStaysRegistered() throws Exception {
        ShopClassificationActivity activity = Robolectric.buildActivity(ShopClassificationActivity.class).setup().get();
        ListView categories = activity.findViewById(R.id.listview);
        idleUntil(() -> texts(activity.findViewById(R.id.fragment_container)).contains("立刷蓝牙 POS 机"));
        // Thread count before switching; requests must go through the app's shared queue.
        long threads = Backend.volleyThreads();
        // Switching 1, 0, 1 ends on the second category, whose goods the wait below expects.
        for (int position : new int[]{1, 0, 1}) {
            categories.performItemClick(categories.getChildAt(position), position, position);
            idleUntil(() -> false, 300);
        }
        idleUntil(() -> texts(activity.findViewById(R.id.fragment_container)).contains("立刷大 POS 机"));
        assertEquals(threads, Backend.volleyThreads());
        // activities is private, so it is read through reflection to check the screen is still in
        // the list.
        Field activities = ActivityManagerUtil.class.getDeclaredField("activities");
        activities.setAccessible(true);
        assertTrue(((List<?>) activities.get(ActivityManagerUtil.getInstance())).contains(activity));
    }

    @Test
    public void categoriesThatArriveWhileTheScreenIsInTheBackgroundShowOnReturn() throws Exception {
        String path = "alcgadmin/posgoods/categorylist";
        // route with null returns the current handler; setting it straight back leaves the server
        // unchanged while keeping a handler to delegate to.
        BackendServer.Route own = Backend.get().route(path, null);
        Backend.get().route(path, own);
        // Holds the category reply until the screen has been stopped.
        CountDownLatch stopped = new CountDownLatch(1);
        Backend.answering(path, form -> {
            // Blocks the server's reply for up to 10 seconds, then answers as the normal route
            // would.
            stopped.await(10, TimeUnit.SECONDS);
            return own.handle(form);
        }, () -> {
            ActivityController<ShopClassificationActivity> screen = Robolectric.buildActivity(ShopClassificationActivity.class);
            try {
                // Stopping after saving state puts the screen in the background before any
                // categories arrive.
                screen.setup().pause().saveInstanceState(new Bundle()).stop();
            } finally {
                // Releases the reply even if the lifecycle calls throw, so the server handler does
                // not stay blocked.
                stopped.countDown();
            }
            ListView categories = screen.get().findViewById(R.id.listview);
            // The categories arrive and set the adapter while the screen is still stopped.
            idleUntil(() -> categories.getAdapter() != null);
            // The goods must show once the screen is started and resumed again.
            screen.start().resume();
            idleUntil(() -> texts(screen.get().findViewById(R.id.fragment_container)).contains("立刷蓝牙 POS 机"));
            assertTrue(texts(screen.get().findViewById(R.id.fragment_container)).contains("立刷电签版 POS 机"));
        });
    }

    @Test
    public void aCategoryChosenOnAnEarlierVisitBeyondTodaysListFallsBackToTheFirst() throws Exception {
        // Only two categories exist (positions 0 and 1), so a saved position of 2 is out of range.
        ShopClassificationActivity.mPosition = 2;
        ShopClassificationActivity activity = Robolectric.buildActivity(ShopClassificationActivity.class).setup().get();
        View goods = activity.findViewById(R.id.fragment_container);
        idleUntil(() -> texts(goods).contains("立刷蓝牙 POS 机"));
        assertTrue(texts(goods).contains("立刷电签版 POS 机"));
        // The screen writes back 0 after falling back to the first category.
        assertEquals(0, ShopClassificationActivity.mPosition);
    }
}

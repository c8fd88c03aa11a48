/*
 * Checks that detaching and re-attaching a ChangeColorFragment, which builds its view again each
 * time, leaves the count from Backend.volleyThreads() where it stood after the first load.
 */
package com.jalnorel.cungualliance.shop.fragment;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.jalnorel.cungualliance.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeColorFragmentTest {

    @Test
    public void aViewMadeAgainStartsNoNewRequestQueue() throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
        FragmentManager fragments = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        ChangeColorFragment figures = new ChangeColorFragment();
        fragments.beginTransaction().add(android.R.id.content, figures).commitNow();
        // The condition never holds, so this lets the first load run for the full 500 before the
        // thread count is read.
        idleUntil(() -> false, 500);
        long threads = Backend.volleyThreads();
        // Three detach-attach rounds, each idled for 300; a new Volley queue per view would add
        // its dispatcher threads each round and change the count.
        for (int i = 0; i < 3; i++) {
            fragments.beginTransaction().detach(figures).commitNow();
            fragments.beginTransaction().attach(figures).commitNow();
            idleUntil(() -> false, 300);
        }
        assertEquals(threads, Backend.volleyThreads());
    }
}

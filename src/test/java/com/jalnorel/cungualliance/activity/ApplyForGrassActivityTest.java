/*
 * Checks that applying for the 大V upgrade with a session the server rejects creates nothing. The
 * stored login is given a token the stub server refuses, the form is filled and submitted, and the
 * test asserts three things. The server's refusal message is toasted, the submit button is usable
 * again, and the upgrade_orders table has not grown.
 */
package com.jalnorel.cungualliance.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.entity.LoginData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ApplyForGrassActivityTest {

    @Test
    public void aRefusedOrderShowsTheReasonAndStartsNoPayment() throws Exception {
        BackendServer server = Backend.get();
        LoginData stale = Backend.signIn("13800000002");
        // Overwriting the token and saving the login through SPConfig makes the activity send that
        // token with its request, so the order call is answered with 请先登录.
        stale.setToken("stale-token");
        SPConfig.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(stale);
        // The title assertion below checks which variant of the screen this status extra opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyForGrassActivity.class).putExtra("status", "2");
        ApplyForGrassActivity apply = Robolectric.buildActivity(ApplyForGrassActivity.class, intent).setup().get();
        assertEquals("申请大V", ((TextView) apply.findViewById(R.id.head_text_title)).getText().toString());
        // Counted before submitting, so the last assertion shows that no order row was added by
        // the refused request.
        int before = server.table("upgrade_orders").size();
        type(apply, R.id.apply_for_grass_et1, "li_wx");
        type(apply, R.id.apply_for_grass_et2, "13800000002");
        type(apply, R.id.apply_for_grass_et3, "李村民");
        apply.findViewById(R.id.apply_for_grass_submit_bt).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // A condition that never holds turns idleUntil into a plain wait of 500. Any toast shown
        // after the first, for example from a later step, would then replace it before the check.
        idleUntil(() -> false, 500);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.findViewById(R.id.apply_for_grass_submit_bt).isEnabled());
        assertEquals(before, server.table("upgrade_orders").size());
    }
}

/*
 * Walks the village-head upgrade screen through to its application form, signed in with a fixed
 * test account. The test checks the header, the price button and the web page URL, then opens the
 * form. It submits once with a blank field and once filled in, watching the server's
 * upgrade_orders table each time. A failed or cancelled payment must still leave one new unpaid
 * order. A second test checks that the pay page's WebView refuses mixed content.
 */
package com.jalnorel.cungualliance.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.config.WebSite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UpgradeCunZhangTest {

    /**
     * Reads the displayed text of a TextView, found by id, on any activity.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void upgradePageOpensTheApplyFormWhoseOrderStaysUnpaid() throws Exception {
        BackendServer server = Backend.get();
        Backend.signIn("13800000001");
        // Status "1" is the value the home screen's o2o_5 button sends (see O2OMainFragmentTest),
        // so this opens the page as that button does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeCunZhang.class).putExtra("status", "1");
        UpgradeCunZhang page = Robolectric.buildActivity(UpgradeCunZhang.class, intent).setup().get();
        assertEquals("购买小草", text(page, R.id.head_text_title));
        assertEquals("￥299  立即申请", text(page, R.id.my_text_logout_cunzhang));
        // The web address ends with the signed-in user's token, so it only matches once signIn has
        // stored that token.
        assertEquals(WebSite.UPDATA_CAO_URL + "/token/token-13800000001",
                shadowOf((WebView) page.findViewById(R.id.upgrade_cunzhang_web)).getLastLoadedUrl());

        page.findViewById(R.id.my_text_logout_cunzhang).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ApplyForGrassActivity.class.getName(), next.getComponent().getClassName());
        ApplyForGrassActivity apply = Robolectric.buildActivity(ApplyForGrassActivity.class, next).setup().get();
        assertEquals("申请小草", text(apply, R.id.head_text_title));

        // orders is the server's live table, not a copy: later size checks see rows the app adds
        // without fetching it again.
        JsonArray orders = server.table("upgrade_orders");
        int before = orders.size();
        type(apply, R.id.apply_for_grass_et1, "zhang_wx");
        type(apply, R.id.apply_for_grass_et2, "13800000001");
        // A field holding only spaces must count as empty, so the form is rejected with a toast
        // and no order is sent.
        type(apply, R.id.apply_for_grass_et3, "  ");
        apply.findViewById(R.id.apply_for_grass_submit_bt).performClick();
        assertEquals("请填写完整申请内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, orders.size());

        type(apply, R.id.apply_for_grass_et3, "张村长");
        apply.findViewById(R.id.apply_for_grass_submit_bt).performClick();
        try {
            // Payment cannot complete under test, so the flow ends in the failed-or-cancelled
            // toast; the wait keeps going until that toast appears.
            idleUntil(() -> "支付失败或取消".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("支付失败或取消", ShadowToast.getTextOfLatestToast());
            assertTrue(apply.findViewById(R.id.apply_for_grass_submit_bt).isEnabled());
            // Exactly one order is added, at index before, even though payment failed; status "0"
            // marks it unpaid and the amount matches the ￥299 label.
            assertEquals(before + 1, orders.size());
            JsonObject order = orders.get(before).getAsJsonObject();
            assertEquals("1", BackendServer.str(order, "user_id"));
            assertEquals("1", BackendServer.str(order, "type"));
            assertEquals("zhang_wx", BackendServer.str(order, "wxnum"));
            assertEquals("张村长", BackendServer.str(order, "name"));
            assertEquals("299", BackendServer.str(order, "amount"));
            assertEquals("0", BackendServer.str(order, "status"));
        } finally {
            // Runs even when an assertion fails: it drops every row this test added, so later
            // tests see the table as it was.
            while (orders.size() > before) {
                orders.remove(orders.size() - 1);
            }
        }
    }

    @Test
    public void payPageNeverMixesInPlainHttpContent() throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
        // Status "2" opens the page in its other mode; only the WebView settings are checked here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeCunZhang.class).putExtra("status", "2");
        UpgradeCunZhang page = Robolectric.buildActivity(UpgradeCunZhang.class, intent).setup().get();
        WebView web = page.findViewById(R.id.upgrade_cunzhang_web);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }
}

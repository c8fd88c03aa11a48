/*
 * Tests the branch list screen and its detail screen. It covers rows for the signed-in user's
 * branches, the empty picture for a user without branches, and logged avatar load failures. It
 * also covers recovery by pull-to-refresh after a failed first load, release of the pull header
 * after each failed refresh, and a recycled adapter row getting the right avatar. Tests that swap
 * the branch request's answer pass the BRANCHES path to Backend.answering. The adapter test calls
 * getView directly instead of going through the list.
 */
package com.jalnorel.cungualliance.shop.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.pullDown;
import static com.jalnorel.cungualliance.Backend.pullHeader;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.shop.adapter.Shop_Subbranch_list_Adapter;
import com.jalnorel.cungualliance.shop.entity.ShopSubbranchFundInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ShopSubbranchTest {
    /**
     * Request path of the branch list, used to replace its answers.
     */
    private static final String BRANCHES = "api.php?m=account&a=mallSplitList";

    @Test
    public void theBranchesShowWhatEachBroughtAndARowOpensItsDetail() throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
        ShopSubbranch branches = Robolectric.buildActivity(ShopSubbranch.class).setup().get();
        ListView list = branches.findViewById(R.id.pull_list);
        // Waiting for the fourth branch means the whole list has rendered, which the row checks
        // below need.
        idleUntil(() -> texts(list).contains("分店4"));
        String shown = texts(list);
        // The list shows names masked with asterisks, and a branch with a missing name gets a
        // fixed fallback text; the zero amount belongs to a branch that brought nothing.
        assertTrue(shown, shown.contains("分店1\n李**\n村民店主"));
        assertTrue(shown, shown.contains("￥13.90"));
        assertTrue(shown, shown.contains("分店2\n王**\n主管"));
        assertTrue(shown, shown.contains("wanger_88"));
        assertTrue(shown, shown.contains("分店3\n赵**\n经理"));
        assertTrue(shown, shown.contains("分店4\n佚名\n村长店主"));
        assertTrue(shown, shown.contains("￥0.00"));

        // Row 0 is the first branch; its detail extras carry the user id and the full name, not
        // the masked one shown in the list.
        list.getChildAt(0).findViewById(R.id.shop_subbranch_item_rl).performClick();
        Intent detail = shadowOf(branches).getNextStartedActivity();
        assertEquals("2", detail.getStringExtra("from_usid"));
        assertEquals("李村民", detail.getStringExtra("name"));
        ShopSubbranchItem item = Robolectric.buildActivity(ShopSubbranchItem.class, detail).setup().get();
        View rows = item.findViewById(R.id.shop_subburanch_item_listview);
        idleUntil(() -> texts(rows).contains("立刷电签版 POS 机"));
        // The detail title uses the masked name as well.
        assertEquals("村菇梦用户李**", texts(item.findViewById(R.id.shop_subburanch_item_name)).trim());
        String details = texts(rows);
        // 新的在前
        assertTrue(details, details.indexOf("+￥4.00") < details.indexOf("+￥9.90"));
        assertTrue(details, details.contains("村菇梦宣传海报（10张）"));
    }

    @Test
    public void aUserWithoutBranchesSeesTheNothingPicture() throws Exception {
        Backend.get();
        Backend.signIn("13800000002");
        ShopSubbranch branches = Robolectric.buildActivity(ShopSubbranch.class).setup().get();
        View nothing = branches.findViewById(R.id.shop_subbranch_nothing_iv);
        // Once the empty answer is handled, the nothing picture shows and the list is hidden, as
        // the next two checks confirm.
        idleUntil(() -> nothing.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, nothing.getVisibility());
        assertEquals(View.GONE, branches.findViewById(R.id.pull_list).getVisibility());
    }

    @Test
    public void anAvatarTheServerDoesNotHaveEndsItsLoadAsAFailure() throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
        Robolectric.buildActivity(ShopSubbranch.class).setup();
        // the branches' avatars are not under upload/, so the stand-in answers 404
        String failed = "图片加载失败:" + System.getProperty("server_host") + "head/2.png";
        // The log tag and message prefix come from the image load failure log; startsWith allows
        // more text to follow the URL.
        idleUntil(() -> ShadowLog.getLogsForTag("cungualliance").stream().anyMatch(l -> l.msg.startsWith(failed)));
        assertTrue(ShadowLog.getLogsForTag("cungualliance").stream().anyMatch(l -> l.msg.startsWith(failed)));
    }

    @Test
    public void aRefreshAfterAFailedFirstLoadShowsTheBranches() throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
        // A one-element array lets the lambda hand out the built activity, since lambdas can
        // capture only effectively final locals.
        ShopSubbranch[] branches = new ShopSubbranch[1];
        Backend.answering(BRANCHES, form -> {
            throw new IllegalStateException("down");
        }, () -> {
            branches[0] = Robolectric.buildActivity(ShopSubbranch.class).setup().get();
            idleUntil(() -> branches[0].findViewById(R.id.shop_subbranch_nothing_iv).getVisibility() == View.VISIBLE);
        });
        // pullDown runs after answering has returned, so the refresh gets the normal branch list
        // answer.
        pullDown(branches[0]);
        ListView list = branches[0].findViewById(R.id.pull_list);
        idleUntil(() -> texts(list).contains("分店4"));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, branches[0].findViewById(R.id.shop_subbranch_nothing_iv).getVisibility());
    }

    @Test
    public void everyFailedRefreshLetsGoOfThePullHeader() throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
        ShopSubbranch branches = Robolectric.buildActivity(ShopSubbranch.class).setup().get();
        idleUntil(() -> texts(branches.findViewById(R.id.pull_list)).contains("分店4"));
        // Three kinds of failure: a throw, an error code, and a success carrying an empty object
        // with no list in it.
        BackendServer.Route[] failures = {form -> {
            throw new IllegalStateException("down");
        }, form -> BackendServer.fail(20007, "请先登录"), form -> BackendServer.ok("", new JsonObject())};
        for (BackendServer.Route failure : failures) {
            Backend.answering(BRANCHES, failure, () -> pullDown(branches));
            // After each failure the header must be back at its idle pull text, which shows the
            // refresh was ended.
            assertEquals("下拉刷新", pullHeader(branches));
        }
    }

    @Test
    public void aRecycledRowShowsItsNewBranchsAvatar() throws Exception {
        Backend.get();
        Backend.signIn("13800000001");
        ShopSubbranch branches = Robolectric.buildActivity(ShopSubbranch.class).setup().get();
        // Two entries built by hand, with avatar paths under upload/ that differ only by name.
        ArrayList<ShopSubbranchFundInfo> infos = new ArrayList<>();
        for (String name : new String[]{"a", "b"}) {
            ShopSubbranchFundInfo info = new ShopSubbranchFundInfo();
            info.setName(name);
            info.setLf_name("村民");
            info.setHead_portrait("upload/head/recycled_" + name + ".png");
            infos.add(info);
        }
        Shop_Subbranch_list_Adapter adapter = new Shop_Subbranch_list_Adapter(branches, infos);
        ListView list = branches.findViewById(R.id.pull_list);
        // With no convert view, getView inflates a new row; passing that row back later reuses it
        // as a recycled row.
        View row = adapter.getView(0, null, list);
        ImageView avatar = row.findViewById(R.id.shop_subbranch_item_icon);
        // The drawable is cleared before each wait, so a non-null drawable can only come from the
        // load for the position just bound.
        avatar.setImageDrawable(null);
        idleUntil(() -> avatar.getDrawable() != null);
        // the row scrolls away to b (downloaded), then back to a (in the memory cache by now)
        for (int position : new int[]{1, 0}) {
            avatar.setImageDrawable(null);
            adapter.getView(position, row, list);
            idleUntil(() -> avatar.getDrawable() != null);
            assertNotNull(avatar.getDrawable());
        }
    }
}

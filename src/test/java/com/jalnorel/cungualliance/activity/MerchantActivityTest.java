/*
 * Tests the merchant team screens for user 13900005001. MerchantActivity shows a summary list per
 * level with a date-range filter and pull-to-refresh, and MyMerchant_MainActivity shows ordered
 * and not-ordered member tabs with paging. The helpers render adapter rows directly with getView
 * so off-screen rows can be read, pick dates through the date dialog, and find each tab's ListView
 * by fragment class. Rows added to the server's users table are removed again in finally, and
 * Backend.answering replaces one endpoint's reply only while its block runs.
 */
package com.jalnorel.cungualliance.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.fragment.merchant.Merchant_HasPerfectFragment;
import com.jalnorel.cungualliance.fragment.merchant.Merchant_WeakFragment;
import com.jalnorel.cungualliance.view.MyDatePicker;
import com.jalnorel.cungualliance.view.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.BackendServer;

/** 王小草 (13900005001) leads a seeded team of six: V 3, 小草 2, 大V 1; three of them joined in July 2024. */
@RunWith(RobolectricTestRunner.class)
public class MerchantActivityTest {
    /** Rows are listed from the top level down: 皇冠 (lfid 12) first, V (lfid 1) last. */
    private static final int CROWN = 0, BIG_V = 4, GRASS = 6, V = 11;

    /**
     * Backend handle whose users table some tests grow and then shrink back.
     */
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = Backend.get();
        Backend.signIn("13900005001");
    }

    private MerchantActivity open() throws Exception {
        MerchantActivity activity = Robolectric.buildActivity(MerchantActivity.class).setup().get();
        // Tests read rows right after open, so it waits until the level list's adapter is set.
        idleUntil(() -> list(activity).getAdapter() != null);
        return activity;
    }

    private static ListView list(MerchantActivity activity) {
        // The list sits inside the custom PullToRefreshListView and is reached through getList.
        return ((PullToRefreshListView) activity.findViewById(R.id.pull_container)).getList();
    }

    private static String text(MerchantActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the list's data rows (not its footer). */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        // The adapter != null check returns "" before the first reply, which lets idleUntil poll
        // this without throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Null items are skipped, since they stand for the footer; each row is rendered fresh
            // with a null convertView, so off-screen rows are included too.
            if (adapter.getItem(i) != null) {
                out.append(texts(adapter.getView(i, null, list)));
            }
        }
        return out.toString();
    }

    private static View row(MerchantActivity activity, int position) {
        // Renders a new view for the position instead of reading a laid-out child, so any row can
        // be checked.
        return list(activity).getAdapter().getView(position, null, list(activity));
    }

    private static void click(MerchantActivity activity, int position) {
        // Fires the item-click listener directly, with the position passed as both position and
        // id.
        list(activity).performItemClick(row(activity, position), position, position);
    }

    /** Picks a date in the date dialog that the field opens and confirms it. */
    private static void pick(MerchantActivity activity, int field, int year, int month, int day) {
        activity.findViewById(field).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((MyDatePicker) dialog.findViewById(R.id.myTimerPicker)).updateDate(year, month - 1, day);
        dialog.findViewById(R.id.sure_dia_btn).performClick();
    }

    private static void pull(View view) {
        // One gesture shares the down time t: a touch at y 10, moves to 100 and then 500, and a
        // release, which is a 490-pixel downward drag.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    private static boolean badge(View row, int drawable) {
        View img = row.findViewById(R.id.merchant_item_img_head);
        // Compares ConstantState because two Drawables loaded from the same resource are distinct
        // objects, while their shared state matches.
        return img.getBackground().getConstantState()
                .equals(row.getContext().getDrawable(drawable).getConstantState());
    }

    /**
     * Builds a users row from strings: mobile is "139000" + id, so id 5901 gives 13900005901, and
     * name is 成员 followed by id.
     */
    private static JsonObject member(String id, String pid, String lfid, String regtime) {
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("pid", pid);
        user.addProperty("mobile", "139000" + id);
        user.addProperty("name", "成员" + id);
        user.addProperty("lfid", lfid);
        user.addProperty("regtime", regtime);
        return user;
    }

    @Test
    public void levelListShowsTheTeamsCountsAndEachLevelsBadge() throws Exception {
        MerchantActivity activity = open();
        assertEquals("我的商户", text(activity, R.id.head_text_title));
        // Unfiltered totals for the six-member team, with zero new members and 0.00 for yesterday.
        assertEquals("6", text(activity, R.id.a_merchant_text_count));
        assertEquals("2109.30", text(activity, R.id.a_merchant_text_money_count));
        assertEquals("0", text(activity, R.id.a_merchant_yesterday_count));
        assertEquals("0.00", text(activity, R.id.a_merchant_yesterday_money_count));

        // Twelve rows, one per level from lfid 12 down to 1.
        assertEquals(12, list(activity).getAdapter().getCount());
        // Each row's text starts with its direct and then its indirect count.
        assertTrue(texts(row(activity, V)).startsWith("直推（个）：1\n间推（个）：2\n"));
        assertTrue(texts(row(activity, GRASS)).startsWith("直推（个）：1\n间推（个）：1\n"));
        assertTrue(texts(row(activity, BIG_V)).startsWith("直推（个）：1\n间推（个）：0\n"));
        assertTrue(badge(row(activity, V), R.drawable.level_mg_v));
        assertTrue(badge(row(activity, GRASS), R.drawable.level_mg_smallcao));
        assertTrue(badge(row(activity, BIG_V), R.drawable.level_mg_bigv));
        assertTrue(badge(row(activity, CROWN), R.drawable.level_mg_huangguan));
    }

    @Test
    public void dateRangeCountsTheMembersWhoJoinedThenAndGoesToTheLevel() throws Exception {
        MerchantActivity activity = open();
        pick(activity, R.id.tv_starttime, 2024, 7, 1);
        // Picking only a start date shows a toast asking for the end date.
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals("2024-07-01", text(activity, R.id.tv_starttime));
        pick(activity, R.id.tv_endtime, 2024, 7, 31);
        // Once both dates are set, only the three members who joined in July are counted.
        idleUntil(() -> "3".equals(text(activity, R.id.a_merchant_text_count)));
        assertEquals("3", text(activity, R.id.a_merchant_text_count));
        assertEquals("1720.50", text(activity, R.id.a_merchant_text_money_count));
        assertTrue(texts(row(activity, V)).startsWith("直推（个）：1\n间推（个）：0\n"));
        assertTrue(texts(row(activity, GRASS)).startsWith("直推（个）：1\n间推（个）：1\n"));

        click(activity, V);
        Intent level = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyMerchant_MainActivity.class.getName(), level.getComponent().getClassName());
        // The V row opens the level with lfid "1" and title "V".
        assertEquals("1", level.getStringExtra("lfid"));
        assertEquals("V", level.getStringExtra("title"));
        MyMerchant_MainActivity tabs = Robolectric.buildActivity(MyMerchant_MainActivity.class, level).setup().get();
        idleUntil(() -> rows(tab(tabs, Merchant_WeakFragment.class)).contains("钱新人"));
        assertTrue(rows(tab(tabs, Merchant_WeakFragment.class)).startsWith("钱新人\n  13900005003\n暂未下单\n"));
        idleUntil(() -> tab(tabs, Merchant_HasPerfectFragment.class).getAdapter() != null);
        // Within the picked range, the ordered tab has no data rows at all.
        assertEquals("", rows(tab(tabs, Merchant_HasPerfectFragment.class)));
    }

    @Test
    public void pullToRefreshReloadsWithThePickedRange() throws Exception {
        // This member is added after the first load, so only a refresh can bring the count from 3
        // to 4.
        JsonObject joined = member("5901", "507", "1", "1721000000");
        MerchantActivity activity = open();
        pick(activity, R.id.tv_starttime, 2024, 7, 1);
        pick(activity, R.id.tv_endtime, 2024, 7, 31);
        idleUntil(() -> "3".equals(text(activity, R.id.a_merchant_text_count)));
        server.table("users").add(joined);
        try {
            pull(activity.findViewById(R.id.pull_container));
            // Waits for any change, then requires exactly 4, which shows the refresh kept the
            // picked range.
            idleUntil(() -> !"3".equals(text(activity, R.id.a_merchant_text_count)));
            assertEquals("4", text(activity, R.id.a_merchant_text_count));
            assertTrue(texts(row(activity, V)).startsWith("直推（个）：1\n间推（个）：1\n"));
        } finally {
            server.table("users").remove(joined);
        }
    }

    @Test
    public void levelOpensItsTwoMemberTabs() throws Exception {
        MerchantActivity activity = open();
        click(activity, V);
        Intent level = shadowOf(activity).getNextStartedActivity();
        // Without a picked range the level Intent carries no start_time_num.
        assertNull(level.getStringExtra("start_time_num"));
        MyMerchant_MainActivity tabs = Robolectric.buildActivity(MyMerchant_MainActivity.class, level).setup().get();
        assertEquals("V", ((TextView) tabs.findViewById(R.id.head_text_title)).getText().toString());
        TabLayout tabLayout = tabs.findViewById(R.id.my_merchant_tablayout);
        assertEquals("已下单", tabLayout.getTabAt(0).getText().toString());
        assertEquals("未下单", tabLayout.getTabAt(1).getText().toString());
        // Waits until both tabs have loaded, because each tab fetches its own list.
        idleUntil(() -> rows(tab(tabs, Merchant_HasPerfectFragment.class)).contains("吴推荐")
                && rows(tab(tabs, Merchant_WeakFragment.class)).contains("钱新人"));
        String ordered = rows(tab(tabs, Merchant_HasPerfectFragment.class));
        assertTrue(ordered, ordered.startsWith("周会员\n  13900005005\n下单时间：")
                && ordered.contains("吴推荐\n  13900005006\n下单时间："));
        // The ordered tab must not list the not-ordered member, and at the V level it shows no SN.
        assertTrue(ordered, !ordered.contains("钱新人") && !ordered.contains("立刷SN"));
        assertTrue(rows(tab(tabs, Merchant_WeakFragment.class)).startsWith("钱新人\n  13900005003\n暂未下单\n"));

        click(activity, GRASS);
        MyMerchant_MainActivity grass = Robolectric.buildActivity(MyMerchant_MainActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        idleUntil(() -> rows(tab(grass, Merchant_WeakFragment.class)).contains("孙小草")
                && rows(tab(grass, Merchant_HasPerfectFragment.class)).contains("郑小草"));
        String all = rows(tab(grass, Merchant_HasPerfectFragment.class));
        // At the GRASS level, ordered rows show an activation time and an SN.
        assertTrue(all, all.startsWith("郑小草\n  13900005007\n激活时间：")
                && all.contains("立刷SN：LS2026050701\n") && all.contains("孙小草"));
        String weak = rows(tab(grass, Merchant_WeakFragment.class));
        assertTrue(weak, weak.startsWith("孙小草\n") && !weak.contains("郑小草"));
    }

    @Test
    public void aRecycledRowOfAMemberWithoutOrderShowsNoSn() throws Exception {
        // Adds a member with pid 501 at lfid 6 and no order, so the GRASS level gets a row without
        // an SN.
        JsonObject joined = member("5931", "501", "6", "1730000000");
        server.table("users").add(joined);
        try {
            MerchantActivity activity = open();
            click(activity, GRASS);
            MyMerchant_MainActivity grass = Robolectric.buildActivity(MyMerchant_MainActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            idleUntil(() -> rows(tab(grass, Merchant_HasPerfectFragment.class)).contains("成员5931"));
            ListView all = tab(grass, Merchant_HasPerfectFragment.class);
            View withSn = null;
            int withoutSn = -1;
            // Records one rendered row that shows an SN and the position of the new member.
            for (int i = 0; i < all.getAdapter().getCount(); i++) {
                if (all.getAdapter().getItem(i) != null) {
                    View row = all.getAdapter().getView(i, null, all);
                    withSn = texts(row).contains("立刷SN：LS") ? row : withSn;
                    withoutSn = texts(row).startsWith("成员5931\n") ? i : withoutSn;
                }
            }
            // Renders the new member's position with the SN row as convertView, so the adapter has
            // to clear the SN text of a reused view.
            String shown = texts(all.getAdapter().getView(withoutSn, withSn, all));
            assertTrue(shown, shown.contains("暂未下单") && !shown.contains("立刷SN"));
        } finally {
            server.table("users").remove(joined);
        }
    }

    @Test
    public void levelWithoutMembersSaysSoAndOpensNothing() throws Exception {
        MerchantActivity activity = open();
        // The crown level has no members, so a click must only toast and start nothing.
        click(activity, CROWN);
        assertEquals("此等级无下级微店", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void memberTabLoadsTheNextPageAtTheEnd() throws Exception {
        // Twelve members at lfid 10 with increasing regtime; the first page must already contain
        // 成员5921, the latest, and 成员5910 only arrives with the next page.
        JsonObject[] added = new JsonObject[12];
        for (int i = 0; i < added.length; i++) {
            added[i] = member(String.valueOf(5910 + i), "501", "10", String.valueOf(1730000000 + i));
            server.table("users").add(added[i]);
        }
        try {
            // Built by hand with setClassName, so the tabs screen opens for lfid 10 without going
            // through the level list.
            Intent intent = new Intent().putExtra("lfid", "10").putExtra("title", "资深");
            MyMerchant_MainActivity tabs = Robolectric.buildActivity(MyMerchant_MainActivity.class,
                    intent.setClassName("com.jalnorel.cungualliance", MyMerchant_MainActivity.class.getName()))
                    .setup().get();
            idleUntil(() -> rows(tab(tabs, Merchant_HasPerfectFragment.class)).contains("成员5921"));
            ListView all = tab(tabs, Merchant_HasPerfectFragment.class);
            // The adapter counts one footer item, hence the - 1: ten data rows on the first page.
            assertEquals(10, all.getAdapter().getCount() - 1);
            // Selecting the last position, the footer, is what this test expects to load the
            // second page, bringing the total to 12.
            all.setSelection(all.getAdapter().getCount() - 1);
            idleUntil(() -> all.getAdapter().getCount() - 1 == 12);
            assertTrue(rows(all).contains("成员5910"));
            assertEquals(12, all.getAdapter().getCount() - 1);
        } finally {
            for (JsonObject user : added) {
                server.table("users").remove(user);
            }
        }
    }

    private static Fragment fragment(MyMerchant_MainActivity activity, Class<? extends Fragment> type) {
        // Returns the first fragment of the given class, or null when it has not been added yet.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    private static ListView tab(MyMerchant_MainActivity activity, Class<? extends Fragment> type) {
        Fragment f = fragment(activity, type);
        // Gives back an empty ListView while the fragment or its view is missing, so polling
        // conditions read "" instead of throwing.
        return f == null || f.getView() == null ? new ListView(activity) : f.getView().findViewById(R.id.merchant_item_list);
    }

    @Test
    public void refusalEndsTheLoadingAndShowsTheServersMessage() throws Exception {
        // Only inside this block does the endpoint refuse with code 20001; the screen must toast
        // the server's message and hide its loading view.
        Backend.answering("alcgadmin/user/myuser", form -> BackendServer.fail(20001, "查询失败"), () -> {
            MerchantActivity activity = Robolectric.buildActivity(MerchantActivity.class).setup().get();
            idleUntil(() -> "查询失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, activity.findViewById(R.id.load_linear_data).getVisibility());
        });
    }

    @Test
    public void retriesStartNoNewRequestThreads() throws Exception {
        MerchantActivity activity = open();
        // Three retries, each waited out until the loading view is gone, must leave the Volley
        // thread count where it was.
        long threads = Backend.volleyThreads();
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.no_network).performClick();
            idleUntil(() -> activity.findViewById(R.id.load_linear_data).getVisibility() == View.GONE);
        }
        assertEquals(threads, Backend.volleyThreads());
    }

    /** Page n of ten rows "第n页i": odd pages have bought (buystatus "1"), even ones not; page 5 is empty. */
    private static JsonObject alternatingPages(Map<String, String> form) {
        // Pages 1 and 3 are bought and pages 2 and 4 are not; mobile is 13900006 + page + "0" + i,
        // so page 2, row 3 gives 13900006203.
        int page = Integer.parseInt(form.get("page"));
        String bought = page % 2 == 1 ? "1" : "0";
        JsonArray list = new JsonArray();
        // From page 5 on, page < 5 fails at once and the reply carries an empty list.
        for (int i = 0; page < 5 && i < 10; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("name", "第" + page + "页" + i);
            row.addProperty("mobile", "13900006" + page + "0" + i);
            row.addProperty("status", bought);
            row.addProperty("buystatus", bought);
            row.addProperty("buytime", bought.equals("1") ? "1730000000" : "");
            row.addProperty("trigger_code", "");
            row.addProperty("directchildrennum", "0");
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return BackendServer.ok("ok", data);
    }

    @Test
    public void aPageWithNoRowForTheTabStillLeadsToTheNextOneOnTheAppsQueue() throws Exception {
        Backend.answering("alcgadmin/user/childInfoList", MerchantActivityTest::alternatingPages, () -> {
            Intent intent = new Intent().putExtra("lfid", "1").putExtra("title", "V")
                    .setClassName("com.jalnorel.cungualliance", MyMerchant_MainActivity.class.getName());
            MyMerchant_MainActivity tabs = Robolectric.buildActivity(MyMerchant_MainActivity.class, intent).setup().get();
            // Each tab keeps only rows of its kind, so the ordered tab first shows page 1 and the
            // not-ordered tab first shows page 2.
            idleUntil(() -> rows(tab(tabs, Merchant_HasPerfectFragment.class)).contains("第1页0")
                    && rows(tab(tabs, Merchant_WeakFragment.class)).contains("第2页0"));
            long threads = Backend.volleyThreads();
            ListView ordered = tab(tabs, Merchant_HasPerfectFragment.class);
            ListView notOrdered = tab(tabs, Merchant_WeakFragment.class);
            // Four rounds of scrolling both lists to their last item, with 300 ms of idling each,
            // let the paging run past the pages that hold no rows for a tab.
            for (int i = 0; i < 4; i++) {
                ordered.setSelection(ordered.getAdapter().getCount() - 1);
                notOrdered.setSelection(notOrdered.getAdapter().getCount() - 1);
                idleUntil(() -> false, 300);
            }
            // The ordered tab must reach page 3 with none of page 2's rows, and the not-ordered
            // tab page 4 with none of page 3's; the thread count may not grow.
            assertTrue(rows(ordered), rows(ordered).contains("第3页9") && !rows(ordered).contains("第2页"));
            assertTrue(rows(notOrdered), rows(notOrdered).contains("第4页9") && !rows(notOrdered).contains("第3页"));
            assertTrue(Backend.volleyThreads() <= threads);
        });
    }
}

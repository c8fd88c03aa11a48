/*
 * Covers the three-tab bill detail screen, whose collection, settlement and profit fragments share
 * a ViewPager, and its search flow. Helpers find each fragment's root view once all three exist,
 * read a page's total and row count, switch each page's inner sub-tab, and drive
 * BillDetailSearchActivity. The search button passes the current tab index as the extra current,
 * date fields are set through a dialog's MyDatePicker, and confirming finishes the search screen
 * and starts SearchResultActivity. Tests check totals per sub-tab, that results also reach the
 * open tab, input checks, and that quick switches show only the last sub-tab's rows. Others check
 * that refused first pages empty the lists and that switching adds no Volley threads.
 */
package com.jalnorel.cungualliance.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.fragment.GatheringFragment;
import com.jalnorel.cungualliance.fragment.ProfitFragment;
import com.jalnorel.cungualliance.fragment.SettlementFragment;
import com.jalnorel.cungualliance.view.MyDatePicker;
import com.jalnorel.cungualliance.view.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BillDetailTabActivityTest {

    @Before
    public void signIn() throws Exception {
        // Every test here runs as this seeded user, whose bills give the totals and row counts
        // asserted.
        Backend.get();
        Backend.signIn("13800000001");
    }

    /** The tab page of that fragment class, once the pager has made it. */
    private static View page(BillDetailTabActivity tabs, Class<? extends Fragment> type) throws Exception {
        // Waiting for three fragments means every tab page has been made, so a lookup for any of
        // the three classes can succeed.
        idleUntil(() -> tabs.getSupportFragmentManager().getFragments().size() == 3);
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Reached only if none of the fragments is of the requested class.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String total(View page) {
        return ((TextView) page.findViewById(R.id.tv_total_money)).getText().toString();
    }

    private static int rows(View page) {
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_container)).getList();
        return list.getAdapter().getCount();
    }

    /** The rows the list itself counts, as it last heard from its adapter. */
    private static int listed(View page) {
        // Unlike rows, this reads ListView.getCount, the count the list recorded at its last data
        // change; it can lag behind the adapter if the adapter changed without notifying the list.
        return ((PullToRefreshListView) page.findViewById(R.id.pull_container)).getList().getCount();
    }

    /** The three tab pages, once each has shown its first page (and its load-more has ended). */
    private static View[] loaded(BillDetailTabActivity tabs) throws Exception {
        View[] pages = {page(tabs, GatheringFragment.class), page(tabs, SettlementFragment.class), page(tabs, ProfitFragment.class)};
        // 4, 2 and 3 are the first-page sizes the stub returns for each tab's default sub-tab.
        idleUntil(() -> rows(pages[0]) == 4 && rows(pages[1]) == 2 && rows(pages[2]) == 3);
        // A fixed wait, because no visible state marks the moment each list's load-more has ended.
        idleUntil(() -> false, 500);
        return pages;
    }

    /** Each page's second tab (收款: 商城账单, 结算: 分润, 分润: 升级), then its first again if back. */
    private static void switchTabs(View[] pages, boolean back) {
        // The profit page names its sub-tabs differently, so it uses upgrade_fenrun_ll and
        // ordinary_fenrun_ll where the other two use fenrun_ll and getmoney_ll.
        pages[0].findViewById(R.id.fenrun_ll).performClick();
        pages[1].findViewById(R.id.fenrun_ll).performClick();
        pages[2].findViewById(R.id.upgrade_fenrun_ll).performClick();
        // With back set, each page sends a second request before its first has been answered,
        // which the quick-switch test relies on.
        if (back) {
            pages[0].findViewById(R.id.getmoney_ll).performClick();
            pages[1].findViewById(R.id.getmoney_ll).performClick();
            pages[2].findViewById(R.id.ordinary_fenrun_ll).performClick();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the tab bar's 搜索 and opens the search screen it starts. */
    private static BillDetailSearchActivity openSearch(BillDetailTabActivity tabs, int current) {
        tabs.findViewById(R.id.head_text_right).performClick();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        assertEquals(BillDetailSearchActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check instead of passing as tab 0.
        assertEquals(current, next.getIntExtra("current", -1));
        return Robolectric.buildActivity(BillDetailSearchActivity.class, next).setup().get();
    }

    /** Opens the date dialog of a date field, picks the day and confirms. */
    private static void pickDate(BillDetailSearchActivity search, int field, int year, int month, int day) {
        search.findViewById(field).performClick();
        // The dialog is the one most recently shown; its picker takes zero-based months, so month
        // 12 is set as 11.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((MyDatePicker) dialog.findViewById(R.id.myTimerPicker)).updateDate(year, month - 1, day);
        dialog.findViewById(R.id.sure_dia_btn).performClick();
    }

    /** Taps 确认 and opens the result screen it starts. */
    private static SearchResultActivity confirm(BillDetailSearchActivity search) {
        search.findViewById(R.id.head_text_right).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        // The search screen must finish itself once it has started the results screen.
        assertTrue(search.isFinishing());
        return Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
    }

    @Test
    public void tabsShowTheirTotalsAndADateSearchFindsTheCollectionsInRange() throws Exception {
        BillActivity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
        // right_tv on the bill list is the entry into the tab screen.
        bills.findViewById(R.id.right_tv).performClick();
        Intent next = shadowOf(bills).getNextStartedActivity();
        assertEquals(BillDetailTabActivity.class.getName(), next.getComponent().getClassName());
        BillDetailTabActivity tabs = Robolectric.buildActivity(BillDetailTabActivity.class, next).setup().get();

        View gathering = page(tabs, GatheringFragment.class);
        View settlement = page(tabs, SettlementFragment.class);
        // Both totals are awaited together because each tab's request is answered independently.
        idleUntil(() -> "￥1450.50".equals(total(gathering)) && "￥300.00".equals(total(settlement)));
        assertEquals("￥1450.50", total(gathering));
        assertEquals(4, rows(gathering));
        assertEquals("￥300.00", total(settlement));
        assertEquals(2, rows(settlement));
        View profit = page(tabs, ProfitFragment.class);
        assertEquals(3, rows(profit));

        // 换到商城账单、分润结算，再回到收款账单
        gathering.findViewById(R.id.fenrun_ll).performClick();
        settlement.findViewById(R.id.fenrun_ll).performClick();
        // After the switch the totals change to the second sub-tab's figures: 258.90 for 商城账单 and
        // 800.00 for 分润.
        idleUntil(() -> "￥258.90".equals(total(gathering)) && "￥800.00".equals(total(settlement)));
        assertEquals("￥258.90", total(gathering));
        assertEquals(2, rows(gathering));
        assertEquals("￥800.00", total(settlement));
        assertEquals(2, rows(settlement));
        // Going back reloads the 收款 data, so the first total and its four rows return.
        gathering.findViewById(R.id.getmoney_ll).performClick();
        idleUntil(() -> "￥1450.50".equals(total(gathering)));
        assertEquals(4, rows(gathering));

        // Index 0 is the collection tab, which is shown when the screen opens.
        BillDetailSearchActivity search = openSearch(tabs, 0);
        assertEquals("收款搜索", text(search, R.id.head_text_middle));
        // The range 1 to 9 December 2026 keeps three of the four seeded collections, whose total
        // is 1150.50 against 1450.50 for all four.
        pickDate(search, R.id.tv_starttime, 2026, 12, 1);
        pickDate(search, R.id.tv_endtime, 2026, 12, 9);
        assertEquals("2026-12-01", text(search, R.id.tv_starttime));
        SearchResultActivity found = confirm(search);
        assertEquals("搜索结果", text(found, R.id.head_text_middle));
        idleUntil(() -> "￥1150.50".equals(text(found, R.id.tv_total_money)));
        assertEquals("￥1150.50", text(found, R.id.tv_total_money));
        ListView results = found.findViewById(R.id.list_result);
        assertEquals(3, results.getAdapter().getCount());
        String newest = texts(results.getAdapter().getView(0, null, results));
        // Order numbers in result rows are partly masked with asterisks.
        assertTrue(newest, newest.contains("订单：SK2026120909***"));
        assertTrue(newest, newest.contains("￥1000.00\n方式：\n银联快捷"));

        // 搜索也送到了打开着的收款页
        idleUntil(() -> rows(gathering) == 3);
        assertEquals("￥1150.50", total(gathering));
        assertEquals(3, rows(gathering));

    }

    @Test
    public void profitPhoneSearchFindsThatMembersShares() throws Exception {
        BillDetailTabActivity tabs = Robolectric.buildActivity(BillDetailTabActivity.class).setup().get();
        View profit = page(tabs, ProfitFragment.class);
        ((ViewPager) tabs.findViewById(R.id.bill_detail_vp)).setCurrentItem(2);
        // Selecting the profit page at index 2 is what makes the search open as 分润搜索; here the
        // test waits for its three rows first.
        idleUntil(() -> rows(profit) == 3);
        assertEquals(3, rows(profit));

        BillDetailSearchActivity search = openSearch(tabs, 2);
        assertEquals("分润搜索", text(search, R.id.head_text_middle));
        // A phone search has no date row.
        assertEquals(View.GONE, search.findViewById(R.id.ll_date).getVisibility());
        Backend.type(search, R.id.ed_search, "13800000002");
        SearchResultActivity found = confirm(search);
        // Profit results hide the bottom total bar.
        assertEquals(View.GONE, found.findViewById(R.id.ll_buttom).getVisibility());
        ListView results = found.findViewById(R.id.list_result);
        idleUntil(() -> results.getAdapter().getCount() == 2);
        assertEquals(2, results.getAdapter().getCount());
        String row = texts(results.getAdapter().getView(0, null, results));
        // Member names in results are masked down to the surname plus asterisks.
        assertTrue(row, row.contains("李**"));
        assertTrue(row, row.contains("贡献分润\n￥15.20"));
        assertTrue(row, row.contains("wx:li_cunmin"));

        // As with dates, the phone filter also reaches the open profit tab, leaving two rows.
        idleUntil(() -> rows(profit) == 2);
        assertEquals(2, rows(profit));
    }

    @Test
    public void searchNeedsItsInputAndAnEmptyRangeFindsNothing() throws Exception {
        Intent byDate = new Intent(RuntimeEnvironment.getApplication(), BillDetailSearchActivity.class).putExtra("current", 1);
        BillDetailSearchActivity search = Robolectric.buildActivity(BillDetailSearchActivity.class, byDate).setup().get();
        assertEquals("结算搜索", text(search, R.id.head_text_middle));
        // Confirming without dates is refused with a toast and nothing starts.
        search.findViewById(R.id.head_text_right).performClick();
        assertEquals("请选择起止日期", ShadowToast.getTextOfLatestToast());
        pickDate(search, R.id.tv_starttime, 2026, 11, 1);
        // Clearing the earlier toast makes the next assertion prove a second refusal when only the
        // start date is set.
        ShadowToast.reset();
        search.findViewById(R.id.head_text_right).performClick();
        assertEquals("请选择起止日期", ShadowToast.getTextOfLatestToast());
        // No result screen starts and the search screen stays open.
        assertNull(shadowOf(search).getNextStartedActivity());
        assertFalse(search.isFinishing());

        Intent byPhone = new Intent(RuntimeEnvironment.getApplication(), BillDetailSearchActivity.class).putExtra("current", 2);
        BillDetailSearchActivity phone = Robolectric.buildActivity(BillDetailSearchActivity.class, byPhone).setup().get();
        // Whitespace-only input is treated as empty and gets the same refusal as no input.
        Backend.type(phone, R.id.ed_search, "  ");
        phone.findViewById(R.id.head_text_right).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(phone).getNextStartedActivity());

        Intent gathering = new Intent(RuntimeEnvironment.getApplication(), BillDetailSearchActivity.class).putExtra("current", 0);
        BillDetailSearchActivity dates = Robolectric.buildActivity(BillDetailSearchActivity.class, gathering).setup().get();
        // October 2026 holds no seeded collections, so the results screen must show its no-data
        // view.
        pickDate(dates, R.id.tv_starttime, 2026, 10, 1);
        pickDate(dates, R.id.tv_endtime, 2026, 10, 31);
        SearchResultActivity found = confirm(dates);
        View none = found.findViewById(R.id.no_serch_data);
        idleUntil(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.getVisibility());
    }

    @Test
    public void aTabLeftAndTakenAgainBeforeTheRepliesShowsOnlyItsOwnRows() throws Exception {
        View[] pages = loaded(Robolectric.buildActivity(BillDetailTabActivity.class).setup().get());
        // Each sub-tab is left and taken again before any reply arrives. Late answers for the
        // sub-tab that was left must not reach the list, so the totals and counts must equal the
        // starting ones.
        switchTabs(pages, true);
        // A long fixed wait so that every pending reply has arrived before the checks.
        idleUntil(() -> false, 1_500);
        assertEquals("￥1450.50", total(pages[0]));
        assertEquals(4, rows(pages[0]));
        assertEquals("￥300.00", total(pages[1]));
        assertEquals(2, rows(pages[1]));
        assertEquals(3, rows(pages[2]));
    }

    @Test
    public void aRefusedFirstPageEmptiesTheListShown() throws Exception {
        View[] pages = loaded(Robolectric.buildActivity(BillDetailTabActivity.class).setup().get());
        // One route answers with error 20001 and a login message; it is installed for the three
        // list endpoints only while the nested block runs.
        BackendServer.Route refused = form -> BackendServer.fail(20001, "请先登录");
        Backend.answering("api.php?m=orderFtf&a=bg_lists", refused, () ->
                Backend.answering("api.php?m=account&a=cashList", refused, () ->
                        Backend.answering("api.php?m=account&a=splitList", refused, () -> {
                            // Switching each page to its second sub-tab requests a first page,
                            // which now fails.
                            switchTabs(pages, false);
                            idleUntil(() -> rows(pages[0]) + rows(pages[1]) + rows(pages[2]) == 0);
                            for (View page : pages) {
                                // listed shows the ListView itself was told of the empty adapter,
                                // not just that the adapter is empty.
                                assertEquals(0, listed(page));
                                // ListView throws an IllegalStateException when it lays out with
                                // an adapter whose count differs from its recorded one, so this
                                // layout pass and the idle after it check that the two agree.
                                page.findViewById(R.id.pull_container).requestLayout();
                            }
                            idleUntil(() -> false, 200);
                        })));
    }

    @Test
    public void tabSwitchesStartNoRequestQueueOfTheirOwn() throws Exception {
        View[] pages = loaded(Robolectric.buildActivity(BillDetailTabActivity.class).setup().get());
        // Counts live Volley threads before switching; if each request built its own queue,
        // repeated switches would add dispatcher threads.
        long threads = Backend.volleyThreads();
        for (int i = 0; i < 3; i++) {
            switchTabs(pages, true);
            idleUntil(() -> false, 300);
        }
        // <= lets threads end in the meantime but allows none to be added.
        assertTrue(Backend.volleyThreads() <= threads);
    }
}

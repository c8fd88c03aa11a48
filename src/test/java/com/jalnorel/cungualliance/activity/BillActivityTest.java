/*
 * Exercises the bill list, which the first test reaches from the 我 tab of MainActivity. Tests
 * cover its spending and income totals and the first page of rows, a second page loaded by
 * scrolling to the last row, and pull-to-refresh from synthetic touch events. Others open a row's
 * details screen and show the empty state for a user with no bills. Helpers reach the inner
 * ListView of PullToRefreshListView and build rows straight from the adapter, flattening them into
 * newline-joined texts. @Before makes the stub backend available, and each test signs in as the
 * user whose seeded bills it expects.
 */
package com.jalnorel.cungualliance.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.view.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillActivityTest {

    @Before
    public void startBackend() throws Exception {
        Backend.get();
    }

    private static ListView list(BillActivity bills) {
        return ((PullToRefreshListView) bills.findViewById(R.id.pull_container)).getList();
    }

    private static String row(ListView list, int position) {
        // A fresh row view is built from the adapter with no recycled view, so rows outside the
        // visible area can be read too; the tests match newline-separated fragments of its text.
        return texts(list.getAdapter().getView(position, null, list));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Drags the list down far enough to refresh, as a finger would. */
    private static void pull(PullToRefreshListView view) {
        // All four events share the down time t, as one gesture must, and their event times step
        // 10 apart.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // The first move of 50 starts the drag; the second, to y=400, carries it far down before
        // the finger lifts at the same point.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void billListFromTheMeTabShowsTotalsTwoPagesAndRefreshes() throws Exception {
        Backend.signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The 我 tab's content is created after the click, so the bill entry is only found after
        // idling.
        main.findViewById(R.id.main_user).performClick();
        idleUntil(() -> main.findViewById(R.id.my_bill_rl) != null);
        main.findViewById(R.id.my_bill_rl).performClick();
        // Robolectric records the intent MainActivity started without launching it; the test
        // builds BillActivity from it by hand.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BillActivity.class.getName(), next.getComponent().getClassName());

        BillActivity bills = Robolectric.buildActivity(BillActivity.class, next).setup().get();
        ListView list = list(bills);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals("账单", text(bills, R.id.head_text_title));
        assertEquals("支出 ￥1100.00", text(bills, R.id.bill_total_money_out));
        assertEquals("收入 ￥607.33", text(bills, R.id.bill_total_money_in));
        String newest = row(list, 0);
        assertTrue(newest, newest.contains("分润收益提现：\n-300.00元\n张村长\n"));
        assertTrue(newest, newest.contains("TX202612140001\n2026-12-14 19:15:00"));

        // 滚到底加载第二页
        list.setSelection(list.getAdapter().getCount() - 1);
        // Selecting the last row makes the list request the next page; a count of 12 means the
        // second page was appended to the first.
        idleUntil(() -> list.getAdapter().getCount() == 12);
        assertEquals(12, list.getAdapter().getCount());
        String oldest = row(list, 11);
        assertTrue(oldest, oldest.contains("分润收益：\n+36.80元\n李村民\n"));

        // 下拉刷新重新取第一页
        list.setSelection(0);
        // The pull is made with the list at its top, so the test waits until the scroll back has
        // taken effect.
        idleUntil(() -> list.getFirstVisiblePosition() == 0);
        // A refresh installs a new adapter, so a change of adapter identity is how the test
        // detects that the refresh finished.
        ListAdapter before = list.getAdapter();
        pull(bills.findViewById(R.id.pull_container));
        idleUntil(() -> list.getAdapter() != before);
        assertNotSame(before, list.getAdapter());
        // Once the refresh ends, the header label returns to its idle text.
        assertEquals("下拉刷新", text(bills, R.id.pull_head_text));
    }

    @Test
    public void aBillRowOpensItsDetails() throws Exception {
        Backend.signIn("13800000001");
        BillActivity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
        ListView list = list(bills);
        idleUntil(() -> list.getAdapter() != null);

        // The row view is built from the adapter and passed as the clicked view; position 1 is the
        // second row, whose bill id the extra must carry as 11.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent next = shadowOf(bills).getNextStartedActivity();
        assertEquals(BillDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("bill_id"));

        BillDetailsActivity details = Robolectric.buildActivity(BillDetailsActivity.class, next).setup().get();
        // Details load asynchronously, so the money field stays empty until the reply is shown.
        idleUntil(() -> text(details, R.id.bill_details_money).length() > 0);
        assertEquals("账单明细", text(details, R.id.head_text_title));
        assertEquals("+150.00", text(details, R.id.bill_details_money));
        assertEquals("赵六", text(details, R.id.bill_details_name));
        assertEquals("13800000005", text(details, R.id.bill_details_mobile));
        assertEquals("订单号：YX202612110001", text(details, R.id.bill_details_sn));
        assertEquals("下单时间：2026-12-11 08:50:00", text(details, R.id.bill_details_time));
        ImageView badge = details.findViewById(R.id.bill_details_img);
        // getCreatedFromResId tells which drawable resource the badge image was set from.
        assertEquals(R.drawable.level_mg_0, shadowOf(badge.getDrawable()).getCreatedFromResId());

        details.findViewById(R.id.head_img_left).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void noBillsShowsTheEmptyViewAndAPullEndsItsSpinner() throws Exception {
        // This user has no seeded bills, so the list must show its empty view.
        Backend.signIn("13800000002");
        BillActivity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
        View empty = bills.findViewById(R.id.no_bill_data);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());

        pull(bills.findViewById(R.id.pull_container));
        // Checked right after the pull, before any idling, while the refresh is still in progress.
        assertEquals("正在刷新...", text(bills, R.id.pull_head_text));
        // Even with no data to show, the refresh must end and reset the header label.
        idleUntil(() -> "下拉刷新".equals(text(bills, R.id.pull_head_text)));
        assertEquals("下拉刷新", text(bills, R.id.pull_head_text));
    }
}

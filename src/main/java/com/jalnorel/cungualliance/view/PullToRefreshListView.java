/*
 * Lets the user drag a list down from its top to reveal a header, and release it past a set height
 * to start a refresh. onInterceptTouchEvent takes the gesture from the list only for a downward
 * drag while the list sits at its top. onTouchEvent then sizes the header and moves through the
 * states. setState updates the header's text and spinner and notifies the listener only when the
 * state actually changes. After a release the header stays open at refreshHeight until the caller
 * calls onRefreshComplete.
 */
package com.jalnorel.cungualliance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnorel.cungualliance.R;

/**
 * 下拉刷新的ListView：上方是刷新头，下方是列表(id pull_list)。
 * 列表在顶部时向下拖动拉出刷新头，拉过一定高度后松开进入刷新状态(3)并通知监听，
 * 数据回来后调用 onRefreshComplete() 收起刷新头。加载更多由使用者在 getList() 上设置的滚动监听完成。
 */
public class PullToRefreshListView extends LinearLayout {
    /** 状态：普通 */
    private static final int STATE_NORMAL = 0;
    /** 状态：下拉中，未到松开刷新的高度 */
    private static final int STATE_PULL = 1;
    /** 状态：已到高度，松开即刷新 */
    private static final int STATE_RELEASE = 2;
    /** 状态：正在刷新 */
    private static final int STATE_REFRESHING = 3;

    private View head;
    private TextView head_text;
    private ProgressBar head_progress;
    private ListView list;

    /**
     * Changed only through setState, which ignores repeats, so the listener hears each change
     * once.
     */
    private int state = STATE_NORMAL;
    private OnChangeStateListener listener;

    private int touchSlop;
    private int refreshHeight;// 松开刷新需要拉出的高度
    /**
     * downY is the finger's y at ACTION_DOWN. dragging turns on once the finger has moved more
     * than touchSlop downward with the list at its top, and it stays on until up or cancel.
     */
    private float downY;
    private boolean dragging;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflated with attachToRoot true, so the lookups below search the inflated children of
        // this layout.
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_view, this, true);
        head = findViewById(R.id.pull_head);
        head_text = (TextView) findViewById(R.id.pull_head_text);
        head_progress = (ProgressBar) findViewById(R.id.pull_head_progress);
        list = (ListView) findViewById(R.id.pull_list);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The threshold is 60 dp; on a 3.0-density screen the header must reach 180 px.
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        setHeadHeight(0);
    }

    /**
     * 状态改变的监听，state 取 0 普通、1 下拉中、2 松开刷新、3 正在刷新
     */
    public interface OnChangeStateListener {
        void onChangeState(PullToRefreshListView container, int state);
    }

    public void setOnChangeStateListener(OnChangeStateListener listener) {
        this.listener = listener;
    }

    /**
     * 内部的列表
     */
    public ListView getList() {
        return list;
    }

    /**
     * 刷新完成，收起刷新头
     */
    public void onRefreshComplete() {
        // Collapses first, then sets STATE_NORMAL, which notifies the listener unless the state is
        // already normal.
        setHeadHeight(0);
        setState(STATE_NORMAL);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every new gesture resets the start point and the drag flag, so distances are
                // always measured from the current touch.
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once this returns true, the list receives a cancel and later events of the
                // gesture go to onTouchEvent here.
                if (state != STATE_REFRESHING && ev.getY() - downY > touchSlop && isListAtTop()) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claiming the down keeps the rest of the gesture coming here when it reaches this
                // view directly.
                return true;
            case MotionEvent.ACTION_MOVE:
                // During a refresh, moves are consumed but leave the header unchanged.
                if (state == STATE_REFRESHING) {
                    return true;
                }
                float dy = ev.getY() - downY;
                // Starts the drag for gestures that reached this view without going through
                // interception.
                if (!dragging && dy > touchSlop && isListAtTop()) {
                    dragging = true;
                }
                if (dragging) {
                    // 阻尼：拉出的高度为手指移动距离的一半
                    int height = Math.max(0, (int) (dy / 2));
                    setHeadHeight(height);
                    // With refreshHeight 180, a finger 200 px below downY gives height 100 and
                    // STATE_PULL, and 360 px gives STATE_RELEASE. Moving above downY clamps the
                    // height to 0 and returns to STATE_NORMAL.
                    setState(height >= refreshHeight ? STATE_RELEASE : (height > 0 ? STATE_PULL : STATE_NORMAL));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Releasing past the threshold snaps the header to exactly refreshHeight and
                    // enters STATE_REFRESHING, which the listener sees. Short of the threshold,
                    // the header collapses instead.
                    if (state == STATE_RELEASE) {
                        setHeadHeight(refreshHeight);
                        setState(STATE_REFRESHING);
                    } else if (state != STATE_REFRESHING) {
                        setHeadHeight(0);
                        setState(STATE_NORMAL);
                    }
                }
                // Up and cancel are consumed whether or not a drag took place.
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** 列表为空，或第一项完整显示在顶部 */
    private boolean isListAtTop() {
        // A list with no child views counts as being at the top, so an empty list can still be
        // pulled.
        if (list.getChildCount() == 0) {
            return true;
        }
        // The first row must be position 0 and must not sit above the top padding; a row scrolled
        // up even 1 px fails this test and blocks the pull.
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    private void setHeadHeight(int height) {
        // Reuses the header's existing layout params, so pull_head must already have params from
        // its layout.
        ViewGroup.LayoutParams lp = head.getLayoutParams();
        lp.height = height;
        head.setLayoutParams(lp);
    }

    private void setState(int newState) {
        // A move that leaves the state unchanged neither resets the text nor calls the listener.
        if (state == newState) {
            return;
        }
        state = newState;
        switch (state) {
            case STATE_PULL:
                head_progress.setVisibility(View.GONE);
                head_text.setText("下拉刷新");
                break;
            case STATE_RELEASE:
                head_progress.setVisibility(View.GONE);
                head_text.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                head_progress.setVisibility(View.VISIBLE);
                head_text.setText("正在刷新...");
                break;
            // STATE_NORMAL lands here.
            default:
                head_progress.setVisibility(View.GONE);
                head_text.setText("下拉刷新");
                break;
        }
        if (listener != null) {
            listener.onChangeState(this, state);
        }
    }
}

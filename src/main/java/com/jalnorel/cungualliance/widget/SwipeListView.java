package com.jalnorel.cungualliance.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows slide left to show a right pane. Each row is a horizontal layout: a left
 * part as wide as the list and a right part getRightViewWidth() pixels wide past the edge (see
 * SwipeAdapter); a horizontal drag scrolls the row, and on release it snaps open or shut. Only one
 * row is open at a time; a new touch on another row, or a change of the adapter's data, shuts it.
 */
public class SwipeListView extends ListView {

    // 右侧按钮区宽度（dp）
    private static final int RIGHT_VIEW_WIDTH_DP = 80;

    private int mRightViewWidth;
    private int mTouchSlop;

    private float mFirstX;
    private float mFirstY;
    // null：还没判断出方向；true：横向滑动；false：纵向滚动
    private Boolean mIsHorizontal;
    // 手指按下的那一行
    private View mCurrentItemView;
    // 右侧已经展开的那一行
    private View mShownItemView;

    private ListAdapter mAdapter;
    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            hideAll();
        }

        @Override
        public void onInvalidated() {
            hideAll();
        }
    };

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRightViewWidth = (int) (RIGHT_VIEW_WIDTH_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 右侧区域的宽度（像素）
     */
    public int getRightViewWidth() {
        return mRightViewWidth;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The same adapter may be set again, so the observer is always taken off the old one
        // first.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        super.setAdapter(adapter);
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        hideAll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mFirstX = ev.getX();
            mFirstY = ev.getY();
            mIsHorizontal = null;
            int position = pointToPosition((int) mFirstX, (int) mFirstY);
            mCurrentItemView = position == INVALID_POSITION ? null
                    : getChildAt(position - getFirstVisiblePosition());
            if (mShownItemView != null && mShownItemView != mCurrentItemView) {
                hideRight(mShownItemView);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A row child that takes the touch (the right pane's button) gives it up to a sideways
        // drag.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mCurrentItemView != null
                && isHorizontalDrag(ev)) {
            mIsHorizontal = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mIsHorizontal == null && mCurrentItemView != null) {
                    if (isHorizontalDrag(ev)) {
                        mIsHorizontal = true;
                        // 取消列表自己的按下状态，这次触摸不再算点击
                        cancelSuper(ev);
                    } else if (Math.abs(ev.getY() - mFirstY) > mTouchSlop) {
                        mIsHorizontal = false;
                    }
                }
                if (Boolean.TRUE.equals(mIsHorizontal)) {
                    int start = mCurrentItemView == mShownItemView ? mRightViewWidth : 0;
                    int scrollX = start - (int) (ev.getX() - mFirstX);
                    scrollX = Math.max(0, Math.min(mRightViewWidth, scrollX));
                    mCurrentItemView.scrollTo(scrollX, 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Boolean.TRUE.equals(mIsHorizontal)) {
                    if (mCurrentItemView.getScrollX() > mRightViewWidth / 2) {
                        showRight(mCurrentItemView);
                    } else {
                        hideRight(mCurrentItemView);
                    }
                    cancelSuper(ev);
                    mIsHorizontal = null;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mFirstX);
        float dy = Math.abs(ev.getY() - mFirstY);
        return dx > mTouchSlop && dx > dy;
    }

    private void cancelSuper(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void showRight(View view) {
        view.scrollTo(mRightViewWidth, 0);
        mShownItemView = view;
    }

    private void hideRight(View view) {
        view.scrollTo(0, 0);
        if (mShownItemView == view) {
            mShownItemView = null;
        }
    }

    // 行视图会被复用，数据变化后全部收起
    private void hideAll() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).scrollTo(0, 0);
        }
        mShownItemView = null;
    }
}

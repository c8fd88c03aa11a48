package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for SmartRefreshLayout's load-more listener.
 */
public interface OnLoadmoreListener {

    /** Called when the list is pushed up at its end. */
    void onLoadmore(RefreshLayout refreshlayout);
}

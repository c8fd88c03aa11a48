package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for SmartRefreshLayout's pull-down listener.
 */
public interface OnRefreshListener {

    /** Called when the list is pulled down at its top. */
    void onRefresh(RefreshLayout refreshlayout);
}

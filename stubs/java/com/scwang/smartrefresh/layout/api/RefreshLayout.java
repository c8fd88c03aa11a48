package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's layout interface: what a refresh or load-more listener is
 * handed, so it can close the indicator it caused.
 */
public interface RefreshLayout {

    /** Hides the pull-down indicator. */
    void finishRefresh();

    /** Hides the load-more indicator. */
    void finishLoadmore();
}

// Stand-in for TwinklingRefreshLayout's RefreshListenerAdapter
// (com.lcodecore.tkrefreshlayout.RefreshListenerAdapter): the pull-down and pull-up callbacks.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    /** The user pulled down at the top; end it with finishRefreshing(). */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** The user pulled up at the bottom; end it with finishLoadmore(). */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}

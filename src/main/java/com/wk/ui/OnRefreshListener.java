/*
 * Callbacks the list fires after a released pull and after scrolling stops at its last row.
 */
package com.wk.ui;

/**
 * RefreshListView 的回调：下拉刷新与滑到底部加载更多
 */
public interface OnRefreshListener {

	void onDownPullRefresh();

	void onLoadingMore();
}

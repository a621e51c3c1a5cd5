/*
 * Callback with one no-argument method, invoked when a refresh is requested.
 */
package com.iflytek.ichang.views;

public interface OnRefreshListener {
	public void onRefresh();
}

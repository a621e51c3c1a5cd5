/*
 * Handles the reply for the page number held by the activity. On success it merges the body into
 * themes and, for network replies, advances the page. On no data or an error, it picks a state
 * based on whether this is the first page and whether a network is connected. The same callback
 * serves both cached and network replies for one page.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.ToastUtil;

import java.util.List;
import com.iflytek.ttk.chang.R;

/**
 * Applies one page of theme results, or picks the empty or error state.
 */
final class ThemeListPageCallback implements HttpCallback {

	/**
	 * Its page field is shared state: it is read to spot the first page and incremented here after
	 * a network success.
	 */
	final ThemeListActivity activity;
	
	ThemeListPageCallback(final ThemeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void resultUI(VolleyError error, HttpResponse response) {
		// Only the first page's request stops the pull-to-refresh indicator.
		if (1 == this.activity.page) {
			this.activity.pullToRefresh.onRefreshComplete();
		}
		if (response.result.isSuccess()) {
			List listBody = response.result.getListBody(ThemeInfo.class);
			// A null body adds nothing, but the adapter is still notified and loading still
			// completes, so on page 1 the old list stays.
			if (listBody != null) {
				// Page 1 replaces the list and puts the stored recommended theme, if any, at the
				// top.
				if (this.activity.page == 1) {
					this.activity.themes.clear();
					// The stored theme is looked up by class in PreferenceHelper and may be null.
					ThemeInfo recommendTheme = PreferenceHelper.getInstance(this.activity.context).getObject(ThemeInfo.class);
					if (recommendTheme != null) {
						this.activity.themes.add(recommendTheme);
					}
				}
				this.activity.themes.addAll(listBody);
			}
			this.activity.adapter.notifyDataSetChanged();
			// Loading completes even when the page added no items.
			ThemeListActivity.completeLoading(this.activity);
			// Cached responses do not advance the page, so the network reply for the same page
			// still follows.
			if (!response.fromCache) {
				this.activity.page++;
			}
		} else if (response.result.isNotData()) {
			if (1 == this.activity.page) {
				ThemeListActivity.showNoThemes(this.activity);
			} else {
				ThemeListActivity.completeLoadingNoMore(this.activity);
			}
		} else if (NetworkUtils.isNetworkConnected(this.activity.context)) {
			ThemeListActivity.showLoadError(this.activity);
		} else {
			if (1 == this.activity.page) {
				ThemeListActivity.showNetworkError(this.activity);
			} else {
				ThemeListActivity.showLoadError(this.activity);
			}
			ToastUtil.showShortToast(R.string.state_network_unavailable);
		}
	}
}

/*
 * Applies a chorus star response to the fragment: it stops the pull animation, updates items, page
 * and the page loader, shows hints for empty or failed results, and always notifies the adapter.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.util.List;

final class ChorusStarResultCallback implements FirstResultCallback {
	/**
	 * When true, items are cleared before the response is checked, so a failed refresh leaves an
	 * empty list with the no-network hint.
	 */
	final boolean refresh;
	final ChorusStarFragment fragment;

	ChorusStarResultCallback(ChorusStarFragment fragment, boolean refresh) {
		this.fragment = fragment;
		this.refresh = refresh;
	}

	@Override
	public final void resultUI(VolleyError error, HttpResponse response) {
		this.fragment.listView.onRefreshComplete();
		if (this.refresh) {
			this.fragment.items.clear();
		}
		if (response.result.isSuccess()) {
			// Example: page 1 with 20 songs makes page 2 and reports 20 items along with the
			// negated isNotData flag.
			++this.fragment.page;
			List songs = response.result.getListBody(Song.class);
			if (EmptyUtils.isNotEmpty(songs)) {
				this.fragment.items.addAll(songs);
			}
			this.fragment.pageLoader.onDataLoaded(!response.result.isNotData(),
					this.fragment.page, this.fragment.items.size(), null);
		} else if (response.result.isNotData()) {
			// The empty tip shows only if nothing is listed yet.
			if (this.fragment.items.isEmpty()) {
				this.fragment.hintView.showMessage(this.fragment
						.getString(R.string.chorus_hot_star_empty_tips));
			}
			this.fragment.pageLoader.onDataLoaded(!response.result.isNotData(),
					this.fragment.page, this.fragment.items.size(), null);
		} else {
			this.fragment.pageLoader.setState(LoadStatus.error);
			if (this.fragment.items.isEmpty()) {
				this.fragment.hintView.showState(HintType.NO_NETWORK);
			}
			// The toast needs a connection, so offline failures show only the hint.
			if (NetworkUtils.isNetworkConnected(IchangApplication
					.getAppContext())) {
				ToastUtil.showShortToast(R.string.request_fail);
			}
		}
		this.fragment.adapter.notifyDataSetChanged();
	}
}

/*
 * Applies one chorus-friend page reply to the fragment's items, page counter, pageLoader, hintView
 * and adapter. The reset flag, fixed per request, decides whether the reply replaces or extends
 * the list. A success appends the page and advances the count, a no-data reply stops paging, and
 * any other reply marks the loader failed; the adapter is refreshed after each.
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

final class ChorusFriendResultCallback implements FirstResultCallback {
	final ChorusFriendFragment fragment;
	final boolean reset;

	ChorusFriendResultCallback(ChorusFriendFragment fragment, boolean reset) {
		this.fragment = fragment;
		this.reset = reset;
	}

	public final void resultUI(VolleyError error, HttpResponse response) {
		fragment.listView.onRefreshComplete();
		// The list is cleared before the outcome is checked, so a failed reset leaves it empty and
		// the no-network hint shows.
		if (reset) {
			fragment.items.clear();
		}
		if (response.result.isSuccess()) {
			fragment.page++;
			List<Song> newItems = response.result.getListBody(Song.class);
			if (EmptyUtils.isNotEmpty(newItems)) {
				fragment.items.addAll(newItems);
			}
			fragment.pageLoader.onDataLoaded(response.result.isNotData() ? false : true,
					fragment.page, fragment.items.size(), null);
		} else if (response.result.isNotData()) {
			if (fragment.items.isEmpty()) {
				fragment.hintView.showState(HintType.NO_CHORUS_FRIEND);
			}
			// Inside this branch isNotData is true, so the loader always hears that no pages
			// remain.
			fragment.pageLoader.onDataLoaded(response.result.isNotData() ? false : true,
					fragment.page, fragment.items.size(), null);
		} else {
			fragment.pageLoader.setState(LoadStatus.error);
			if (fragment.items.isEmpty()) {
				fragment.hintView.showState(HintType.NO_NETWORK);
			}
			// The load-failed toast appears only while the device is connected.
			if (NetworkUtils.isNetworkConnected(IchangApplication.getAppContext())) {
				ToastUtil.showShortToast(R.string.load_failed);
			}
		}
		fragment.adapter.notifyDataSetChanged();
	}
}

/*
 * Applies one hot-chorus page reply to the fragment's items, page counter, pageLoader, hintView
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

final class ChorusHotResultCallback implements FirstResultCallback {
	final ChorusHotFragment fragment;

	final boolean reset;

	ChorusHotResultCallback(ChorusHotFragment fragment, boolean reset) {
		this.fragment = fragment;
		this.reset = reset;
	}

	public final void resultUI(VolleyError error, HttpResponse response) {
		fragment.listView.onRefreshComplete();
		if (reset) {
			fragment.items.clear();
		}
		if (response.result.isSuccess()) {
			// The page count rises on any success, even one carrying no songs.
			fragment.page++;
			List<Song> newItems = response.result.getListBody(Song.class);
			if (EmptyUtils.isNotEmpty(newItems)) {
				fragment.items.addAll(newItems);
			}
			fragment.pageLoader.onDataLoaded(response.result.isNotData() ? false : true,
					fragment.page, fragment.items.size(), null);
		} else if (response.result.isNotData()) {
			if (fragment.items.isEmpty()) {
				// Only an empty list shows the no-hot-chorus text; with rows already loaded the
				// hint is left as it was.
				fragment.hintView.showMessage(fragment.getString(R.string.no_hot_chorus));
			}
			fragment.pageLoader.onDataLoaded(response.result.isNotData() ? false : true,
					fragment.page, fragment.items.size(), null);
		} else {
			fragment.pageLoader.setState(LoadStatus.error);
			if (fragment.items.isEmpty()) {
				fragment.hintView.showState(HintType.NO_NETWORK);
			}
			if (NetworkUtils.isNetworkConnected(IchangApplication.getAppContext())) {
				ToastUtil.showShortToast(R.string.load_failed);
			}
		}
		fragment.adapter.notifyDataSetChanged();
	}
}

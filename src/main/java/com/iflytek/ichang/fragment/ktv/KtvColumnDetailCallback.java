/*
 * Handles the response to a paged song-list request for the column detail fragment. It writes the
 * result straight into that fragment's shared song list, page counter, adapter and loading view. A
 * success on page 1 replaces the list, and later pages are appended to it. A no-data result marks
 * paging as finished and refreshes the footer.
 */
package com.iflytek.ichang.fragment.ktv;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.ktv.KtvSongResourceEntity;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

import java.util.List;

final class KtvColumnDetailCallback implements HttpCallback {
	final KtvColumnDetailFragment fragment;

	KtvColumnDetailCallback(KtvColumnDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void resultUI(VolleyError e, HttpResponse result) {
		this.fragment.dismissLoadingDialog();
		if (result.result.isSuccess()) {
			if (this.fragment.page == 1) {
				this.fragment.songs.clear();
			}
			List<KtvSongResourceEntity> pageSongs = result.result.getListBody("list", KtvSongResourceEntity.class);
			int total = result.result.getBody("total", Integer.class);

			if (pageSongs != null) {
				this.fragment.songs.addAll(pageSongs);
			}

			// Only a network response advances the page counter, so a cached response leaves the
			// next request on the same page.
			if (!result.fromCache) {
				this.fragment.page = this.fragment.page + 1;
			}

			this.fragment.adapter.notifyDataSetChanged();
			// The flag is true while the adapter holds fewer rows than the server's total: for
			// example, 20 of 45 gives true, and 45 of 45 gives false.
			this.fragment.loadingView.setLoadComplete(this.fragment.adapter.getCount() < total);

		} else if (result.result.isNotData()) {
			KtvColumnDetailFragment.markNoMorePages(this.fragment);
			this.fragment.adapter.notifyDataSetChanged();
			this.fragment.loadingView.onDataLoaded(true, this.fragment.page, this.fragment.songs.size(), null);
		}
	}
}

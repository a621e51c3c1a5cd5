/*
 * Retry hook for the search-result list: when the action completes it asks the fragment to load
 * its next page again.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

/**
 * 重试监听器
 * 
 */

final class SearchedArtistAndSongRetryListener implements ActionListener {
	final SearchedArtistAndSongFragment fragment;

	SearchedArtistAndSongRetryListener(SearchedArtistAndSongFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete() {
		fragment.loadNextPage();
	}
}

/*
 * Click handler that makes the search-result fragment request its next page of results.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * 点击重新搜索监听器
 * 
 */

final class SearchedArtistAndSongClickListener implements View.OnClickListener {
	final SearchedArtistAndSongFragment fragment;

	SearchedArtistAndSongClickListener(SearchedArtistAndSongFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.loadNextPage();
	}
}

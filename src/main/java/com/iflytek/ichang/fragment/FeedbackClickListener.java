/*
 * Click handler that opens the suggestion-feedback screen through its no-song entry point, using
 * the search-result fragment's host activity as the launching context.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

import com.iflytek.ichang.activity.setting.SuggestionFeedbackActivity;

/**
 * 意见反馈
 * 
 */
final class FeedbackClickListener implements View.OnClickListener {
	final SearchedArtistAndSongFragment fragment;

	FeedbackClickListener(SearchedArtistAndSongFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		SuggestionFeedbackActivity.startNoSong(fragment.getHostActivity());
	}
}

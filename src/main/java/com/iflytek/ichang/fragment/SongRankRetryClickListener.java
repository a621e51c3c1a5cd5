package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * Retry button for the song rank list. It calls loadSongs again on the fragment.
 */
final class SongRankRetryClickListener implements View.OnClickListener
{
	final SongRankFragment	fragment;

	SongRankRetryClickListener(SongRankFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.loadSongs();
	}
}

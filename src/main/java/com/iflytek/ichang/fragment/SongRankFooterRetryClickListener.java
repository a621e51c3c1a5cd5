package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * A second retry click listener that also just reloads songs.
 */
final class SongRankFooterRetryClickListener implements View.OnClickListener
{
	final SongRankFragment	fragment;

	SongRankFooterRetryClickListener(SongRankFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.loadSongs();
	}
}

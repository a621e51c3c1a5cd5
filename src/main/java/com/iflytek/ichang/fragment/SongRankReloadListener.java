/*
 * When the loading action completes, asks SongRankFragment to load songs again through loadSongs.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

final class SongRankReloadListener implements ActionListener
{
	final SongRankFragment	fragment;

	SongRankReloadListener(SongRankFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onComplete()
	{
		fragment.loadSongs();
	}
}

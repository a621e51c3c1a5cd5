/*
 * Caches the views of one requested-song row so RequestedSongAdapter can rebind them without new
 * findViewById lookups.
 */
package com.iflytek.ichang.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SongRowViewHolder {
	final RequestedSongAdapter adapter;

	TextView indexView;

	TextView nameView;

	TextView singerView;

	ImageView deleteButton;

	ImageView videoIcon;

	ImageView oldSongIcon;

	SongRowViewHolder(RequestedSongAdapter aAdapter) {
		adapter = aAdapter;
	}
}

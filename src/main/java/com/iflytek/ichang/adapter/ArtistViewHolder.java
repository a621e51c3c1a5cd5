/*
 * Holds the views of one singer row so SongArtistAdapter can rebind them without new lookups, and
 * links each holder back to its owning adapter.
 */
package com.iflytek.ichang.adapter;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.views.CircleImageView;

public final class ArtistViewHolder {// 歌手

    public CircleImageView posterView;

    public TextView nameView;
    public TextView songCountView;

    public ArtistViewHolder(SongArtistAdapter owner) {
        this.owner = owner;
    }

    final SongArtistAdapter owner;

    public View rowView;
}

/*
 * Plain holder of one song row's child views, filled by SongArtistAdapter.createItemView and kept
 * as the row's tag, where getView checks its class before reusing a recycled view.
 */
package com.iflytek.ichang.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one song row. The toggle listeners redraw selectView through setSelectedState.
 */
public final class SelectableSongViewHolder {

    public ImageView videoIcon;
    public ImageView scoreIcon;
    public ImageView oldIcon;
    public ImageView selectView;

    public TextView nameView;
    public TextView artistView;
    public TextView sizeView;

    public Button addButton;

    public SelectableSongViewHolder(SongArtistAdapter owner) {
        this.owner = owner;
    }

    final SongArtistAdapter owner;

    public View rowView;

}

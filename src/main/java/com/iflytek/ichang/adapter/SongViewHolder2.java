package com.iflytek.ichang.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one song row. The toggle listeners redraw selectIcon through setSelectedState.
 */
public final class SongViewHolder2 {

    public ImageView cover;
    public ImageView badge;
    public ImageView avatar;
    public ImageView selectIcon;

    public TextView titleText;
    public TextView subtitleText;
    public TextView durationText;

    public Button actionButton;

    public SongViewHolder2(SongArtistAdapter owner) {
        this.owner = owner;
    }

    final SongArtistAdapter owner;

    public View itemView;

}

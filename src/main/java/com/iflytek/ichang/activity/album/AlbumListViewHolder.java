/*
 * Holds the three views of an album row so AlbumListAdapter can rebind recycled rows.
 */
package com.iflytek.ichang.activity.album;

import android.widget.ImageView;
import android.widget.TextView;

public final class AlbumListViewHolder {
    TextView nameView;
    TextView countView;
    ImageView coverView;

}

/*
 * Holds a room type row's label and check icon for recycled rows.
 */
package com.iflytek.ichang.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder - 合唱房间类型列表
 *
 */
public final class RoomTypeViewHolder {
    public TextView label;
    public ImageView checkIcon;
}

/*
 * Holds the icon and label views of one list row for reuse.
 */
package com.iflytek.ichang.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder - 带图标和文字列表
 *
 */
public final class IconLabelViewHolder {
    public ImageView icon;
    public TextView label;
}

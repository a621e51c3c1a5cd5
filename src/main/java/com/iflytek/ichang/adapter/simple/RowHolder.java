/*
 * Caches one row's views plus the text view's original colors, which TextRowAdapter restores
 * whenever no text color is set.
 */
package com.iflytek.ichang.adapter.simple;

import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class RowHolder {
    ImageView icon;
    TextView text;
    ImageView rightIcon;
    LinearLayout container;
    ColorStateList textColors;
}

/*
 * Caches a label row's text view in the row's tag.
 */
package com.iflytek.ichang.adapter;

import android.widget.TextView;

public final class LabelViewHolder {
	TextView textView;
}

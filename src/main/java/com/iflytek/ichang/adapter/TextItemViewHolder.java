/*
 * Caches a text row's message view and delete button in the row's tag.
 */
package com.iflytek.ichang.adapter;

import android.view.View;
import android.widget.TextView;

public final class TextItemViewHolder {
	public TextView textView;
	public View deleteView;
}

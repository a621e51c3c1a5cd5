/*
 * Caches a toggle row's button text view in the row's tag.
 */
package com.iflytek.ichang.adapter;

import android.widget.TextView;

public final class ToggleItemViewHolder {
	public TextView toggleView;
}

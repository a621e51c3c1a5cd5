/*
 * Callbacks for MixedItemAdapter rows: tapping text, tapping the toggle, and deleting text.
 */
package com.iflytek.ichang.adapter;

public interface MixedItemListener {
	void onItemClick(String item);

	void onToggleClick(boolean isToggleOn);

	void onItemDelete(String item);
}

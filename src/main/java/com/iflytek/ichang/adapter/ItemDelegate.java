/*
 * layoutId names the layout, inflateUI gets its inflated root, and refreshItem binds one item
 * given its position and the total count.
 */
package com.iflytek.ichang.adapter;

import android.view.View;

/**
 * One row type of MultiTypeAdapter: made through its no-arg constructor, handed the registration
 * args, inflated once and then bound to each item it shows.
 */
public interface ItemDelegate {
	int layoutId();

	void initObj(Object... args);

	void inflateUI(View root);

	void refreshItem(Object item, int position, int count);
}

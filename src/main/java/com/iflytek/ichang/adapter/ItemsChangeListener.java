/*
 * A single callback receiving a list of any element type.
 */
package com.iflytek.ichang.adapter;

import java.util.List;

/**
 * A row delegate that is handed the adapter's whole live item list when it is made.
 */
public interface ItemsChangeListener {
	void onItemsChanged(List<?> items);
}

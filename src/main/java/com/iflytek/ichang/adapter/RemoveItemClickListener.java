/*
 * Handles a text row's delete button. The listener hears about the item first, then the adapter
 * drops every equal entry; without a listener nothing is removed.
 */
package com.iflytek.ichang.adapter;

import android.view.View;

final class RemoveItemClickListener implements View.OnClickListener {
	final MixedItemAdapter adapter;

	final String item;

	RemoveItemClickListener(MixedItemAdapter aAdapter, String item) {
		adapter = aAdapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onItemDelete(item);
			adapter.removeItem(item);
		}
	}
}

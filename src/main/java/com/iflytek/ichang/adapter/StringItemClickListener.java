/*
 * Forwards a tap on a text row to the adapter's MixedItemListener with that row's string, and does
 * nothing when no listener is set.
 */
package com.iflytek.ichang.adapter;

import android.view.View;

final class StringItemClickListener implements View.OnClickListener {
	final MixedItemAdapter adapter;

	final String item;

	StringItemClickListener(MixedItemAdapter aAdapter, String item) {
		adapter = aAdapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onItemClick(item);
		}
	}
}

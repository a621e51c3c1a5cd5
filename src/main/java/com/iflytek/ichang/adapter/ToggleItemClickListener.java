/*
 * Passes the toggle's value from bind time to MixedItemListener on click. The value is not flipped
 * here, and nothing happens without a listener.
 */
package com.iflytek.ichang.adapter;

import android.view.View;

final class ToggleItemClickListener implements View.OnClickListener {
	final MixedItemAdapter adapter;

	final boolean checked;

	ToggleItemClickListener(MixedItemAdapter aAdapter, boolean checked) {
		adapter = aAdapter;
		this.checked = checked;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onToggleClick(checked);
		}
	}
}

/*
 * Per-row cache of the channel label, stored as the row view's tag for reuse.
 */
package com.iflytek.ichang.views.dialog.tvconnect;

import android.widget.TextView;

final class ChannelViewHolder {

	final ChannelAdapter	owner;

	TextView				label;

	ChannelViewHolder(final ChannelAdapter owner) {

		this.owner = owner;
	}
}

/*
 * Forwards a toggle's new checked state to the selection callback; the dialog it holds is not
 * consulted.
 */
package com.iflytek.ichang.views.dialog;

import android.app.Dialog;
import android.widget.CompoundButton;

/**
 * 类描述：开关状态变化监听器
 */
final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final SelectionCallback listener;
	final Dialog dialog;

	CheckedChangeListener(SelectionCallback listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Runs on each state change, including changes made through setChecked, not only user
		// taps.
		listener.onToggled(isChecked);
	}
}

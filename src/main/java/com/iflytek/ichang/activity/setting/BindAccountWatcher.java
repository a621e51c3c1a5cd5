/*
 * Keeps BindAccountCheckActivity's submit button enabled only while all three input fields hold
 * text. Each field's watcher uses its index as its row in the activity's shared inputFilledFlags
 * table, reading column 0 only.
 */
package com.iflytek.ichang.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.ichang.utils.CommonUtils;

/**
 * 手机或邮箱绑定页内容输入监听
 *
 */
final class BindAccountWatcher implements TextWatcher {

	final BindAccountCheckActivity activity;
	final int index;
	/**
	 * Row of inputFilledFlags for this field. Rows 0 to 2 are read together, so the index must be
	 * one of them.
	 */
	private int flagRow;

	BindAccountWatcher(BindAccountCheckActivity bindAccountCheckActivity, int index) {
		super();
		activity = bindAccountCheckActivity;
		this.index = index;
		flagRow = index;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// The flag changes only when a field goes from empty to non-empty or back. Extra typing in
		// a filled field costs nothing, and emptying any field turns the button off.
		if (CommonUtils.getByteLength(editable) > 0L) {
			if (!activity.inputFilledFlags[flagRow][0]) {
				activity.inputFilledFlags[flagRow][0] = true;
				if (activity.inputFilledFlags[0][0] && activity.inputFilledFlags[1][0] && activity.inputFilledFlags[2][0] && !activity.submitButton.isEnabled())
					activity.submitButton.setEnabled(true);
			}
		} else if (activity.inputFilledFlags[flagRow][0]) {
			activity.inputFilledFlags[flagRow][0] = false;
			if (activity.submitButton.isEnabled())
				activity.submitButton.setEnabled(false);
		}
	}
}

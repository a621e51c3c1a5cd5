/*
 * Enables AlterPasswordActivity's submit button only while all three password fields are
 * non-empty. Each field has its own watcher, and its index picks a row of the activity's shared
 * inputFilledFlags table; only column 0 is used.
 */
package com.iflytek.ichang.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.ichang.utils.CommonUtils;

/**
 * 修改密码页密码输入后底部按钮状态的更新
 *
 */
final class AlterPasswordWatcher implements TextWatcher {

	final AlterPasswordActivity activity;
	final int index;
	/**
	 * Row of inputFilledFlags for this field. Rows 0 to 2 are checked together, so the index must
	 * be in that range.
	 */
	private int flagRow;

	AlterPasswordWatcher(AlterPasswordActivity alterPasswordActivity, int index) {
		super();
		activity = alterPasswordActivity;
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
		// Only a change between empty and non-empty updates the flag. Example: fields 0 and 1 are
		// filled and field 2 gets its first byte, so all three flags are true and the button is
		// enabled.
		if (CommonUtils.getByteLength(editable) > 0L) {
			if (!activity.inputFilledFlags[flagRow][0]) {
				activity.inputFilledFlags[flagRow][0] = true;
				if (activity.inputFilledFlags[0][0] && activity.inputFilledFlags[1][0] && activity.inputFilledFlags[2][0] && !activity.submitButton.isEnabled())
					activity.submitButton.setEnabled(true);
			}
		} else if (activity.inputFilledFlags[flagRow][0]) {
			// Emptying any one field disables the button, whatever the other flags hold.
			activity.inputFilledFlags[flagRow][0] = false;
			if (activity.submitButton.isEnabled())
				activity.submitButton.setEnabled(false);
		}
	}
}

/*
 * Enables the verification page's submit button only when the input is exactly 11 bytes long as
 * counted by CommonUtils.getByteLength, and disables it otherwise.
 */
package com.iflytek.ichang.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.ichang.utils.CommonUtils;

/**
 * 绑定验证码页内容输入监听
 *
 */
final class BindValidCodeWatcher implements TextWatcher {

	final BindValidCodeActivity activity;

	BindValidCodeWatcher(BindValidCodeActivity bindValidCodeActivity) {
		super();
		activity = bindValidCodeActivity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		if (CommonUtils.getByteLength(editable) == 11L) {
			// The isEnabled checks skip setEnabled when the state is already right. Example: 10
			// bytes leaves it off, 11 turns it on, 12 turns it off again.
			if (!activity.submitButton.isEnabled()) {
				activity.submitButton.setEnabled(true);
			}
		} else if (activity.submitButton.isEnabled()) {
			activity.submitButton.setEnabled(false);
		}
	}
}

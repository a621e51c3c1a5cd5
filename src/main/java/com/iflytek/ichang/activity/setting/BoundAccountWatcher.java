/*
 * Turns BoundAccountCheckActivity's submit button on only when the typed input measures exactly 11
 * bytes by CommonUtils.getByteLength.
 */
package com.iflytek.ichang.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.ichang.utils.CommonUtils;

/**
 * 绑定手机或邮箱页内容输入监听
 *
 */
final class BoundAccountWatcher implements TextWatcher {

	final BoundAccountCheckActivity activity;

	BoundAccountWatcher(BoundAccountCheckActivity boundAccountCheckActivity) {
		super();
		activity = boundAccountCheckActivity;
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
			// Any other length disables it. Both branches call setEnabled only when the button's
			// state actually changes.
			if (!activity.submitButton.isEnabled()) {
				activity.submitButton.setEnabled(true);
			}
		} else if (activity.submitButton.isEnabled()) {
			activity.submitButton.setEnabled(false);
		}
	}
}

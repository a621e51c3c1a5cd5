/*
 * Checkbox listener that passes the new checked state to
 * BindAccountCheckActivity.setPasswordVisible, which switches the password field between shown and
 * hidden.
 */
package com.iflytek.ichang.activity.setting;

import android.widget.CompoundButton;

/**
 * 显示或隐藏密码的事件监听
 *
 */
final class BindAccountCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {

	final BindAccountCheckActivity activity;

	BindAccountCheckedListener(BindAccountCheckActivity bindAccountCheckActivity) {
		super();
		activity = bindAccountCheckActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		BindAccountCheckActivity.setPasswordVisible(activity, isChecked);
	}
}

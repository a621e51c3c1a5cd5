/*
 * attach sets the hint and registers a watcher that caps the text at 140 characters. After each
 * edit, afterTextChanged cuts the excess from just before the cursor, so the characters just typed
 * or pasted are the ones removed.
 */
package com.iflytek.ichang.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框字数限制: 超出 maxLength 个字时删去光标前多出的字, 并提示一次.
 */
public final class TextLimitWatcher implements TextWatcher {
	private static final int MAX_LENGTH = 140;

	private final EditText editText;
	private final int maxLength;

	private TextLimitWatcher(EditText editText, int maxLength) {
		this.editText = editText;
		this.maxLength = maxLength;
	}

	/**
	 * 设置提示文字, 并把输入限制在 140 字以内
	 */
	public static TextLimitWatcher attach(EditText editText, String hint) {
		editText.setHint(hint);
		TextLimitWatcher watcher = new TextLimitWatcher(editText, MAX_LENGTH);
		editText.addTextChangedListener(watcher);
		return watcher;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Example: limit 140, text 145, cursor at 100. over is 5, start is 95, and characters 95
		// to 99 are deleted. If the cursor sits closer to the start than over, start is clamped to
		// 0. The delete fires this watcher again, but the length then equals the limit, so over is
		// 0 and it stops.
		int over = editable.length() - this.maxLength;
		if (over > 0) {
			int end = this.editText.getSelectionEnd();
			int start = Math.max(0, end - over);
			editable.delete(start, start + over);
			ToastUtil.showShortToast(String.format("最多输入%d个字", this.maxLength));
		}
	}
}

/*
 * EditText with a clear icon in the right compound-drawable slot. A text change shows the icon
 * while the text is non-empty. A focus change shows it only if the field is focused and non-empty.
 * disableClear turns both checks off. A touch-up within the icon's horizontal span empties the
 * text. The view registers itself as its own focus listener, so setting another
 * OnFocusChangeListener replaces this behaviour.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.iflytek.ttk.chang.R;

/**
 * 提供快捷删除内容的文本框
 */
public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

	/* 清除图标 */
	private Drawable clearIcon;
	/* 关闭清除功能 */
	private boolean clearDisabled = false;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Index 2 is the right drawable. One set in XML takes precedence over the default icon.
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.widget_keyword_clear);
		}
		// setCompoundDrawables draws with each drawable's own bounds, so the bounds must be set
		// first or the icon would not show.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The icon counts only while it is visible in the right slot.
		if (getCompoundDrawables()[2] != null) {
			// Only x is tested, so any y counts. For example, width 500, right padding 10 and icon
			// width 40 give a hit range of x in (450, 490).
			boolean touchable = event.getAction() == MotionEvent.ACTION_UP
					&& (event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())
					&& (event.getX() < getWidth() - getPaddingRight());
			if (touchable) {
				this.setText("");
			}
		}
		// The event still goes to EditText, so normal cursor and focus handling continue after a
		// clear.
		return super.onTouchEvent(event);
	}

	public void onFocusChange(View v, boolean hasFocus) {
		setClearIconVisible(!clearDisabled && hasFocus && getText().length() > 0);
	}

	/**
	 * 设置清除图标的显示与隐藏
	 * 
	 * @param visible
	 */
	public final void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearIcon : null;
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	public void onTextChanged(CharSequence s, int start, int count, int after) {
		// Focus is not checked here, so setText on an unfocused field still shows the icon.
		if (!clearDisabled) {
			setClearIconVisible(s.length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void afterTextChanged(Editable s) {
	}

	/**
	 * 将清除功能禁掉
	 */
	public final void disableClear() {
		// An icon that is already showing stays until the next text or focus change hides it.
		clearDisabled = true;
	}

}

/*
 * Receives the date chosen when the picker dialog's confirm button is pressed.
 */
package com.iflytek.ichang.views.dialog;

import java.util.Calendar;

/**
 * 类描述：日期选择对话框确认后回调选中的日期
 */
public interface DatePickCallback {
	void onDatePicked(Calendar calendar);
}

/*
 * Collects which of year, month and day to show, a starting date and a callback; create then
 * builds a fresh AlertDialog around three NumberPickers. All three pickers always exist, and
 * hidden ones are just not added to the layout, so the confirm handler can still read a full date.
 * A hidden picker keeps the starting date's value.
 */
package com.iflytek.ichang.views.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 类描述：日期选择对话框的建造者，可选择显示年、月、日，确定后回调选中的日期
 */
public final class DatePickerBuilder {

	private final Context context;
	private boolean showYear;
	private boolean showMonth;
	private boolean showDay;
	private Calendar date = Calendar.getInstance();
	private DatePickCallback callback;

	public DatePickerBuilder(Context context) {
		this.context = context;
	}

	public final DatePickerBuilder showYear() {
		showYear = true;
		return this;
	}

	public final DatePickerBuilder showMonth() {
		showMonth = true;
		return this;
	}

	public final DatePickerBuilder showDay() {
		showDay = true;
		return this;
	}

	public final DatePickerBuilder setDate(Calendar calendar) {
		if (calendar != null) {
			// The date is cloned so later changes to the caller's Calendar do not reach the
			// dialog; a null argument keeps the current date.
			date = (Calendar) calendar.clone();
		}
		return this;
	}

	public final DatePickerBuilder setOnDateSetListener(DatePickCallback callback) {
		this.callback = callback;
		return this;
	}

	public final Dialog create() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);
		// Years run from 1900 to the current year, and addPicker clamps a starting year outside
		// that range.
		final NumberPicker yearPicker = addPicker(layout, showYear, 1900, Calendar.getInstance().get(Calendar.YEAR), date.get(Calendar.YEAR));
		// The pickers show months 1 to 12 while Calendar counts from 0, hence +1 here and -1 when
		// reading back.
		final NumberPicker monthPicker = addPicker(layout, showMonth, 1, 12, date.get(Calendar.MONTH) + 1);
		final NumberPicker dayPicker = addPicker(layout, showDay, 1, date.getActualMaximum(Calendar.DAY_OF_MONTH), date.get(Calendar.DAY_OF_MONTH));
		// The last day follows the chosen year and month, e.g. February 2001 ends on the 28th.
		NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				Calendar month = Calendar.getInstance();
				month.clear();
				month.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
				// setMaxValue pulls a day above the new maximum down to it, so day 31 becomes 30
				// when a 30-day month is chosen.
				dayPicker.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
			}
		};
		yearPicker.setOnValueChangedListener(monthChange);
		monthPicker.setOnValueChangedListener(monthChange);
		return new AlertDialog.Builder(context).setTitle("选择日期").setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (callback != null) {
							Calendar picked = Calendar.getInstance();
							// clear() zeroes the time fields, so the callback gets midnight of the
							// picked day.
							picked.clear();
							picked.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
							callback.onDatePicked(picked);
						}
					}
				}).setNegativeButton("取消", null).create();
	}

	private NumberPicker addPicker(LinearLayout layout, boolean shown, int min, int max, int value) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		// Clamps the initial value into the range; for example, value 13 with range 1 to 12 gives
		// 12.
		picker.setValue(Math.max(min, Math.min(max, value)));
		// Keeps the picker's text field from taking focus, so values change by scrolling rather
		// than typing.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		if (shown) {
			layout.addView(picker);
		}
		return picker;
	}
}

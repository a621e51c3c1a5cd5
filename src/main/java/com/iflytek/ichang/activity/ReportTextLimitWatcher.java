/*
 * Caps the report text so that ReportSubmitActivity.calculateLength stays at 140 or less. After
 * each edit it trims characters just before the cursor, then restores the cursor and refreshes the
 * count label.
 */
package com.iflytek.ichang.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class ReportTextLimitWatcher implements TextWatcher
{
	ReportTextLimitWatcher(ReportSubmitActivity activity)
	{
		this.activity = activity;
	}

	final ReportSubmitActivity activity;
	private int selectionEnd;
	private int selectionStart;
	@Override
	public final void afterTextChanged(Editable s)
	{
		selectionStart = activity.contentEdit.getSelectionStart();
		selectionEnd = activity.contentEdit.getSelectionEnd();
		// The watcher is detached while trimming, because s.delete would otherwise call
		// afterTextChanged again from inside itself.
		activity.contentEdit.removeTextChangedListener(activity.textWatcher);
		while (true)
		{
			if (ReportSubmitActivity.calculateLength(s.toString()) <= 140L)
			{
				activity.contentEdit.setSelection(selectionStart);
				activity.contentEdit.addTextChangedListener(activity.textWatcher);
				activity.updateCountText();
				return;
			}
			// With the cursor at 10, each pass deletes the range 9 to 10, then 8 to 9, moving both
			// ends left until the length fits.
			this.selectionStart = selectionStart - 1;
			s.delete(selectionStart, selectionEnd);
			this.selectionEnd = selectionEnd - 1;
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{

	}

}

/*
 * Caps the feedback text at 140 as counted by SuggestionFeedbackActivity.countChars by deleting
 * characters before the cursor, then refreshes the activity's counter.
 */
package com.iflytek.ichang.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;

final class SuggestionLengthWatcher implements TextWatcher {
	final SuggestionFeedbackActivity activity;
	private int selectionEnd;
	private int selectionStart;

	SuggestionLengthWatcher(SuggestionFeedbackActivity suggestionFeedbackActivity) {
		super();
		activity = suggestionFeedbackActivity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// The selection is captured first, because the deletions below walk backwards from it.
		selectionStart = activity.contentEdit.getSelectionStart();
		selectionEnd = activity.contentEdit.getSelectionEnd();
		// activity.textWatcher is detached during the deletions and reattached afterwards, so its
		// callbacks do not run on these edits.
		activity.contentEdit.removeTextChangedListener(activity.textWatcher);
		// Each pass deletes the character just before the cursor and moves the selection back one.
		// If each character counts as one, a text counting 142 with the cursor at the end loses
		// its last two characters.
		while (SuggestionFeedbackActivity.countChars(editable.toString()) > 140L)
			editable.delete(--selectionStart, selectionEnd--);
		activity.contentEdit.setSelection(selectionStart);
		activity.contentEdit.addTextChangedListener(activity.textWatcher);
		activity.updateCounter();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}

/*
 * Editor action listener that submits the comment input's current text when the keyboard's search
 * action fires.
 */
package com.iflytek.ichang.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class CommentSendListener implements TextView.OnEditorActionListener {
	final WorksCommentActivity activity;
	
	CommentSendListener(WorksCommentActivity worksCommentActivity) {
		this.activity = worksCommentActivity;
	}
	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean handled = false;
		switch (actionId) {
		// Only IME_ACTION_SEARCH is consumed. Any other action returns false, so the default
		// editor handling still runs.
		case EditorInfo.IME_ACTION_SEARCH:
			this.activity.submitComment(this.activity.commentInput.getText().toString());
			handled = true;
			break;
		}
		return handled;
	}
}

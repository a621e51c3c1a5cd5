/*
 * Connects the delete-confirmation dialog to the activity. Pressing the button at index 0 deletes
 * the comment captured at construction; cancelling or pressing any other button does nothing.
 */
package com.iflytek.ichang.activity.user;

import android.app.Dialog;

import com.iflytek.ichang.domain.UserCommentInfo;
import com.iflytek.ichang.views.dialog.DialogCallback;

final class CommentDeleteDialogListener implements DialogCallback {
    final MessageGiftActivity activity;
    final UserCommentInfo comment;

    CommentDeleteDialogListener(MessageGiftActivity activity, UserCommentInfo comment) {
        this.activity = activity;
        this.comment = comment;
    }

	@Override
	public final void onCancelDialog(Dialog dialog, Object extra) {
	}
	
	@Override
	public final void onButtonClicked(Dialog dialog, int buttonIndex, Object extra) {
		if(buttonIndex == 0){
    		activity.deleteComment(comment);
		}
	}
	
}

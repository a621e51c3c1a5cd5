/*
 * On a long press, offers to delete a comment only when the screen shows comments, someone is
 * signed in and the row's author is that user. The confirm dialog's callback comes from the
 * activity.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.domain.UserCommentInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.views.dialog.DialogHelper;

final class MessageCommentLongClickListener implements AdapterView.OnItemLongClickListener {
    final MessageGiftActivity activity;

    MessageCommentLongClickListener(MessageGiftActivity activity) {
        this.activity = activity;
    }

	@Override
	public final boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		if(activity.isComment && UserManager.getInstance().isLogin()){
			final UserCommentInfo comment = (UserCommentInfo) activity.items.get(position);
			if(comment.from == UserManager.getMyUserInfo().getId()){
				DialogHelper.showMessageDialog("删除提示", "您确认要删除评论吗？", new String[]{"删除", "取消"}, activity.createDeleteListener(comment), true, true, null);
			}
		}
		// Returns true in every case, so the long press is consumed and no item click follows it.
		return true;
	}
	
}

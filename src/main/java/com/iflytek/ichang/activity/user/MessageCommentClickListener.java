/*
 * Opens what a tapped row in the received comments and flowers list points to. A comment on a work
 * opens the work's comment screen with the row converted to CommentInfo. A comment on a dynamic
 * opens its detail along with the comment id and the commenter's id and name. A flower opens the
 * work's or the dynamic's detail. Null rows, and rows of any other kind, do nothing.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.activity.WorksCommentActivity;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.domain.UserCommentInfo;

final class MessageCommentClickListener implements AdapterView.OnItemClickListener {
    final MessageGiftActivity activity;

    MessageCommentClickListener(MessageGiftActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserCommentInfo userComment = (UserCommentInfo) activity.items.get(position);
		
		if(userComment != null){
			if(userComment.isAboutTypeComment()){					// 收到的评论
				if(userComment.isWork()){
					CommentInfo commentInfo = userComment.toCommentInfo();
					WorksCommentActivity.startComment(activity,
							101,
							userComment.getUesrCommnetJson().mvid, commentInfo, 2);
				}else if(userComment.isDynamic()){
					DynamicDetailActivity.start(activity, userComment.getUesrCommnetJson().dynamicId,
							userComment.cid, userComment.from, userComment.fromName);
				}
			}else if(userComment.isAboutTypeFlower()){		// 收到的鲜花
				if(userComment.isWork()){
					WorksDetailsActivity.start(activity, userComment.getUesrCommnetJson().mvid);
				}else if(userComment.isDynamic()){
					DynamicDetailActivity.start(activity, userComment.getUesrCommnetJson().dynamicId, 102);
				}
			}
		}
	}
	
}

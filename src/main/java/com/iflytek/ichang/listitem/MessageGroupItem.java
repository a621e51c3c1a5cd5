package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.face.GuestbookMessageCounter;
import com.iflytek.ichang.domain.InviteKroomInfo;
import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.domain.im.InviteChorusInfo;
import com.iflytek.ichang.domain.im.MessageGroup;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.views.FaceTextView;
import com.iflytek.ttk.chang.R;

/**
 * Conversation row showing the last message, peer info and unread count.
 */
public class MessageGroupItem implements ItemDelegate {

	private ImageView avatarImage;
	private TextView nameText;
	private FaceTextView contentText;
	private TextView timeText;
	private TextView badgeText;
	
	private DisplayImageOptions avatarOptions;
	private MessageGroup group;
	
	@Override
	public void initObj(Object... data) {
		avatarOptions = CommonUtils.createDisplayOptions(R.drawable.default_avatar);
	}

	@Override
	public int layoutId() {
		return R.layout.message_item;
	}

	@Override
	public void inflateUI(View rootView) {
		avatarImage = (ImageView)rootView.findViewById(R.id.iv_image);
		nameText = (TextView)rootView.findViewById(R.id.tv_msg_header_name);
		contentText = (FaceTextView)rootView.findViewById(R.id.tv_content);
		timeText = (TextView)rootView.findViewById(R.id.tv_time);
		badgeText = (TextView)rootView.findViewById(R.id.tv_msg_badge);
	}

	@Override
	public void refreshItem(Object data, int position, int type) {
		group = (MessageGroup)data;
		// Missing last message and user info are filled in lazily and kept on the group for later
		// refreshes.
		if(group.message == null){
			group.message = group.getLastMsg();
		}
		if(group.userInfo == null){
			group.userInfo = ImUserInfo.getUserInfo(group.groupId);
		}
		if(group.message != null){
			// Type 2 is a room invite and type 3 a chorus invite, both JSON bodies; other types
			// show the raw text.
			if(group.message.msgType == 2){
				InviteKroomInfo kroomInfo = JsonUtils.parseObject(group.message.message, InviteKroomInfo.class);
				if(kroomInfo != null){
					contentText.setFaceText(kroomInfo.content);
				}
			} 
			else if(group.message.msgType == 3){
				InviteChorusInfo chorusInfo = JsonUtils.parseObject(group.message.message, InviteChorusInfo.class);
				// A chorus invite shows text only when it parses, has content and the user info is
				// known; otherwise the old text stays.
				if(chorusInfo != null && group.userInfo != null && chorusInfo.content != null){
					contentText.setFaceText(chorusInfo.content);
				}
			}
			else{
				contentText.setFaceText(group.message.message);
			}
		}
		else{
			contentText.setFaceText("");
		}
		timeText.setText(CommonUtils.formatRelativeTime(group.createTime));
		
		// Without user info the avatar and name keep what a reused row showed before.
		if(group.userInfo != null){
			ImageLoader.getInstance().displayImage(group.userInfo.avatar, avatarImage, avatarOptions);
			nameText.setText(group.userInfo.userName);
		}
		
		int unreadCount = GuestbookMessageCounter.countGroupMessages(""+group.groupId);
		// Zero or negative counts hide the badge; 100 or more show it empty.
		if(unreadCount <= 0){
			badgeText.setVisibility(View.GONE);
		} 
		else if(unreadCount < 100){
			badgeText.setVisibility(View.VISIBLE);
			badgeText.setText(""+unreadCount);
		} 
		else{
			badgeText.setVisibility(View.VISIBLE);
			badgeText.setText("");
		}
	}

}

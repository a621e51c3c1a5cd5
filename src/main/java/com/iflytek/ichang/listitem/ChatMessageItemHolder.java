/*
 * List row delegate for one chat message that carries a chorus invite. inflateUI must run before
 * refreshItem, because it caches the hosting UserChatActivity and the child views that refreshItem
 * fills. refreshItem binds one MessageEntity: it attaches the peer's user info, decides whether to
 * show a timestamp, and parses the message body as JSON into an InviteChorusInfo. onClick uses the
 * message and invite kept from the last refreshItem to send avatar taps to the profile, and card
 * taps either to the work details or to chorus recording, depending on subIrc.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.studio.SongRecordActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.activity.user.UserChatActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.im.InviteChorusInfo;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

public class ChatMessageItemHolder implements View.OnClickListener, ItemDelegate {
	private ImageView avatarView;

	private TextView timeText;

	private ImageView coverView;
	private TextView messageText;
	private TextView actionText;
	private View cardView;
	private MessageEntity message;

	private InviteChorusInfo invite;
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions coverOptions;

	private UserChatActivity chatActivity;

	public ChatMessageItemHolder() {
	}

	@Override
	public void initObj(Object... args) {
	}

	@Override
	public int layoutId() {
		return R.layout.chat_invite_item;
	}

	@Override
	public void inflateUI(View convertView) {
		avatarOptions = CommonUtils.createDisplayOptions(R.drawable.default_avatar);
		coverOptions = CommonUtils.createDisplayOptions(R.drawable.default_cover);
		// The cast assumes the row is inflated with a UserChatActivity context; inflating it under
		// any other host would throw ClassCastException here.
		chatActivity = (UserChatActivity) convertView.getContext();
		avatarView = (ImageView) convertView.findViewById(R.id.icon);
		coverView = (ImageView) convertView.findViewById(R.id.cover_image);
		messageText = (TextView) convertView.findViewById(R.id.message_content);
		timeText = (TextView) convertView.findViewById(R.id.item_time);
		actionText = (TextView) convertView.findViewById(R.id.action_text);
		cardView = convertView.findViewById(R.id.card_view);
		avatarView.setOnClickListener(this);
		cardView.setOnClickListener(this);
	}

	@Override
	public void refreshItem(Object object, int position, int itemType) {
		message = (MessageEntity) object;
		// Overwrites the entity's userInfo with the peer's info, so the avatar shown here and the
		// profile opened on tap are the chat peer's.
		message.userInfo = chatActivity.getPeerInfo();

		// Asks the activity whether a time header belongs above this row, passing the previous
		// row's position and this message's time; for the first row the index passed is -1.
		if (chatActivity.canSendAt(position - 1, message.createMsgTime)) {
			timeText.setVisibility(View.VISIBLE);
			timeText.setText(CommonUtils.formatRelativeTime(message.createMsgTime));
		} else {
			timeText.setVisibility(View.GONE);
		}

		ImageLoader.getInstance().displayImage(message.userInfo.avatar, avatarView, avatarOptions);

		// The invite is kept in a field for onClick; when it is null, the action text, content and
		// cover keep whatever the recycled row last showed, since only the non-null branch sets
		// them.
		invite = JsonUtils.parseObject(message.message, InviteChorusInfo.class);

		if (invite != null) {
			//加入合唱,合唱邀请差异化
			if (invite.subIrc == 0) {
				actionText.setText("加入合唱");
			} else {
				actionText.setText("合唱邀请");
			}
			if (invite.content != null) {
				messageText.setText(invite.content);
			}
			// The query parameters w=160 and h=160 are appended to the poster URL before it is
			// loaded into the cover view.
			ImageLoader.getInstance().displayImage(invite.poster + "?w=160&h=160", coverView, coverOptions);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == avatarView) {
			PersonCenterActivity.open(chatActivity, message.userInfo.userid);
			return;
		}
		// Card taps do nothing until refreshItem has parsed a non-null invite.
		if (view == cardView && invite != null) {
			//加入合唱直接跳到作品详情页
			if (invite.subIrc == 0){
				MobclickAgent.onEvent(IchangApplication.getInstance(), "JRBY_020");
				WorksDetailsActivity.start(chatActivity, invite.uuid);
			}else {
				MobclickAgent.onEvent(IchangApplication.getInstance(), "JRBY_021");
				SongRecordActivity.startChorusRecord(chatActivity, invite.uuid);
			}

			return;
		}
	}
}

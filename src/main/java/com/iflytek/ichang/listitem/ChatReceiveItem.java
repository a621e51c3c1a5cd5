/*
 * Binds one incoming chat message into a list row. initObj prepares the avatar display options,
 * inflateUI caches the row's views and its chat activity, and refreshItem fills them from a
 * MessageEntity. refreshItem relies on fields that initObj and inflateUI set. Each bind attaches
 * the peer's profile to the message, and the avatar click later reads that profile to open the
 * person's page.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.activity.user.UserChatActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.views.CircleImageView;
import com.iflytek.ichang.views.FaceTextView;
import com.iflytek.ttk.chang.R;

public class ChatReceiveItem implements View.OnClickListener, ItemDelegate {
    // ===============┃异级┃┃异级┃=[ Fields ]===============\\
    private UserChatActivity activity;
    private TextView timeText;
    private FaceTextView messageText;
    private CircleImageView avatarImage;

    private MessageEntity message;
    private DisplayImageOptions displayOptions;

    // ===============┃异级┃┃异级┃=[ ItemDelegate ]==============\\
    @Override
    public void initObj(Object... objs) {
        displayOptions = CommonUtils.createDisplayOptions(R.drawable.chat_default_avatar);
    }

    @Override
    public int layoutId() {
        return R.layout.list_item_chat_receive;
    }

    @Override
    public void inflateUI(View v) {
        // The cast needs the row to be inflated with a UserChatActivity as its context. Any other
        // context throws ClassCastException here.
        activity = (UserChatActivity) v.getContext();
        timeText = (TextView) v.findViewById(R.id.message_time);
        messageText = (FaceTextView) v.findViewById(R.id.message_text);
        avatarImage = (CircleImageView) v.findViewById(R.id.avatar);
        avatarImage.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object data, int dataPosition, int position) {
        message = (MessageEntity) data;
        // Overwrites the entity's userInfo with the peer's info on every bind, so the avatar URL
        // below and onClick both read the peer.
        message.userInfo = activity.getPeerInfo();
        messageText.setFaceText(message.message);

        // Passes the previous data index, which is -1 for the first row, and lets the activity
        // decide whether a time header appears above this message.
        if (activity.canSendAt(dataPosition - 1, message.createMsgTime)) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(CommonUtils.formatRelativeTime(message.createMsgTime));
        } else {
            timeText.setVisibility(View.GONE);
        }
        //显示头像
        ImageLoader.getInstance().displayImage(message.userInfo.avatar, avatarImage, displayOptions);
    }

    @Override
    public void onClick(View view) {
        // The message here is the one from the latest refreshItem, because a recycled row is
        // rebound to new data.
        if (view == avatarImage) {
            PersonCenterActivity.open(activity, message.userInfo.userid);
        }
    }
}

/*
 * Binds one outgoing chat message into a list row and lets the user resend it. refreshItem
 * attaches the user's own profile to the message. It uses msgAddress to show the sending spinner
 * or the resend button inside failedView, then fills the text, the avatar and an optional time
 * header. Tapping resend sets msgAddress back to 0 and hands the message to MessageSender. Tapping
 * the avatar opens the profile page.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.activity.user.UserChatActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.im.session.MessageSender;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.views.CircleImageView;
import com.iflytek.ichang.views.FaceTextView;
import com.iflytek.ttk.chang.R;

public class ChatSendItem implements View.OnClickListener,ItemDelegate{
    // ===============┃异级┃┃异级┃=[ View ]===============\\
    private UserChatActivity activity;
    private TextView timeText;
    private View failedView;
    private ProgressBar sendingProgress;
    private ImageView resendButton;
    private FaceTextView messageText;
    private CircleImageView avatarImage;
    // ===============┃异级┃┃异级┃=[ Data ]===============\\
    private MessageEntity message;
    private DisplayImageOptions displayOptions;
    // ===============┃异级┃┃异级┃=[ ItemDelegate ]===============\\
    @Override
    public void initObj(Object... objs) {
        displayOptions = CommonUtils.createDisplayOptions(R.drawable.chat_default_avatar);
    }

    @Override
    public int layoutId() {
        return R.layout.list_item_chat_send;
    }

    @Override
    public void inflateUI(View v) {
        // The cast needs a UserChatActivity host context, or it throws ClassCastException.
        activity = (UserChatActivity) v.getContext();
        timeText = (TextView) v.findViewById(R.id.message_time);
        failedView = v.findViewById(R.id.sending_failed_view);
        sendingProgress = (ProgressBar) v.findViewById(R.id.sending_progress);
        resendButton = (ImageView) v.findViewById(R.id.button_resend);
        messageText = (FaceTextView) v.findViewById(R.id.message_text);
        avatarImage = (CircleImageView) v.findViewById(R.id.avatar);
        avatarImage.setOnClickListener(this);
        // Both views share this listener, and onClick tells them apart by view identity.
        resendButton.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object data, int dataPosition, int position) {
        message = (MessageEntity) data;
        // Uses the user's own info rather than the peer's, so the avatar and the avatar click
        // refer to the current user.
        message.userInfo = activity.getSelfInfo();
        // 初始化发送状态相关视图
        if (message.msgAddress != null) {
            // msgAddress is a boxed value. Switching on null would throw NullPointerException,
            // which is why the null case is handled separately below.
            switch (message.msgAddress) {
                // The sending and failed cases show failedView and set the progress bar and
                // resend button.
                case 0:
                    // 发送中
                    failedView.setVisibility(View.VISIBLE);
                    sendingProgress.setVisibility(View.VISIBLE);
                    resendButton.setVisibility(View.GONE);
                    break;
                case 1:
                    // Only failedView is changed here. The spinner and resend button keep whatever
                    // visibility a previous bind gave them.
                    failedView.setVisibility(View.GONE);
                    break;
                case 4:
                    // 发送失败
                    failedView.setVisibility(View.VISIBLE);
                    sendingProgress.setVisibility(View.GONE);
                    resendButton.setVisibility(View.VISIBLE);
                    break;
                // Any value other than 0, 1 or 4 hides failedView.
                default:
                    failedView.setVisibility(View.GONE);
                    break;
            }
        } else {
            failedView.setVisibility(View.GONE);
        }
        messageText.setFaceText(message.message);
        ImageLoader.getInstance().displayImage(message.userInfo.avatar, avatarImage, displayOptions);
        // 显示聊天时间
        if (activity.canSendAt(dataPosition - 1, message.createMsgTime)) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(CommonUtils.formatRelativeTime(message.createMsgTime));
        } else {
            timeText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == resendButton) {
            // 置为发送中并重新发送
            message.msgAddress = 0;
            MessageSender.getInstance().updateMessage(message);
        } else if (view == avatarImage) {
            PersonCenterActivity.open(activity, message.userInfo.userid);
        }
    }
}

/*
 * Renders a chat row that carries a kroom invite, bound to the chat peer. inflateUI takes the
 * hosting UserChatActivity from the root view's context and caches the child views. refreshItem
 * sets the message's userInfo to the activity's peer info and decides whether to show a timestamp.
 * It then loads the avatar and parses the message body as JSON into an InviteKroomInfo for the
 * icon and text. An empty icon URL is replaced by a bundled drawable. A tap on the avatar opens
 * the person center for the most recently bound message.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.activity.user.UserChatActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.InviteKroomInfo;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ttk.chang.R;

public class ChatInviteSelfItem implements View.OnClickListener, ItemDelegate {
    private ImageView avatarImage;
    private TextView       timeText;
    private ImageView kroomIconImage;
    private TextView kroomContentText;
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions kroomOptions;
    private MessageEntity message;
    private InviteKroomInfo kroomInfo;
    private UserChatActivity chatActivity;

    @Override
    public void initObj(Object... args) {
        // Created per delegate instance, with the default avatar and the default album cover as
        // placeholders.
        avatarOptions = CommonUtils.createDisplayOptions(R.drawable.default_avatar);
        kroomOptions = CommonUtils.createDisplayOptions(R.drawable.default_album_cover);
    }

    @Override
    public int layoutId() {
        return R.layout.item_chat_invite_self;
    }

    @Override
    public void inflateUI(View rootView) {
        // The cast requires the row to be inflated inside a UserChatActivity; any other context
        // throws ClassCastException.
        chatActivity = (UserChatActivity) rootView.getContext();
        avatarImage = (ImageView) rootView.findViewById(R.id.iv_user_head);
        kroomIconImage = (ImageView) rootView.findViewById(R.id.iv_invite_icon);
        kroomContentText = (TextView) rootView.findViewById(R.id.tv_invite_info);
        timeText = (TextView) rootView.findViewById(R.id.tv_sendtime);
        avatarImage.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object item, int position, int viewType) {
        message = (MessageEntity) item;
        // userInfo is replaced with the peer's info on every bind, so the avatar and the click
        // target always reflect the activity's peer.
        message.userInfo = chatActivity.getPeerInfo();
        // The time label shows only when the activity accepts this timestamp against the previous
        // row; position 0 passes -1.
        if (chatActivity.canSendAt(position - 1, message.createMsgTime)) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(CommonUtils.formatRelativeTime(message.createMsgTime));
        } else {
            timeText.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().displayImage(message.userInfo.avatar, avatarImage, avatarOptions);

        // When parsing yields null, the icon and text keep whatever an earlier bind of this reused
        // view set.
        kroomInfo = JsonUtils.parseObject(message.message, InviteKroomInfo.class);
        if(kroomInfo != null){
            // An empty icon URL sets the bundled default kroom icon directly instead of going
            // through the image loader and its placeholder.
            if (EmptyUtils.isEmpty(kroomInfo.kroomIcon)) {
                kroomIconImage.setImageResource(R.drawable.icon_kroom_default);
            }else{
                ImageLoader.getInstance().displayImage(kroomInfo.kroomIcon, kroomIconImage, kroomOptions);
            }
            kroomContentText.setText(kroomInfo.content);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == avatarImage){
            // Uses the userInfo assigned in the latest refreshItem.
            PersonCenterActivity.open(chatActivity, message.userInfo.userid);
        }
    }
}

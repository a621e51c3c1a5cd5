/*
 * Carries out the copy or delete choice for one chat message, found by its position in the
 * activity's message list. Copy puts the message text on the clipboard, or for type 2 messages the
 * content of the parsed room invitation; delete removes the entity from storage and from the list.
 */
package com.iflytek.ichang.activity.user;

import android.text.ClipboardManager;
import android.view.View;

import com.iflytek.ichang.domain.InviteKroomInfo;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;
import android.content.Context;

final class ChatMessageMenuListener implements ItemClickCallback
{
    final UserChatActivity activity;
    /**
     * Index into activity.messages fixed at long-press time and read again on click; if the list
     * changes in between, a different message is read.
     */
    final int position;

    ChatMessageMenuListener(UserChatActivity chatActivity, int messagePosition)
    {
        activity = chatActivity;
        position = messagePosition;
    }

    @Override
    public final void onClickItem(View view, int menuIndex, Object data)
    {
        MessageEntity messageEntity = (MessageEntity)activity.messages.get(position);
        if(menuIndex == 0)
        {
            // The toast shows on every copy choice, before any text is set.
            ToastUtil.showShortToast(R.string.copyS);
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Type 2 messages hold invitation JSON, so only its content field is copied, and
            // nothing when parsing gives null.
            if(messageEntity.msgType.intValue() == 2) {
                InviteKroomInfo inviteInfo = JsonUtils.parseObject(messageEntity.message, InviteKroomInfo.class);
                if(inviteInfo != null) {
                    clipboard.setText(inviteInfo.content);
                }
            } else {
                clipboard.setText(messageEntity.message);
            }
        } else if(menuIndex == 1) {
            // The store is updated first, then the in-memory list by equality, then the adapter.
            AppComponents.dataManager.delete(messageEntity);
            activity.messages.remove(messageEntity);
            activity.messageAdapter.notifyDataSetChanged();
        }
    }
}

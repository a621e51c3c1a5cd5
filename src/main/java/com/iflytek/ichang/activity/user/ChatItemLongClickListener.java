/*
 * Shows a copy/delete list dialog for a long-pressed chat row, with a callback from
 * createIndexedCallback bound to that row's position.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.utils.DialogUtils;

final class ChatItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener{
    final UserChatActivity activity;

    ChatItemLongClickListener(UserChatActivity chatActivity)
    {
        activity = chatActivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        DialogUtils.showListDialog(new String[] {
        	"复制", "删除"
        }, "取消", activity.createIndexedCallback(position), null);
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}

/*
 * Background task that sends a room invite as an IM message to every user in the list passed as
 * its first argument, with the invite info serialized to JSON as the message body. It returns true
 * only when that list is not empty and a user is logged in, and it tells the fragment through
 * toggleDialog which case applied.
 */
package com.iflytek.ichang.fragment;

import com.alibaba.fastjson.JSON;
import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.InviteKroomInfo;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.im.session.MessageSender;

import java.util.ArrayList;
import java.util.List;

final class ImInviteTask extends IChangAsyncTask {

    ImInviteTask(final KTVRoomDetailFriendFragment fragment, final InviteKroomInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    protected final Object doInBackground(final Object[] args) {
        boolean mark = false;
        List<User> users = new ArrayList<User>();
        // The first argument is copied into a new list, so the loop runs over its own copy of the
        // references.
        users.addAll(((List[]) args)[0]);
        if (!users.isEmpty() && UserManager.getInstance().isLogin()) {
            fragment.toggleDialog(true);
            for (User user : users) {
                ImUserInfo imUserInfo = new ImUserInfo();
                imUserInfo.avatar = user.getPosterSmall();
                imUserInfo.userid = user.uid;
                imUserInfo.userName = user.getNickname();

                // Every recipient gets the same type value and the same JSON body; only the user
                // info differs.
                MessageSender.getInstance().sendMessage(imUserInfo, 2, JSON.toJSON(info).toString());
            }
            // The result shows only that the sends were issued, since sendMessage's outcome is not
            // checked.
            mark = true;
        } else {
            fragment.toggleDialog(false);
        }
        return mark;
    }

    final KTVRoomDetailFriendFragment fragment;

    final InviteKroomInfo info;
}

/*
 * Handles the systemPush reply for one push message and decides whether to pass it to
 * MessageSender. From a successful reply, the first PushSystemInfo is saved and the entity goes on
 * with pullDetails set to 1 when the save succeeds. An empty list, a missing uuid, a failed save
 * or a failed request other than -601 still delivers the plain entity. Status -601, and
 * user-targeted info without a login, drop it.
 */
package com.iflytek.ichang.im.push;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.PushMessageEntity;
import com.iflytek.ichang.domain.im.PushSystemInfo;
import com.iflytek.ichang.http.ApiResultListener;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.im.session.MessageSender;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.UserParams;

import java.util.List;

final class SystemPushCallback implements ApiResultListener {
    final PushReceiver owner;
    final PushMessageEntity entity;

    SystemPushCallback(PushReceiver owner, PushMessageEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public final void result(VolleyError error, HttpResponse response) {
        if (response.result.isSuccess()) {
            List<PushSystemInfo> pushSystemInfos =
                    response.result.getListBody(PushSystemInfo.class);
            if (EmptyUtils.isNotEmpty(pushSystemInfos)) {
                // Only the first element is used.
                PushSystemInfo pushSystem = pushSystemInfos.get(0);
                if (pushSystem == null || pushSystem.uuid == null) {
                    MessageSender.getInstance().receivePush(entity);

                } else {
                    // User-targeted info without a login is dropped: nothing is saved or
                    // delivered.
                    if (pushSystem.toUser && !UserManager.getInstance().isLogin()) {
                        // 发给用户的消息,未登录时忽略
                    } else {
                        if (pushSystem.toUser) {
                            // Stamps the current user id on the record before saving; it is copied
                            // to vestUserId after a successful save.
                            pushSystem.uid = UserParams.getCurrentUserId();
                        }
                        // The entity is delivered either way; only a successful save sets
                        // pullDetails and vestUserId.
                        if (AppComponents.dataManager.save(pushSystem)) {
                            entity.pullDetails = 1;
                            if (pushSystem.toUser) {
                                entity.vestUserId = pushSystem.uid;
                            }
                            MessageSender.getInstance().receivePush(entity);
                        } else {
                            MessageSender.getInstance().receivePush(entity);
                        }
                    }
                }
            } else {
                MessageSender.getInstance().receivePush(entity);
            }
        } else if (response.result.status == -601) {
            // Status -601 drops the message without delivering it; any other failure still
            // delivers it.
            return;
        } else {
            MessageSender.getInstance().receivePush(entity);
        }
    }
}

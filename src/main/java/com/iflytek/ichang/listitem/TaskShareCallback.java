/*
 * Handles the server reply to an invite report sent by TaskShareListener. On success it moves the
 * task to DONE_NOT_GET, raises the user's available award count by one and redraws the row, so the
 * button becomes a claim button. A failed reply changes nothing, and busy is not touched.
 */
package com.iflytek.ichang.listitem;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.UserTask.UserTaskStatus;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

/**
 * 邀请分享回调
 */
final class TaskShareCallback implements HttpCallback {
    final User user;
    final TaskShareListener owner;

    TaskShareCallback(TaskShareListener owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        if (response.result.isSuccess()) {
            // owner.owner reaches the TaskItem through the share listener that sent the request.
            owner.owner.taskData.task.setUserTaskStatus(UserTaskStatus.USER_TASK_STATUS_DONE_NOT_GET);
            user.setTaskAwardAvailableCount(user.getTaskAwardAvailableCount() + 1);
            owner.owner.refreshItem(owner.owner.taskData, 0, 0);
        }
    }
}

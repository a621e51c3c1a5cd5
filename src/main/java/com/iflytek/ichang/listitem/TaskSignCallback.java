/*
 * Handles the reply to a sign-in request sent from TaskItem. On success it credits the task's
 * gold, marks the task done, redraws the row and notifies its listener, just as a reward claim
 * does. A failed reply shows nothing. Either way the owner's busy flag is cleared.
 */
package com.iflytek.ichang.listitem;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.UserTask.UserTaskStatus;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

/**
 * 签到回调
 */
final class TaskSignCallback implements HttpCallback {
    final User user;
    final TaskItem owner;

    TaskSignCallback(TaskItem owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        if (response.result.isSuccess()) {
            // refresh tasks status
            user.gold += owner.taskData.task.gold;
            UserManager.getInstance().enCodeCurUserInfo();
            user.setTaskDoneCount(user.getTaskDoneCount() + 1);
            owner.taskData.task.setUserTaskStatus(UserTaskStatus.USER_TASK_STATUS_DONE);
            owner.refreshItem(owner.taskData, 0, 0);
            if (owner.listener != null) {
                owner.listener.onTaskEvent(owner.taskData.task.getUserTaskType(),
                        owner.taskData.task.gold);
            }
        }

        // Runs on every outcome, including failure, so the sign-in button can be tapped again.
        owner.busy = false;
    }
}

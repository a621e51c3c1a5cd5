/*
 * Handles the server reply to a reward claim started from TaskItem. On success it credits the
 * task's gold to the user, marks the task done, redraws the owning row and notifies the row's
 * listener. Status -999 and other failures each show their own toast. Every outcome clears the
 * owner's busy flag so the button responds again.
 */
package com.iflytek.ichang.listitem;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.UserTask.UserTaskStatus;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

/**
 * 领取奖励回调
 */
final class TaskAwardCallback implements HttpCallback {
    final User user;
    final TaskItem owner;

    TaskAwardCallback(TaskItem owner, User user) {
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
            // TaskItem.refreshItem ignores both index arguments, so passing 0, 0 only redraws the
            // row with the new status.
            owner.refreshItem(owner.taskData, 0, 0);
            if (owner.listener != null) {
                owner.listener.onTaskEvent(owner.taskData.task.getUserTaskType(),
                        owner.taskData.task.gold);
            }
        } else if (response.result.status == -999) {
            // 任务尚未完成
            ToastUtil.showShortToast(R.string.task_not_finished);
        } else {
            ToastUtil.showShortToast(R.string.service_busy);
        }

        owner.busy = false;
    }
}

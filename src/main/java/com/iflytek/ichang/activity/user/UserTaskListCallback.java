/*
 * Rebuilds the user task list when the task list request returns and records task totals on the
 * user. The list always starts with a sign-in item built from the constructor's values. On a
 * successful reply with data, unfinished profile tasks go under one heading and daily tasks under
 * another that shows a done count. The totals are then stored on the user, the load status is set
 * when requested, the adapter is refreshed and the activity's requesting state is cleared.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.UserTask;
import com.iflytek.ichang.domain.UserTask.UserTaskStatus;
import com.iflytek.ichang.domain.UserTask.UserTaskType;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.listitem.StringItem;
import com.iflytek.ichang.listitem.UserTaskItem;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

final class UserTaskListCallback implements FirstResultCallback {
    final int goldTomorrow;
    final int gold;
    final User user;
    final boolean showLoadStatus;
    final boolean signedIn;
    final UserTaskActivity activity;

    UserTaskListCallback(UserTaskActivity userTaskActivity, boolean signedIn, int goldTomorrow, int gold, User user, boolean showLoadStatus) {
        this.activity = userTaskActivity;
        this.signedIn = signedIn;
        this.goldTomorrow = goldTomorrow;
        this.gold = gold;
        this.user = user;
        this.showLoadStatus = showLoadStatus;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        // Stops the refresh spinner and clears the old items, so each reply rebuilds the list from
        // scratch.
        this.activity.pullListView.onRefreshComplete();
        this.activity.items.clear();
        // The sign-in task is always shown first
        UserTaskItem userTaskItem = new UserTaskItem();
        userTaskItem.task = new UserTask();
        userTaskItem.task.setUserTaskType(UserTaskType.USER_TASK_TYPE_SIGN);
        userTaskItem.task.setUserTaskStatus(this.signedIn ? UserTaskStatus.USER_TASK_STATUS_DONE : UserTaskStatus.USER_TASK_STATUS_UNDONE);
        userTaskItem.task.show = this.activity.getString(R.string.user_task_every_sign);
        // When tomorrow's reward is zero the description is left empty; otherwise the amount is
        // formatted into it.
        if (this.goldTomorrow == 0) {
            userTaskItem.task.desc = "";
        } else {
            userTaskItem.task.desc = this.activity.getString(R.string.user_task_sign_desc, Integer.valueOf(this.goldTomorrow));
        }
        userTaskItem.task.gold = this.gold;
        userTaskItem.task.goldTomorrow = this.goldTomorrow;
        this.activity.items.add(userTaskItem);
        if (response.result.isSuccess() && !response.result.isNotData()) {
            List<UserTask> listBody = response.result.getListBody(UserTask.class);
            List dailyItems = new ArrayList();
            List infoItems = new ArrayList();
            // The sign-in task counts as one done task when signedIn is true.
            int doneCount = this.signedIn ? 1 : 0;
            if (EmptyUtils.isNotEmpty(listBody)) {
                // The count starts at 1 for the sign-in task
                int taskCount = 1;
                int dailyDoneCount = 0;
                int awardCount = 0;
                for (UserTask userTask : listBody) {
                    UserTaskItem taskItem = new UserTaskItem();
                    taskItem.task = userTask;
                    // Task types not named in these cases are skipped and not counted.
                    switch (userTask.getUserTaskType()) {
                        case USER_TASK_TYPE_COMMENT:
                        case USER_TASK_TYPE_SING:
                        case USER_TASK_TYPE_SHARE:
                        case USER_TASK_TYPE_INVITE:
                            taskCount++;
                            dailyItems.add(taskItem);
                            // Only DONE raises the done counts, and only DONE_NOT_GET raises the
                            // award count, so a single task never adds to both.
                            if (userTask.getUserTaskStatus() == UserTaskStatus.USER_TASK_STATUS_DONE) {
                                dailyDoneCount++;
                                doneCount++;
                            }
                            if (userTask.getUserTaskStatus() != UserTaskStatus.USER_TASK_STATUS_DONE_NOT_GET) {
                                break;
                            }
                            awardCount++;
                            break;
                        case USER_TASK_TYPE_USER_INFO:
                            // Completed profile tasks are not listed
                            if (userTask.getUserTaskStatus() != UserTaskStatus.USER_TASK_STATUS_DONE) {
                                infoItems.add(taskItem);
                                taskCount++;
                            }
                            // A profile task that is done but unclaimed is listed and also counted
                            // as an award.
                            if (userTask.getUserTaskStatus() != UserTaskStatus.USER_TASK_STATUS_DONE_NOT_GET) {
                                break;
                            }
                            awardCount++;
                            break;
                        default:
                            break;
                    }
                }
                // Profile tasks come before daily tasks in the list, each group under its own
                // heading.
                if (!infoItems.isEmpty()) {
                    StringItem stringItem = new StringItem();
                    stringItem.text = this.activity.getString(R.string.user_task_info);
                    this.activity.items.add(stringItem);
                    this.activity.items.addAll(infoItems);
                }
                if (!dailyItems.isEmpty()) {
                    StringItem stringItem = new StringItem();
                    // The heading shows done daily tasks out of listed daily tasks, for example 2
                    // of 4; the sign-in task is part of neither number.
                    stringItem.text = this.activity.getString(R.string.user_task_sign_status, Integer.valueOf(dailyDoneCount), Integer.valueOf(dailyItems.size()));
                    this.activity.items.add(stringItem);
                    this.activity.items.addAll(dailyItems);
                }
                // For example, a done sign-in, two daily tasks (one done and one done but
                // unclaimed) and one unfinished profile task give taskCount 4, doneCount 2 and
                // awardCount 1. These values are written only when the list body is non-empty.
                this.user.setTaskCount(taskCount);
                this.user.setTaskDoneCount(doneCount);
                this.user.setTaskAwardAvailableCount(awardCount);
            }
        }
        // A transport error sets the error state; otherwise the hint state is set, even after a
        // successful reply.
        if (this.showLoadStatus) {
            if (error != null) {
                this.activity.statusHelper.setState(LoadStatus.error);
            } else {
                this.activity.statusHelper.setState(LoadStatus.hint);
            }
        }
        this.activity.adapter.notifyDataSetChanged();
        // clearRequesting runs on every reply, whatever its outcome.
        UserTaskActivity.clearRequesting(this.activity);
    }
}

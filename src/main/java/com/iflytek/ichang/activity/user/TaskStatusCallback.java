/*
 * Updates the status of each given user task item from a server reply that maps task type values
 * to status strings, then refreshes the activity's adapter.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.listitem.UserTaskItem;

import java.util.List;
import java.util.Map;

final class TaskStatusCallback implements HttpCallback {
    final List taskItems;
    final UserTaskActivity activity;

    TaskStatusCallback(UserTaskActivity userTaskActivity, List list) {
        this.activity = userTaskActivity;
        this.taskItems = list;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        if (response.result.isSuccess()) {
            Map mapBody = response.result.getMapBody();
            // A null map body leaves every item and the adapter untouched.
            if (mapBody != null) {
                for (UserTaskItem userTaskItem : (List<UserTaskItem>) this.taskItems) {
                    // Each item looks up its own type's value in the map, so a type missing from
                    // the map gets a null status.
                    userTaskItem.task.setTaskStatus((String) mapBody.get(userTaskItem.task.getUserTaskType().getValue()));
                }
                this.activity.adapter.notifyDataSetChanged();
            }
        }
    }
}

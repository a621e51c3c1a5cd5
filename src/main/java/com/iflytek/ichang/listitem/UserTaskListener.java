/*
 * Callback receiving a user task type together with an integer counter.
 */
package com.iflytek.ichang.listitem;

import com.iflytek.ichang.domain.UserTask.UserTaskType;

public interface UserTaskListener {
    public void onTaskEvent(UserTaskType ptype, int counter);
}

/*
 * On any message, stops the owner's locator, marks task 103 of the app-launch batch manager
 * complete, and clears the locator.
 */
package com.iflytek.ichang.utils;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ichang.service.BatchTask;
import com.iflytek.ichang.service.BatchTaskManager;

final class TimeoutHandler extends Handler {
    final UserAddressLocator owner;

    TimeoutHandler(UserAddressLocator owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (this.owner.locator != null) {
            this.owner.locator.stop();
            // The task is completed only while a locator was still set, so a repeated message
            // completes nothing.
            BatchTask task = BatchTaskManager.getInstance("key_task_manager_app_launch").findTask(103);
            if (task != null) {
                task.complete();
            }
        }
        this.owner.locator = null;
    }
}

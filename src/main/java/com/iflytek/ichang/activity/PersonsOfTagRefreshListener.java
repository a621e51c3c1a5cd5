/*
 * List action handler: when the action completes, it asks the activity to load users again through
 * loadUsers.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.ActionListener;

/**
 * 刷新事件响应
 * 
 */
final class PersonsOfTagRefreshListener implements ActionListener {

    final PersonsOfTagActivity activity;

    PersonsOfTagRefreshListener(PersonsOfTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.loadUsers();

    }
}

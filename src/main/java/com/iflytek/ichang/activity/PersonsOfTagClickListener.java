/*
 * Reload button handler: a click just calls the activity's loadUsers again, with no state reset
 * beforehand.
 */
package com.iflytek.ichang.activity;

import android.view.View;

/**
 * 重新加载按钮
 * 
 */
final class PersonsOfTagClickListener implements View.OnClickListener {

    final PersonsOfTagActivity activity;

    PersonsOfTagClickListener(PersonsOfTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadUsers();

    }

}

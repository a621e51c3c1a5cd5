/*
 * A click calls loadWorks with true on MyWorksListActivity; no other state is read or changed
 * here.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

final class WorksLoadClickListener implements View.OnClickListener {
    final MyWorksListActivity activity;

    WorksLoadClickListener(MyWorksListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadWorks(true);
    }
}

/*
 * Sends a click on its view to the activity's back handling, so the on-screen button takes the
 * same path as the back key.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final PublishWorksActivity activity;

    BackClickListener(PublishWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onBackPressed();
    }
}

/*
 * Empties the host's description field on click; the resulting text change runs the activity's
 * text watcher, which refreshes the clear button and count.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class DesEditClearClickListener implements View.OnClickListener {
    final KroomDesEditActivity activity;

    DesEditClearClickListener(KroomDesEditActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        activity.editText.setText("");
    }
}

/*
 * Closes the seat picker on click. No result is set here, unlike a list selection.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.view.View;

final class SeatCloseClickListener implements View.OnClickListener {
    final AddSeatActivity activity;

    SeatCloseClickListener(AddSeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}

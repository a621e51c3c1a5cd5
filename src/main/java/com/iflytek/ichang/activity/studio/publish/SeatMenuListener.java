/*
 * Handles the Edit/Delete menu for an existing location. Edit reopens the seat picker with the
 * current location, and Delete clears it.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.view.View;

import com.iflytek.ichang.utils.ItemClickCallback;

final class SeatMenuListener implements ItemClickCallback {
    final SeatClickListener owner;

    SeatMenuListener(SeatClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClickItem(View v, int btnId, Object tag) {
        if (btnId == 0) {
            // Any index other than 0 or 1 is ignored.
            AddSeatActivity.start(this.owner.activity, this.owner.activity.location);
        } else if (btnId == 1) {
            // Removing the seat clears the location and shows the hint again.
            this.owner.activity.location = null;
            this.owner.activity.showLocation(null);
        }
    }
}

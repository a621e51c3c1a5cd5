/*
 * Opens the album behind a tapped grid cell by passing its path to the owning AlbumFragment; taps
 * on cells whose adapter item is null are ignored.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;
import android.widget.AdapterView;

final class AlbumGridItemClickListener implements AdapterView.OnItemClickListener {
    final AlbumFragment activity;

    AlbumGridItemClickListener(AlbumFragment activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must hold AlbumItem objects, or this cast throws.
        AlbumItem item = (AlbumItem) parent.getItemAtPosition(position);
        if (item != null) {
            activity.openAlbum(item.getPath());
        }
    }
}

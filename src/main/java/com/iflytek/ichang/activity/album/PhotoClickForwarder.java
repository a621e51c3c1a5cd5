/*
 * Badge click listener from AlbumPhotoAdapter. It passes the clicked view, tagged with the item
 * position, to the adapter's current clickListener, and does nothing when that is null.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;

final class PhotoClickForwarder implements View.OnClickListener {
    final AlbumPhotoAdapter adapter;

    PhotoClickForwarder(AlbumPhotoAdapter photoAdapter) {
        adapter = photoAdapter;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onClick(view);
        }
    }
}

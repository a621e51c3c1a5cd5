/*
 * Toggles one photo's selection when its grid cell is clicked, but only when the holder's callback
 * exists and canToggle approves; the mark view then shows if the photo is selected and hides if it
 * is not.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;

final class ImageCheckClickListener implements View.OnClickListener {
    final PhotoItem photo;
    final AlbumItemHolder itemHolder;
    final View itemView;

    ImageCheckClickListener(final AlbumItemHolder itemHolder, final PhotoItem photo, final View selectedView) {
        super();
        this.itemHolder = itemHolder;
        this.photo = photo;
        this.itemView = selectedView;
    }

    @Override
    public final void onClick(View v) {
        if (itemHolder.callback != null && itemHolder.callback.canToggle(photo)) {
            photo.setSelected(!photo.isSelected());
            itemView.setVisibility(photo.isSelected() ? View.VISIBLE : View.GONE);
        }
    }
}

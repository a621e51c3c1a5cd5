/*
 * Removes a photo from the selection when its thumbnail is tapped: it unchecks the photo in the
 * photos fragment if that fragment exists, then unselects it in the activity.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;

final class ThumbnailClickListener implements View.OnClickListener {
    final SelectPhotoActivity activity;

    ThumbnailClickListener(SelectPhotoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The view tag must hold an Integer index into selectedPhotos; indexes outside the list
        // are ignored.
        int position = (Integer) v.getTag();
        if (activity.selectedPhotos != null && position >= 0 && position < activity.selectedPhotos.size()) {
            AlbumPhoto photo = activity.selectedPhotos.get(position);
            if (activity.photosFragment != null) {
                activity.photosFragment.uncheckPhoto(photo.getBucket());
            }
            SelectPhotoActivity.unselectPhoto(activity, photo.getBucket());
        }
    }
}

/*
 * Lets the photos fragment decide whether a photo may be toggled by asking the host activity to
 * add it; the host must be a SelectPhotoActivity.
 */
package com.iflytek.ichang.activity.album;

final class PhotoSelectListener implements AlbumSelectionCallback {
    final PhotosFragment fragment;

    PhotoSelectListener(PhotosFragment photosFragment) {
        this.fragment = photosFragment;
    }

    @Override
    public final boolean canToggle(PhotoItem photo) {
        // The result comes straight from addPhoto, so the activity decides when a photo cannot be
        // selected.
        return ((SelectPhotoActivity) this.fragment.getHostActivity()).addPhoto(photo);
    }
}

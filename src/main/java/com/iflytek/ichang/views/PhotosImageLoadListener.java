/*
 * Passes image-loader events to PhotosAppreciateControl. A finished load hands its bitmap to
 * showBitmap, and a failed load calls scheduleNext instead of showing anything. Start events are
 * ignored.
 */
package com.iflytek.ichang.views;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class PhotosImageLoadListener implements ImageLoadingListener {

    final PhotosAppreciateControl control;

    PhotosImageLoadListener(PhotosAppreciateControl control) {
        this.control = control;
    }

    @Override
    public final void onLoadingStarted(String s, View view) {

    }

    @Override
    public final void onLoadingFailed(String s, View view, FailReason reason) {
        control.scheduleNext();
    }

    @Override
    public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
        control.showBitmap(bitmap);
    }

    /**
     * A cancelled load neither shows a bitmap nor calls scheduleNext.
     */
    @Override
    public final void onLoadingCancelled(String s, View view) {

    }
};

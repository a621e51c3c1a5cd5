/*
 * Forwards loader events to the activity's static posting helpers: a loaded image is sent with
 * result true, an added one with false, and idle is sent as process finished.
 */
package com.iflytek.ichang.activity.album;

final class SelectPhotoCallbacks implements LoaderListener {
    final SelectPhotoActivity activity;

    SelectPhotoCallbacks(SelectPhotoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onLoaded(ImageLoadRequest data) {
        SelectPhotoActivity.sendResult(activity, true, data);
    }

    @Override
    public final void onAdded(ImageLoadRequest data) {
        SelectPhotoActivity.sendResult(activity, false, data);
    }

    @Override
    public final void onIdle() {
        SelectPhotoActivity.sendProcessFinished(activity);
    }
}

package com.iflytek.ichang.activity.album;

/**
 * Forwards loader events to the activity: true means a load finished, false means one was queued;
 * idle refreshes the counts.
 */
final class SelectPhotoCallbacks implements LoaderListener {
    final SelectPhotoActivity activity;

    SelectPhotoCallbacks(SelectPhotoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onLoaded(ImageLoadRequest data) {
        activity.onItemLoaded(true, data);
    }

    @Override
    public final void onAdded(ImageLoadRequest data) {
        activity.onItemLoaded(false, data);
    }

    @Override
    public final void onIdle() {
        activity.updateStatics();
    }
}

/*
 * Image load listener that, for both a missing file and a ready file, cancels the loader's entry
 * keyed by the request's path.
 */
package com.iflytek.ichang.activity.album;

/**
 * Stops tracking a task once its file is ready or missing; memory errors are ignored.
 */
final class RunningTaskCleanupListener implements ImageLoadListener {
    /**
     * Loader whose tracked entries are cancelled by path in both file callbacks.
     */
    final ImageLoadThread loader;

    RunningTaskCleanupListener(ImageLoadThread loader) {
        super();
        this.loader = loader;
    }

    @Override
    public final void onMissingFile(ImageLoadRequest request) {
        loader.cancelByKey(request.getPath());
    }

    @Override
    public final void onOutOfMemory() {
    }

    @Override
    public final void onFileReady(ImageLoadRequest result) {
        loader.cancelByKey(result.getPath());
    }
}

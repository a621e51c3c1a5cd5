/*
 * After copying images, closes the loading dialog and finishes the activity with RESULT_OK only
 * when the copied count equals the number of selected photos.
 */
package com.iflytek.ichang.activity.album;

import android.app.Activity;

final class SelectPhotoResultTask extends CopyImagesTask {
    final SelectPhotoActivity activity;

    SelectPhotoResultTask(SelectPhotoActivity activity, int size) {
        super(size);
        this.activity = activity;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer count = (Integer) result;
        activity.dismissLoadingDialog();
        // For example, 3 of 3 copied gives RESULT_OK, and 2 of 3 gives RESULT_CANCELED.
        if (count == activity.selectedPhotos.size()) {
            activity.setResult(Activity.RESULT_OK);
        } else {
            activity.setResult(Activity.RESULT_CANCELED);
        }
        activity.finish();
    }
}

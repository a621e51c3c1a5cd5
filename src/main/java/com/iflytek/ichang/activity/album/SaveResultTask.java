/*
 * When the file copy finishes, closes the loading dialog and finishes the activity, reporting
 * RESULT_OK if the task returned true and RESULT_CANCELED otherwise.
 */
package com.iflytek.ichang.activity.album;

import android.app.Activity;

final class SaveResultTask extends CopyFileTask {
    final SelectPhotoActivity activity;

    SaveResultTask(SelectPhotoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final void onPostExecute(Object result) {
        boolean ready = (boolean) result;
        activity.dismissLoadingDialog();
        if (ready) {
            activity.setResult(Activity.RESULT_OK);
        } else {
            activity.setResult(Activity.RESULT_CANCELED);
        }
        activity.finish();
    }
}

/*
 * After the copy into a directory completes, closes the loading dialog and finishes the activity
 * with RESULT_OK whatever the task returned.
 */
package com.iflytek.ichang.activity.album;

import android.app.Activity;

final class FinishResultTask extends CopyFilesToDirTask {
    final SelectPhotoActivity activity;

    FinishResultTask(SelectPhotoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final void onPostExecute(Object result) {
        activity.dismissLoadingDialog();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

/*
 * Carries out the option the user picked from the upload task menu: option 0 puts the task back in
 * the upload queue, and any other option deletes it through DeleteUploadTask.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;

import com.iflytek.ichang.domain.studio.ImageUploadTask;
import com.iflytek.ichang.upload.image.ImageUploadQueue;
import com.iflytek.ichang.utils.ItemClickCallback;

final class UploadTaskActionListener implements ItemClickCallback {
    final ImageSendItemClickListener itemClickListener;
    final ImageUploadTask task;

    UploadTaskActionListener(ImageSendItemClickListener itemListener, ImageUploadTask uploadTask) {
        this.itemClickListener = itemListener;
        this.task = uploadTask;
    }

    @Override
    public final void onClickItem(View view, int position, Object data) {
        if (position == 0) {
            // Re-uploading goes through the shared queue, and the screen's list is left as it is.
            ImageUploadQueue.getInstance().enqueue(this.task);
        } else {
            // Deletion runs in the background because the manager call may block, and the list is
            // updated only after it succeeds.
            new DeleteUploadTask(this).execute(new Void[0]);
        }
    }
}

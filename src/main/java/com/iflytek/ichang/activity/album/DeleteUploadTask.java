/*
 * Removes a failed upload task from the upload manager in the background, then updates the upload
 * list on the screen. When the list becomes empty, it closes the activity.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.upload.image.ImageUploadManager;
import com.iflytek.ichang.utils.ToastUtil;

final class DeleteUploadTask extends IChangAsyncTask {
    final UploadTaskActionListener parent;

    DeleteUploadTask(UploadTaskActionListener actionListener) {
        this.parent = actionListener;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The manager's result must be a Boolean, because onPostExecute unboxes it directly.
        return ImageUploadManager.getInstance().removeTask(this.parent.task);
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (!((Boolean) result).booleanValue()) {
            // The toast asks the user to retry the delete later.
            ToastUtil.showShortToast("删除任务失败,请稍后重试!");
        } else {
            // The activity's list is changed only after the manager confirms removal, so the
            // screen never drops a task that still exists in the manager.
            this.parent.itemClickListener.activity.uploadTasks.remove(this.parent.task);
            this.parent.itemClickListener.activity.adapter.notifyDataSetChanged();
            // Finishes the activity once no tasks remain, unless it is already finishing.
            if ((!this.parent.itemClickListener.activity.isFinishing()) && (this.parent.itemClickListener.activity.uploadTasks.size() == 0))
                this.parent.itemClickListener.activity.finish();
        }
    }
}

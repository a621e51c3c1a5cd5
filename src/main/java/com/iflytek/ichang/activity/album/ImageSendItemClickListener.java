/*
 * Opens an action menu when the user taps an upload task on the image send screen. Only tasks with
 * status 3 get the menu, which offers "re-upload" and "delete" plus a cancel button.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.domain.studio.ImageUploadTask;
import com.iflytek.ichang.utils.DialogUtils;

final class ImageSendItemClickListener implements AdapterView.OnItemClickListener {
    final ImageSendActivity activity;

    ImageSendItemClickListener(ImageSendActivity sendActivity) {
        this.activity = sendActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageUploadTask uploadTask = (ImageUploadTask) this.activity.uploadTasks.get(position);
        // Option 0 is re-upload and option 1 is delete; UploadTaskActionListener depends on this
        // order, and the task is passed along as the dialog data.
        if (uploadTask.status == 3)
            DialogUtils.showListDialog(new String[]{"重新上传", "删除"}, "取消", new UploadTaskActionListener(this, uploadTask), uploadTask);
    }
}

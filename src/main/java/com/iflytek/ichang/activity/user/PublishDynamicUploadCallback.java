/*
 * When the transfer check allows it, hands the photo dynamic to PhotoUploadManager with the upload
 * directory and photo paths, marks the activity submitted and closes it with a scrollToTop result.
 * A denial leaves the screen as it is.
 */
package com.iflytek.ichang.activity.user;

import android.content.Intent;

import com.iflytek.ichang.upload.task.PhotoUploadManager;
import com.iflytek.ichang.utils.TransferCallback;
import android.app.Activity;

final class PublishDynamicUploadCallback implements TransferCallback{
    final PublishDynamicActivity activity;

    PublishDynamicUploadCallback(PublishDynamicActivity publishActivity)
    {
        activity = publishActivity;
    }

    @Override
    public final void onAllowed()
    {
        activity.photoDynamic.setLocalDir(activity.uploadDir);
        activity.photoDynamic.setUploadFilePath(activity.getPhotoPaths());
        PhotoUploadManager.getInstance().uploadPhoto(activity.photoDynamic);
        activity.submitted = true;
        // The result carries no dynamic, unlike PublishDynamicResultCallback, which returns one
        // from the server reply.
        Intent intent = new Intent();
        intent.putExtra("scrollToTop", true);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public final void onDenied()
    {
    }
}

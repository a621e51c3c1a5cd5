/*
 * An upload listener that reacts only to successful uploads. When an image upload belongs to a
 * group whose id starts with "albumPic", it adds one to the logged-in user's photo count and
 * re-encodes the current user through UserManager. Start, progress, pause and error events have
 * empty bodies.
 */
package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.ImageUploadTask;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.upload.UploadListener;

/**
 * 相册图片上传成功后，更新用户的照片数
 */
final class HomeUploadListener implements UploadListener {
    final HomeActivity homeActivity;

    HomeUploadListener(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public final void onUploadStart(String uploadId) {
    }

    @Override
    public final void onUploadProgress(String uploadId, int progress, long ts) {
    }

    @Override
    public final void onUploadPause(String uploadId) {
    }

    @Override
    public final void onUploadError(String uploadId) {
    }

    @Override
    public final void onUploadSuccess(UploadTask uploadTask) {
        // Null tasks and tasks that are not ImageUploadTask are skipped, because only an image
        // task carries a groupId.
        if (uploadTask != null && (uploadTask instanceof ImageUploadTask)) {
            String groupId = ((ImageUploadTask) uploadTask).groupId;
            if (groupId != null && groupId.startsWith("albumPic")) {
                User myUserInfo = UserManager.getMyUserInfo();
                // With no logged-in user, the upload is not counted at all.
                if (myUserInfo != null) {
                    myUserInfo.setPhotoCount(myUserInfo.getPhotoCount() + 1);
                    UserManager.getInstance().enCodeCurUserInfo();
                }
            }
        }
    }
}

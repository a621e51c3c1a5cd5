/*
 * Share-result callback for upload tasks: when a social share post completes it shows a short
 * success toast and unregisters itself from the SocialShareHelper it was given, so one instance
 * reacts to a single completed post.
 */
package com.iflytek.ichang.upload;

import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.share.SocialShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

/**
 * 上传任务分享回调
 */
final class ShareResultListener implements SnsPostListener {
    final SocialShareHelper callback;
    final DbUploadTaskStore manager;

    ShareResultListener(DbUploadTaskStore store, SocialShareHelper helper) {
        this.manager = store;
        this.callback = helper;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        ToastUtil.showShortToast("分享成功！");
        callback.unregisterListener(this);
    }
}

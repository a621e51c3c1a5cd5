/*
 * Share result listener for a ShareDialog. On start it logs an analytics event when the dialog's
 * context is the works details activity, then forwards the start to the dialog's optional
 * listener. On a completion with status 200 it shows a success toast (skipped for WeChat Moments),
 * forwards the completion, and reports the share for the dialog's song id.
 */
package com.iflytek.ichang.views;

import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

final class ShareCallback implements SnsPostListener {

    final ShareDialog dialog;

    ShareCallback(ShareDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onStart() {
        if (dialog.getContext() instanceof WorksDetailsActivity) {
            // The analytics event is only logged for shares started from the works details screen.
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "ZPYL_007");
        }
        if (dialog.shareListener != null) {
            dialog.shareListener.onStart();
        }
    }

    @Override
    public void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity) {
        // Any status other than 200 is dropped entirely: no toast, no forwarding and no report.
        if (status == 200) {
            if (media != SHARE_MEDIA.WEIXIN_CIRCLE) {
                ToastUtil.showShortToast("分享成功!");
            }

            if (dialog.shareListener != null) {
                dialog.shareListener.onComplete(media, status, entity);
            }

            // The platform is reported as the SHARE_MEDIA enum's string form.
            ShareDialog.reportShare(dialog.songId, media.toString());
        }
    }
}

/*
 * Passes share events from the share library to the dialog's optional shareListener, adding a
 * success toast.
 */
package com.iflytek.ichang.views;

import com.iflytek.ichang.utils.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

final class ShareListener implements SocializeListeners.SnsPostListener
{
    private final TextShareDialog dialog;

    ShareListener(TextShareDialog shareDialog)
    {
        this.dialog = shareDialog;
    }

    public final void onStart()
    {
        if (dialog.shareListener != null)
            dialog.shareListener.onStart();
    }

    public final void onComplete(SHARE_MEDIA platform, int stCode,
            SocializeEntity entity)
    {
        // Only status 200 is handled; other codes are neither toasted nor forwarded. WEIXIN_CIRCLE
        // shares skip the toast but are still forwarded.
        if (200 == stCode)
        {
            if (platform != SHARE_MEDIA.WEIXIN_CIRCLE)
            {
                ToastUtil.showShortToast("分享成功!");
            }

            if (dialog.shareListener != null)
                dialog.shareListener.onComplete(platform, stCode, entity);
        }
    }
}

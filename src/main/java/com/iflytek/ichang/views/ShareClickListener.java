/*
 * Handles taps in a TextShareDialog. The cancel view just closes the dialog; any other item closes
 * it and shares the dialog's title, text, image and url to the platform chosen by the item's tag
 * index. Every share goes through the dialog's shareHelper with its defaultShareListener and is
 * skipped when the text is blank.
 */
package com.iflytek.ichang.views;

import android.view.View;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.iflytek.ttk.chang.R;

final class ShareClickListener implements View.OnClickListener
{
    /**
     * 调用此内部类的对象
     */
    private final TextShareDialog dialog;

    ShareClickListener(TextShareDialog shareDialog)
    {
        this.dialog = shareDialog;
    }

    public final void onClick(View view)
    {
        // The tapped view is compared by identity with the dialog's cancel view.
        if (view == dialog.cancelView)
        {
            dialog.dismiss();
        }
        else
        {
            // 选中某个分享项后如果弹出框还没消失,立即消失
            dialog.dismiss();
            // The tag is the index 0 to 7 set by TextShareDialog. Indexes 5 to 7 fall to the default
            // branch and do nothing.
            int position = (Integer)view.getTag();
            switch (position)
            {
            case 0:
                // 分享到微信好友
                if (StringUtils.isNotBlank(dialog.text))
                    dialog.shareHelper.shareText(SHARE_MEDIA.WEIXIN,
                            dialog.title,  dialog.text, dialog.image,
                            dialog.url, dialog.defaultShareListener);
                // Blank text skips the share, but by this point the dialog is already dismissed.
                break;
            case 1:
                // 分享到朋友圈
                if (StringUtils.isNotBlank(dialog.text))
                    dialog.shareHelper.shareText(SHARE_MEDIA.WEIXIN_CIRCLE,
                            dialog.title, dialog.text, dialog.image,
                            dialog.url, dialog.defaultShareListener);
                break;
            case 2:
                // 分享到微博
                if (StringUtils.isNotBlank(dialog.text))
                {
                    // The suffix is written back into dialog.text, so the dialog's text keeps it
                    // after this share.
                    dialog.text += " （来自@示例应用）";
                    dialog.shareHelper.shareText(SHARE_MEDIA.SINA, dialog.title,
                            dialog.text, dialog.image, dialog.url,
                            dialog.defaultShareListener);
                }
                break;
            // The QQ and QQ Zone cases both check for the QQ client using the top activity from
            // ActivityStack. Without the client, a toast is shown and nothing is shared.
            case 3:
                // 分享到QQ
                if (!CommonUtils.isQqInstalled(ActivityStack.getInstance().peekTopActivity()))
                {
                    // 处理未安装QQ客户端的情况
                    ToastUtil.showShortToast(R.string.tips_qq_not_installed);
                }
                else
                {
                    // Blank text after a passed install check gives neither a toast nor a share.
                    if (StringUtils.isNotBlank(dialog.text))
                        dialog.shareHelper.shareText(SHARE_MEDIA.QQ, dialog.title,
                                dialog.text,  dialog.image,  dialog.url,
                                dialog.defaultShareListener);
                }
                break;
            case 4:
                // 分享到QQ空间
                if (!CommonUtils.isQqInstalled(ActivityStack.getInstance().peekTopActivity()))
                {
                    // 处理未安装QQ客户端的情况
                    ToastUtil.showShortToast(R.string.tips_qq_not_installed);
                }
                else
                {
                    if (StringUtils.isNotBlank(dialog.text))
                        dialog.shareHelper.shareText(SHARE_MEDIA.QZONE,
                                dialog.title, dialog.text, dialog.image,
                                dialog.url, dialog.defaultShareListener);
                }
                
                break;
            default:
                break;
            }
        }
    }
}

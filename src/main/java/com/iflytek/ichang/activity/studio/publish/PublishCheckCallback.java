/*
 * Runs when the network check allows the transfer, and decides how publishing proceeds. Chorus
 * works with invited friends cache those friends first. Works with cover type 128 must have
 * exactly picNum sorted images: a mismatch shows a toast with the remaining count, and a match
 * shows an information dialog whose button publishes through ConfirmDialogListener. Every other
 * work is published at once. A denied check does nothing.
 */
package com.iflytek.ichang.activity.studio.publish;

import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.utils.TransferCallback;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import com.iflytek.ttk.chang.R;

final class PublishCheckCallback implements TransferCallback {
    final LoginClickListener owner;

    PublishCheckCallback(LoginClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAllowed() {
        MobclickAgent.onEvent(IchangApplication.getInstance(), "L0015");
        if (PublishWorksActivity.isChorusWork(this.owner.activity.works, this.owner.activity.mode) && !this.owner.activity.inviteFriends.isEmpty()) {
            this.owner.activity.cacheInviteFriends(this.owner.activity.inviteFriends);
        }
        if (128 == this.owner.activity.works.coverType) {
            File[] files = this.owner.activity.works.getSortImageFiles();
            // A null file list counts as zero images. For example, picNum 6 with 4 files shows a
            // toast with 2 remaining.
            int picNum = files == null ? 0 : files.length;
            if (picNum != this.owner.activity.works.picNum) {
                ToastUtil.showShortToast(this.owner.activity.getString(R.string.publish_work_mv_pics_remain, new Object[]{Integer.valueOf(this.owner.activity.works.picNum - picNum)}));
                return;
            } else {
                // This path returns without publishing; publishWorks runs only when the dialog
                // button is pressed.
                DialogHelper.showMessageDialog(this.owner.activity.getString(R.string.publish_work_mv_wait_tip_title), this.owner.activity.getString(R.string.publish_work_mv_wait_tip_content, new Object[]{this.owner.activity.works.workName}), new String[]{"知道了"}, new ConfirmDialogListener(this), true, true, null);
                return;
            }
        }
        this.owner.activity.publishWorks();
    }

    @Override
    public final void onDenied() {
    }
}

/*
 * Toggles syncing the published work to Sina. When the account is already authorized, each click
 * flips syncToSina and the selected state of locationLayout together. Otherwise it starts
 * authorization through a lazily created ShareHelper, and SinaAuthCallback sets the state when
 * authorization ends.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.view.View;

import com.iflytek.share.ShareHelper;
import com.iflytek.share.SocialShareHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

final class ShareSinaClickListener implements View.OnClickListener {
    final PublishWorksActivity activity;

    ShareSinaClickListener(PublishWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(IchangApplication.getInstance(), "LZ029");
        if (SocialShareHelper.isAuthenticated(this.activity, SHARE_MEDIA.SINA)) {
            if (this.activity.syncToSina) {
                this.activity.locationLayout.setSelected(false);
                this.activity.syncToSina = false;
                return;
            }
            this.activity.locationLayout.setSelected(true);
            this.activity.syncToSina = true;
            return;
        }
        // The helper is created once and kept on the activity for later clicks.
        if (this.activity.shareHelper == null) {
            this.activity.shareHelper = new ShareHelper(this.activity);
        }
        this.activity.shareHelper.share(SHARE_MEDIA.SINA, new SinaAuthCallback(this));
    }
}

/*
 * Receives the result of the Sina authorization started by ShareSinaClickListener. Cancelling
 * turns sync off. Completing hides the share tip, shows the Sina view, turns sync on and stores
 * the account. Errors change nothing.
 */
package com.iflytek.ichang.activity.studio.publish;

import com.iflytek.ichang.share.bind.BindingStore;
import com.iflytek.share.ShareCallback;
import com.iflytek.auth.model.AccountInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import android.view.View;

final class SinaAuthCallback implements ShareCallback {
    final ShareSinaClickListener owner;

    SinaAuthCallback(ShareSinaClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onError() {
    }

    @Override
    public final void onCancel() {
        this.owner.activity.locationLayout.setSelected(false);
        this.owner.activity.syncToSina = false;
    }

    @Override
    public final void onComplete(AccountInfo accountInfo, SHARE_MEDIA platform) {
        this.owner.activity.shareTipText.setVisibility(View.GONE);
        this.owner.activity.sinaView.setVisibility(View.VISIBLE);
        this.owner.activity.locationLayout.setSelected(true);
        this.owner.activity.syncToSina = true;
        if (accountInfo != null) {
            // The account is stored under key "2" and saved at once. A null account still turns
            // sync on but stores nothing.
            BindingStore.getInstance().bindings.put("2", accountInfo);
            BindingStore.save();
        }
    }
}

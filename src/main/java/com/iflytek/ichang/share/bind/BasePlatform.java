/*
 * Shared base for third-party account binding: subclasses start a share-helper flow, and this
 * class receives its result through the ShareCallback methods. A completed flow is reported to the
 * optional listener, then recorded in BindingStore under the platform id and saved. If bind stored
 * a callback, it is then announced with a toast and the callback. Bound state itself is read from
 * the logged-in user's account list, not from the store.
 */
package com.iflytek.ichang.share.bind;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.auth.model.AccountInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.share.ShareCallback;
import com.iflytek.share.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public abstract class BasePlatform implements ShareCallback, ThirdPartyPlatform {
    protected Activity activity;
    protected ShareHelper socialHelper;
    private BindListener listener;
    private BindCallback callback;

    public BasePlatform(Activity activity) {
        this.activity = activity;
        socialHelper = new ShareHelper(activity);
    }

    @Override
    public final void onCancel() {
        if (listener != null) {
            listener.onBinding();
        }
    }

    @Override
    public final void onError() {
        if (listener != null) {
            listener.onUnbound();
        }
    }

    @Override
    public void bind(BindCallback callback, Bundle opts) {
        // Only records the callback; a subclass must call this before starting its flow, or
        // onComplete skips the toast and callback.
        this.callback = callback;
    }

    @Override
    public final void onComplete(AccountInfo accountInfo, SHARE_MEDIA type) {
        if (listener != null) {
            listener.onBound(accountInfo);
        }
        // Keyed by getId, for example "5" for QQ, not by the platform key.
        BindingStore.getInstance().bindings.put(getId(), accountInfo);
        BindingStore.save();
        if (callback != null) {
            ToastUtil.showShortToast(getName() + "绑定成功");
            callback.onBound(getId());
        }
    }

    @Override
    public final boolean isBound() {
        boolean bounded = false;
        if (UserManager.getInstance().isLogin()) {
            List<String> bindAccounts = UserManager.getInstance().getCurUser().getBindAccounts();
            if (bindAccounts != null) {
                String platformKey = getPlatformKey();
                if (StringUtils.isNotBlank(platformKey)) {
                    // If the user is not logged in, has no account list or the key is blank, the
                    // result stays false.
                    bounded = bindAccounts.contains(platformKey);
                }
            }
        }
        return bounded;
    }

    public final void setListener(BindListener listener) {
        this.listener = listener;
    }

    /**
     * 平台的key，用于判断用户是否已绑定
     */
    public abstract String getPlatformKey();
}

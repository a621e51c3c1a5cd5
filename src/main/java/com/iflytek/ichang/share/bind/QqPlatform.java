/*
 * Binds a QQ account through the share helper; the account is stored under id "5" and bound state
 * is checked against the user's "tencent" entry.
 */
package com.iflytek.ichang.share.bind;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.ttk.chang.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

public final class QqPlatform extends BasePlatform {
	public QqPlatform(Activity activity) {
		super(activity);
	}

	@Override
	public String getId() {
		return "5";
	}

	@Override
	public String getName() {
		return "QQ账号";
	}

	@Override
	public int getIconRes() {
		return R.drawable.a_login_qqlogin_btn;
	}

	@Override
	public void bind(BindCallback callback, Bundle opts) {
		super.bind(callback, opts);
		// The result arrives through BasePlatform's onComplete, onCancel or onError.
		socialHelper.share(SHARE_MEDIA.QQ, this);
	}

    /**
     * 平台的key，用于判断用户是否已绑定
     */
    @Override
    public String getPlatformKey() {
        return "tencent";
    }

    @Override
    public void bind(final BindCallback callback) {
        // Reports success at once with the platform key rather than the id, without starting any
        // flow.
        callback.onBound(getPlatformKey());
    }
}

/*
 * Binds a Weixin account through the share helper; the account is stored under id "7" and bound
 * state is checked against the user's "weixin" entry.
 */
package com.iflytek.ichang.share.bind;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.ttk.chang.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

public final class WeixinPlatform extends BasePlatform {
	public WeixinPlatform(Activity activity) {
		super(activity);
	}

	@Override
	public String getId() {
		return "7";
	}

	@Override
	public String getName() {
		return "微信账号";
	}

	@Override
	public int getIconRes() {
		return R.drawable.weixin_icon;
	}

	@Override
	public void bind(BindCallback callback, Bundle opts) {
		super.bind(callback, opts);
		// Storing the callback before sharing lets onComplete show the success toast and call the
		// callback.
		socialHelper.share(SHARE_MEDIA.WEIXIN, this);
	}

    /**
     * 平台的key，用于判断用户是否已绑定
     */
    @Override
    public String getPlatformKey() {
        return "weixin";
    }

    @Override
    public void bind(final BindCallback callback) {
        // Reports "weixin" at once, without starting any flow.
        callback.onBound(getPlatformKey());
    }
}

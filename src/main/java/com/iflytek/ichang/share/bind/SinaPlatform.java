/*
 * Binds a Sina Weibo account through the share helper; the account is stored under id "2" and
 * bound state is checked against the user's "sina" entry.
 */
package com.iflytek.ichang.share.bind;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.ttk.chang.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

public final class SinaPlatform extends BasePlatform {
	public SinaPlatform(Activity activity) {
		super(activity);
	}

	@Override
	public String getId() {
		return "2";
	}

	@Override
	public String getName() {
		return "新浪微博";
	}

	@Override
	public int getIconRes() {
		return R.drawable.b_audioio;
	}

	@Override
	public void bind(BindCallback callback, Bundle opts) {
		super.bind(callback, opts);
		// super.bind runs first so onComplete can reach the callback.
		socialHelper.share(SHARE_MEDIA.SINA, this);
	}

    @Override
    public void bind(final BindCallback callback) {
        // Reports success at once with "sina", without starting any flow.
        callback.onBound(getPlatformKey());
    }

	/**
	 * 平台的key，用于判断用户是否已绑定
	 */
	@Override
	public String getPlatformKey() {
		return "sina";
	}
}

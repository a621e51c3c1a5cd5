/*
 * Taobao account binding that opens an authorization web page instead of the share helper; its id
 * is "6" and bound state is checked against "taobao".
 */
package com.iflytek.ichang.share.bind;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.ichang.activity.WebActivity;
import com.iflytek.ttk.chang.R;

public final class TaobaoPlatform extends BasePlatform {
	public TaobaoPlatform(Activity activity) {
		super(activity);
	}

	@Override
	public String getId() {
		return "6";
	}

	@Override
	public String getName() {
		return "淘宝账号";
	}

	@Override
	public int getIconRes() {
		return R.drawable.taobao_icon;
	}

	@Override
	public void bind(BindCallback callback, Bundle opts) {
		// The callback and opts are not kept here, because super.bind is not called.
		WebActivity.startTaoBaoAuth(activity,
				"https://oauth.taobao.com/authorize?response_type=token&client_id=YOUR_CLIENT_ID", "淘宝授权");
	}

    @Override
    public void bind(final BindCallback callback) {
        // Reports "taobao" at once, without starting any flow.
        callback.onBound(getPlatformKey());
    }

	/**
	 * 平台的key，用于判断用户是否已绑定
	 */
	@Override
	public String getPlatformKey() {
		return "taobao";
	}
}

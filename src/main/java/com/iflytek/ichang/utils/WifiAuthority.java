/*
 * Saves the given flag under the preference key wifi_authority through PreferenceHelper, using the
 * application context.
 */
package com.iflytek.ichang.utils;

import com.iflytek.ttk.chang.IchangApplication;

/**
 * wifi播放授权工具类
 */
public final class WifiAuthority {
		
	/**
	 * 设置wifi情况下可以直接播放
	 *
	 * @param isVerification
	 */
	public static void setWifiAuthority(boolean isVerification) {
		PreferenceHelper.getInstance(IchangApplication.getAppContext()).putBoolean("wifi_authority", isVerification);
	}
}

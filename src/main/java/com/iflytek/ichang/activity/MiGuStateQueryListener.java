package com.iflytek.ichang.activity;

import com.iflytek.ichang.utils.NetworkUtils2;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse2;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.net.URLEncoder;

/**
 * Handles the sound-box state query; state 0 opens the box page, 1 shows the unclosed hint, others
 * fail.
 */
final class MiGuStateQueryListener implements HttpCallback {
	final MiGuMusicCodeActivity activity;
	final String boxId;

	MiGuStateQueryListener(MiGuMusicCodeActivity paramMiGuMusicCodeActivity,
			String paramString) {
		this.activity = paramMiGuMusicCodeActivity;
		this.boxId = paramString;
	}

	@Override
	public final void resultUI(VolleyError paramVolleyError,
			HttpResponse2 paramHttpResponse2) {
		activity.dismissDialog();
		if (paramHttpResponse2.result.isSuccess()) {
			JSONObject localStatusDocument = JSONObject.parseObject(paramHttpResponse2.result.body);
			// A reply that is HTTP-successful but has success false shows the error image and
			// keeps the screen.
			if (!localStatusDocument.getBooleanValue("success")) {
				this.activity.showError(R.drawable.miguerror);
				return;
			} else {
				String str1 = localStatusDocument.getString("product_type");
				int i = localStatusDocument.getIntValue("state");
				if (i == 0) {
					try {
						// The screen finishes before the web page opens, so back does not return
						// here.
						this.activity.finish();
						String str2 = CommonUtils.getAppId();
						// -1 means no logged-in user and leaves selfUid off the URL.
						Integer localInteger = Integer.valueOf(-1);
						if (UserManager.getInstance().isLogin())
							localInteger = Integer.valueOf(UserManager
									.getMyUserInfo().getId());
						String str3 = URLEncoder.encode(str1, "utf-8");
						TelephonyManager localTelephonyManager = (TelephonyManager) IchangApplication
								.getInstance().getSystemService("phone");
						String str6 = null;
						// Reading the device id can throw; the URL is then built without imei.
						try {
							str6 = localTelephonyManager.getDeviceId();
						} catch (Exception localException2) {
							localException2.printStackTrace();
						}
						String str4 = ApiUrls.baseUrl + "/sound_box/"
								+ this.boxId + "/index?";
						String str5 = str4 + "channel=" + str2;
						if (EmptyUtils.isNotEmpty(str6))
							str5 = str5 + "&imei=" + str6;
						if (localInteger.intValue() != -1)
							str5 = str5 + "&selfUid=" + localInteger;
						String str7 = str5 + "&productType=" + str3;
						String str8 = str7 + "&os=android_phone";
						LogUtils.printLine("open:" + str8);
						WebActivity.start(this.activity.context, str8,
								"咪咕音箱扫描领流量");
						return;
					} catch (Exception localException1) {
						localException1.printStackTrace();
					}

				}
				if (i == 1)
				{
					this.activity.showError(R.drawable.unclosedhintscan);
				} else {
					ToastUtil.showShortToast("查询音箱状态失败");
					this.activity.finish();
				}
			}
		} else {
			// Network loss gets its own message; either way the screen closes.
			if (!NetworkUtils2.isNetworkConnected(this.activity.context))
				ToastUtil.showShortToast("请检查你的网络连接!");
			else
				ToastUtil.showShortToast("查询音箱状态失败");

			this.activity.finish();
		}
	}
}

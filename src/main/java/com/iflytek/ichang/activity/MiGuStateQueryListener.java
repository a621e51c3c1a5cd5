/*
 * Handles the response of a state query for a scanned box id; the JSON body's success flag and
 * state choose the next step. State 0 finishes the scan screen and opens a web page for that box,
 * and state 1 shows an error image. A false success flag also shows an error image, while any
 * other state or a failed request shows a toast and finishes.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.utils.NetworkUtils;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.net.URLEncoder;
import android.content.Context;

final class MiGuStateQueryListener implements HttpCallback {
	final MiGuMusicCodeActivity activity;
	/**
	 * Box id from the scan, used as a path segment of the opened page URL.
	 */
	final String boxId;

	MiGuStateQueryListener(MiGuMusicCodeActivity activity,
			String boxId) {
		this.activity = activity;
		this.boxId = boxId;
	}

	@Override
	public final void resultUI(VolleyError error,
			HttpResponse response) {
		activity.dismissDialog();
		if (response.result.isSuccess()) {
			JSONObject statusJson = JSONObject.parseObject(response.result.body);
			if (!statusJson.getBooleanValue("success")) {
				this.activity.showError(R.drawable.miguerror);
				return;
			} else {
				String productType = statusJson.getString("product_type");
				int state = statusJson.getIntValue("state");
				if (state == 0) {
					try {
						// If any step below throws, the catch only logs it and control falls to
						// the checks after this block. There state 0 takes the else branch, which
						// shows a failure toast and calls finish a second time.
						this.activity.finish();
						String appId = CommonUtils.getAppId();
						Integer selfUid = Integer.valueOf(-1);
						if (UserManager.getInstance().isLogin())
							selfUid = Integer.valueOf(UserManager
									.getMyUserInfo().getId());
						String encodedProductType = URLEncoder.encode(productType, "utf-8");
						TelephonyManager telephonyManager = (TelephonyManager) IchangApplication
								.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
						String imei = null;
						// Reading the device id can throw, for example without the phone-state
						// permission; the URL is then built without the imei parameter.
						try {
							imei = telephonyManager.getDeviceId();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Example: box B1, app id A, logged-in uid 42 and no imei give
						// baseUrl/sound_box/B1/index?channel=A&selfUid=42&productType=<encoded>&os=android_phone.
						// A uid of -1 means not logged in and omits selfUid.
						String indexUrl = ApiUrls.baseUrl + "/sound_box/"
								+ this.boxId + "/index?";
						String url = indexUrl + "channel=" + appId;
						if (EmptyUtils.isNotEmpty(imei))
							url = url + "&imei=" + imei;
						if (selfUid.intValue() != -1)
							url = url + "&selfUid=" + selfUid;
						String productUrl = url + "&productType=" + encodedProductType;
						String fullUrl = productUrl + "&os=android_phone";
						LogUtils.printLine("open:" + fullUrl);
						WebActivity.start(this.activity.context, fullUrl,
								"咪咕音箱扫描领流量");
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				if (state == 1)
				{
					this.activity.showError(R.drawable.unclosedhintscan);
				} else {
					ToastUtil.showShortToast("查询音箱状态失败");
					this.activity.finish();
				}
			}
		} else {
			if (!NetworkUtils.isNetworkConnected(this.activity.context))
				ToastUtil.showShortToast("请检查你的网络连接!");
			else
				ToastUtil.showShortToast("查询音箱状态失败");

			this.activity.finish();
		}
	}
}

/*
 * Acts only on a status-200 response whose body carries time, storing server time minus local time
 * under service_time_bad; other responses leave the stored value untouched.
 */
package com.iflytek.ichang.http.handler;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResultListener;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ttk.chang.IchangApplication;

/**
 * 根据服务器返回的时间，保存服务器时间与本地时间的差值（秒）
 */
public class CappellaMessageHandler implements ApiResultListener {

	@Override
	public void result(VolleyError error, HttpResponse response) {
		if (response.result.status == 200){
			String realtime=response.result.getBodyValue("time");
			if (realtime!=null){
				try {
					// Both sides are in seconds: for example, server 1000 and a local 990000 ms
					// give 1000 - 990 = 10.
					int time=(int) (Long.valueOf(realtime) - System.currentTimeMillis() / 1000L);
					PreferenceHelper.getInstance(IchangApplication.getInstance()).putLong("service_time_bad", (long) time);
				} catch (Exception e) {

					// A non-numeric time is printed and otherwise ignored.
					e.printStackTrace();
				}
			}
		}
	}

}

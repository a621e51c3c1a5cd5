/*
 * API result listener that, when a request made for SystemMsgActivity completes, deletes the
 * stored system push messages and clears the system push info.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.im.PushMessageEntity;
import com.iflytek.ichang.domain.im.PushSystemInfo;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.http.ApiResultListener;

final class ClearSystemMsgCallback implements ApiResultListener {
	final SystemMsgActivity activity;
	
	ClearSystemMsgCallback(SystemMsgActivity systemMsgActivity) {
		this.activity = systemMsgActivity;
	}
	@Override
	public final void result(VolleyError error, HttpResponse quest) {
		// Neither the error nor the response is checked, so the local messages are cleared after a
		// failed request as well.
		PushMessageEntity.delPushMessage("system");
		PushSystemInfo.clearPushSystem();
	}
}

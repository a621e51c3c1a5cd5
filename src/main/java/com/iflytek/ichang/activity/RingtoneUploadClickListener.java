/*
 * Sends the chosen clip as a ringUpload request carrying the start and end in ms, the work's uuid
 * and a phone number, with a progress dialog shown meanwhile.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;

final class RingtoneUploadClickListener implements View.OnClickListener
{
	final RingtoneEditActivity activity;

	RingtoneUploadClickListener(RingtoneEditActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		// The clip must start at 0 or later and last 10000 to 45000 ms inclusive; for example, a
		// 50000 ms clip is rejected here.
		if ((activity.positionMs < 0) || (activity.clipLengthMs < 10000) || (activity.clipLengthMs > 45000))
		{
			ToastUtil.showShortToast("还未获取到歌词!");
			return;
		}
		// isActive blocks overlapping uploads until something clears it, such as
		// RingtoneUploadCallback.
		if (activity.isActive)
			return;
		activity.isActive = true;
		HttpRequest request = new HttpRequest("ringUpload");
		String userPhone = UserManager.getMyUserInfo().getPhone();
		// The phone stored on the activity is used when it is not blank; otherwise the logged-in
		// user's phone is sent.
		if (StringUtils.isNotBlank(activity.phone))
			request.put("phone", activity.phone);
		else
			request.put("phone", userPhone);
		request.put("mvId", activity.worksInfo.uuid);
		request.put("start", activity.positionMs);
		// End is start plus clip length, so a start of 30000 with a 20000 clip gives 50000.
		request.put("end", activity.positionMs + activity.clipLengthMs);
		LogUtils.printLine("start：" + activity.positionMs + "====end:" + (activity.positionMs + activity.clipLengthMs));
		activity.showMessageDialog("设置中...", true, null);
		ApiClient.sendRequest(activity.context, request, null, activity.createCallback());
	}
}

package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpClient2;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;

/**
 * Sends the chosen clip to set as a ringtone.
 */
final class RingtoneUploadClickListener implements View.OnClickListener
{
	final RingtoneEditActivity activity;

	RingtoneUploadClickListener(RingtoneEditActivity activity2)
	{
		activity = activity2;
	}

	@Override
	public final void onClick(View paramView)
	{
		// Clips must be 10000 to 45000 ms long with a non-negative start; otherwise nothing is
		// sent.
		if ((activity.positionMs < 0) || (activity.clipLengthMs < 10000) || (activity.clipLengthMs > 45000))
		{
			ToastUtil.showShortToast("还未获取到歌词!");
			return;
		}
		// isActive blocks a second upload until the callback clears it.
		if (activity.isActive)
			return;
		activity.isActive = true;
		HttpRequest localHttpRequest = new HttpRequest("ringUpload");
		String str = UserManager.getMyUserInfo().getPhone();
		// A phone passed to the activity wins over the logged-in user's phone.
		if (StringUtils.isNotBlank(activity.phone))
			localHttpRequest.put("phone", activity.phone);
		else
			localHttpRequest.put("phone", str);
		localHttpRequest.put("mvId", activity.worksInfo.uuid);
		localHttpRequest.put("start", activity.positionMs);
		// end is start plus clip length, e.g. 5000 + 30000 = 35000 ms.
		localHttpRequest.put("end", activity.positionMs + activity.clipLengthMs);
		LogUtils.printLine("start：" + activity.positionMs + "====end:" + (activity.positionMs + activity.clipLengthMs));
		activity.showMessageDialog("设置中...", true, null);
		HttpClient2.sendRequest(activity.context, localHttpRequest, null, activity.createCallback());
	}
}

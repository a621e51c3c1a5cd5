/*
 * Ends a report submission by clearing the activity's submitting flag. If the activity is still
 * open, it closes the progress dialog and shows either the success dialog or a failure toast.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ToastUtil;

final class ReportSubmitCallback implements HttpCallback
{

	ReportSubmitCallback(ReportSubmitActivity activity)
	{
		this.activity = activity;
	}
	final ReportSubmitActivity activity;
	@Override
	public final void resultUI(VolleyError error, HttpResponse response)
	{
		// This is cleared before the finishing check, so it is reset even when the screen is
		// closing.
		activity.submitting = false;
		if (!activity.isFinishing())
		{
			activity.dismissDialog();
			if (response.result.isSuccess())
			{
				activity.showSuccessDialog();
			}
			else
				ToastUtil.showShortToast("举报失败,请稍后重试!");
			
			
		}
	}
}

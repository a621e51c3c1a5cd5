/*
 * Handles the server reply to a password change on the UI thread. It hides the progress dialog,
 * then shows a toast chosen by the outcome. On success it also goes back through the activity
 * stack to MyAccountActivity.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

/**
 * 提交修改密码的回调
 *
 */
final class AlterPasswordCallback implements HttpCallback {

	final AlterPasswordActivity activity;

	AlterPasswordCallback(AlterPasswordActivity alterPasswordActivity) {
		super();
		activity = alterPasswordActivity;
	}

	@Override
	public final void resultUI(VolleyError error, HttpResponse response) {
		activity.dismissDialog();
		// Order matters here. Status -400 means a wrong old password. The plain failure toast
		// shows only when the device is connected and Volley gave no error; any other failure gets
		// the request-error toast.
		if (response.result.isSuccess()) {
			ToastUtil.showShortToast("密码修改成功！");
			ActivityStack.getInstance().popUntilActivity(MyAccountActivity.class);
		} else if (response.result.status == -400)
			ToastUtil.showShortToast("原密码错误");
		else if (NetworkUtils.isNetworkConnected(IchangApplication.getInstance().getApplicationContext()) && error == null)
			ToastUtil.showShortToast("修改密码失败");
		else
			ToastUtil.showShortToast(R.string.toast_request_error);
	}
}

/*
 * Runs on the recording panel's handler to react to a session error code. Codes 0 and 2 show a
 * song-resource toast and finish the activity, and any unknown code shows a recording-failed toast
 * and finishes it. Code 1 opens the permission dialog. The panel's context must be an Activity for
 * the casts to succeed.
 */
package com.iflytek.ichang.views;

import android.app.Activity;
import android.widget.Toast;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.R;

final class ErrorTask implements Runnable
{
	final RecordingEventListener callback;
	final int errorCode;
		
	ErrorTask(RecordingEventListener callback,int errorCode){
		this.callback = callback;
		this.errorCode = errorCode;
	}
	
	@Override
	public final void run()
	{
		if (errorCode == 2)
		{
			ToastUtil.showToast(callback.panel.context, "歌曲资源错误", Toast.LENGTH_SHORT);
			((Activity)callback.panel.context).finish();
		}
		else if (errorCode == 0)
		{
			ToastUtil.showToast(callback.panel.context, "歌曲资源错误", Toast.LENGTH_SHORT);
			((Activity)callback.panel.context).finish();
		}
		else if (errorCode == 1)
		{
			// Both flags must be clear to show the dialog. permissionPrompted stays set until the
			// user picks the settings button, so repeated code-1 errors do not stack dialogs.
			if (!callback.panel.permissionPrompted)
			{
				callback.panel.permissionPrompted = true;
				if (!callback.panel.dialogShowing)
				{
					callback.panel.dialogShowing = true;
					DialogHelper.showMessageDialog(CommonUtils.getStringRes(R.string.record_prevent),
						CommonUtils.getStringRes(R.string.permission_prevent_setting),
												   new String[]{"取消", "打开设置"}, new PermissionDialogListener(callback.panel),
												   false, true, null);
				}
			}
		}
		else
		{
			ToastUtil.showToast(callback.panel.context, "录制失败", Toast.LENGTH_SHORT);
			((Activity)callback.panel.context).finish();
		}
	}
}

/*
 * Background task that saves the chosen mode in preferences under swich_service_mode, deletes the
 * simple_sql.db database and clears cache storage. Back on the UI thread it dismisses the dialog
 * and restarts the app.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.SDCardManager;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.StoragePaths;

/**
 * 切换服务器进行后台操作
 *
 */
final class SwitchServiceModeTask extends IChangAsyncTask {
	final AboutUsActivity activity;
	final int mode;

	SwitchServiceModeTask(AboutUsActivity aboutUsActivity, int mode) {
		super();
		activity = aboutUsActivity;
		this.mode = mode;
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		PreferenceHelper.getInstance(IchangApplication.getInstance()).putInt("swich_service_mode", mode);
		activity.deleteDatabase("simple_sql.db");
		FileUtils.clearDirectory(StoragePaths.getCacheDir());
		// The root storage directory is cleared only when the SD card is mounted; the cache
		// directory always is.
		if (SDCardManager.isMounted())
			FileUtils.clearDirectory(StoragePaths.getRootDir());
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		activity.dismissDialog();
		// The restart runs only after doInBackground returns, so the saved mode and the cleared
		// data are already in place.
		CommonUtils.restartApp(activity);
	}
}

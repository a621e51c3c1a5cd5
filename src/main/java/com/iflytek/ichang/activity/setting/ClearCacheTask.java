/*
 * Empties the HTTP request cache and the audio cache directory, then deletes the temp and image
 * directories. It reports to the activity's handler with message 1 if both deletions succeed, 2
 * otherwise.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.ichang.utils.FileUtil;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ttk.chang.CachePaths;

import java.io.File;

final class ClearCacheTask implements Runnable {
	final SystemSettingActivity activity;

	ClearCacheTask(SystemSettingActivity systemSettingActivity) {
		super();
		activity = systemSettingActivity;
	}

	@Override
	public final void run() {
		com.iflytek.ichang.http.RequestQueueHolder.getInstance(activity).clearCache();
		File tempDir = new File(CachePaths.tempFileDir);
		File imagesDir = new File(CachePaths.uilImagesDir);
		FileUtils.clearDirectory((new File(CachePaths.cacheAudioDir)).getPath());
		// The non-short-circuit & runs both deletions even when the first fails. The audio
		// directory's result never affects the message.
		if (FileUtil.deleteDirectory(tempDir, false) & FileUtil.deleteDirectory(imagesDir, false))
			activity.handler.sendEmptyMessage(1);
		else
			activity.handler.sendEmptyMessage(2);
	}
}

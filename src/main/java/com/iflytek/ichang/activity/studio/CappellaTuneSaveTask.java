/*
 * Copies the finished work out of the temporary record directory in the background. music.mp3
 * always goes to localPath + resNo + ".mp3", and music.pcm also goes to ".pcm" unless mixDone is
 * set. Then the Works passed as params[0] is handed to finishWithWork.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ttk.chang.CachePaths;

import java.io.File;

final class CappellaTuneSaveTask extends IChangAsyncTask {

	final CappellaTuneActivity activity;
	
	CappellaTuneSaveTask(final CappellaTuneActivity activity) {
		this.activity = activity;
	}

	/**
	 * The marker argument is ignored, and this behaves exactly like the one-argument constructor.
	 */
	CappellaTuneSaveTask(final CappellaTuneActivity activity, byte marker) {
		this(activity);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		Works works = (Works) params[0];
		FileUtils.copyFileOptions(new File(CachePaths.recordTempDir + "music.mp3"), new File(works.localPath + works.resNo + ".mp3"), true, true);
		// mixDone is read on the background thread at copy time, not when the task was started.
		if (!this.activity.mixDone) {
			FileUtils.copyFileOptions(new File(CachePaths.recordTempDir + "music.pcm"), new File(works.localPath + works.resNo + ".pcm"), true, true);
		}
		return works;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Works works = (Works) result;
		if (works != null) {
			this.activity.finishWithWork(works);
		}
	}
}

/*
 * Stores the current song with save, unlike SaveChorusTask's insert. When a chorus user is
 * present, it is linked through chorusUid and saved first.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.AppComponents;

final class SaveRecordTask extends IChangAsyncTask {
	final SongRecordActivity activity;

	SaveRecordTask(SongRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// activity.song must be set before this task runs.
		if (this.activity.song.cUser != null) {
			this.activity.song.chorusUid = this.activity.song.cUser.uid;
			AppComponents.dataManager.save(this.activity.song.cUser);
		}
		AppComponents.dataManager.save(this.activity.song);
		return null;
	}
}

/*
 * Inserts the current song record in the background. When a chorus user is set, its uid is copied
 * into chorusUid and the user is saved first.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.AppComponents;

final class SaveChorusTask extends IChangAsyncTask {
	final SongRecordActivity activity;

	SaveChorusTask(SongRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// activity.song must be set before this task runs.
		if (this.activity.song.cUser != null) {
			this.activity.song.chorusUid = this.activity.song.cUser.uid;
			AppComponents.dataManager.save(this.activity.song.cUser);
		}
		AppComponents.dataManager.insert(this.activity.song);
		return null;
	}
}

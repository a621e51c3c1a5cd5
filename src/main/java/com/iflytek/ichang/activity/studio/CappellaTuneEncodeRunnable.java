/*
 * Starts a new RecordTask that converts the temporary music.pcm in the background. The task
 * reports to the activity's recorder and to the listener built by createEncodeListener.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.karaoke.RecordTask;
import com.iflytek.ttk.chang.CachePaths;

final class CappellaTuneEncodeRunnable implements Runnable {

	final CappellaTuneActivity activity;
	
	CappellaTuneEncodeRunnable(final CappellaTuneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		new RecordTask().setListener(this.activity.recorder).convertInBackground(CachePaths.recordTempDir + "music.pcm", this.activity.createEncodeListener());
	}
}

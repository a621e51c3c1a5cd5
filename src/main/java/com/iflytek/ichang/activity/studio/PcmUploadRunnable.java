/*
 * Converts the recorded music.pcm in the record temp directory in the background. It uses a
 * RecordTask fed by the activity's effect data source and reports progress to
 * RecordTuneProgressCallback.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.karaoke.RecordTask;
import com.iflytek.ttk.chang.CachePaths;

final class PcmUploadRunnable
	implements Runnable
{
	final RecordTuneActivity activity;

	PcmUploadRunnable( RecordTuneActivity activity )
	{
		this.activity = activity;
	}

	public final void run()
	{
		( new RecordTask() ).setListener( activity.effectDataSource ).convertInBackground( CachePaths.recordTempDir + "music.pcm", new RecordTuneProgressCallback( activity ) );
	}
}

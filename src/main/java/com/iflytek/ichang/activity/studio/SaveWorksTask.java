/*
 * Copies the recording's temp outputs into the works folder in the background, naming each by
 * works.resNo, then hands the Works back to the activity. Pitch, score and mp3 files are always
 * copied. The pcm is copied only when useExistingMix is false, and log.txt only when crash
 * reporting is on.
 */
package com.iflytek.ichang.activity.studio;

import android.os.SystemClock;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ttk.chang.AppConfig;
import com.iflytek.ttk.chang.CachePaths;

import java.io.File;

final class SaveWorksTask extends IChangAsyncTask
{
	final RecordTuneActivity activity;

	SaveWorksTask( RecordTuneActivity activity )
	{
		this.activity = activity;
	}


	protected final Object doInBackground( Object[] params )
	{
		// params must be a Works array, and its first entry is the works to save.
		Works works = ((Works[])params)[0];
		SystemClock.sleep( 200L );
		// Target paths are localPath followed directly by resNo. For example, localPath "/w/" with
		// resNo "42" gives "/w/42.pitch", so localPath must supply any separator.
		FileUtils.copyFileOptions( new File( CachePaths.recordTempDir + "localpitch.data" ), new File( works.localPath + works.resNo + ".pitch" ), true, true );
		FileUtils.copyFileOptions( new File( CachePaths.recordTempDir + "localscore.data" ), new File( works.localPath + works.resNo + ".score" ), true, true );
		FileUtils.copyFileOptions( new File( CachePaths.recordTempDir + "music.mp3" ), new File( works.localPath + works.resNo + ".mp3" ), true, true );
		if ( !activity.useExistingMix )
			FileUtils.copyFileOptions( new File( CachePaths.recordTempDir + "music.pcm" ), new File( works.localPath + works.resNo + ".pcm" ), true, true );
		if ( AppConfig.crashReportEnabled )
			FileUtils.copyFileOptions( new File( CachePaths.recordTempDir + "log.txt" ), new File( works.localPath + "/log.txt" ), true, true );
		return works;
	}

	protected final void onPostExecute( Object result )
	{
		Works works = (Works)result;
		// onWorksSaved runs on the UI thread after all copies are done.
		if ( works != null )
			activity.onWorksSaved( works );
	}

	/**
	 * Delegates to the one-argument constructor and ignores the byte.
	 */
	SaveWorksTask( RecordTuneActivity recordTuneActivity, byte unused )
	{
		this( recordTuneActivity );
	}
}

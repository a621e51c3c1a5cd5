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
		Works works = ((Works[])params)[0];
		SystemClock.sleep( 200L );
		FileUtils.copyFileOptions( new File( (new StringBuilder()).append( CachePaths.recordTempDir ).append( "localpitch.data" ).toString() ), new File( (new StringBuilder()).append( works.localPath ).append( works.resNo ).append( ".pitch" ).toString() ), Boolean.valueOf( true ), Boolean.valueOf( true ) );
		FileUtils.copyFileOptions( new File( (new StringBuilder()).append( CachePaths.recordTempDir ).append( "localscore.data" ).toString() ), new File( (new StringBuilder()).append( works.localPath ).append( works.resNo ).append( ".score" ).toString() ), Boolean.valueOf( true ), Boolean.valueOf( true ) );
		FileUtils.copyFileOptions( new File( (new StringBuilder()).append( CachePaths.recordTempDir ).append( "music.mp3" ).toString() ), new File( (new StringBuilder()).append( works.localPath ).append( works.resNo ).append( ".mp3" ).toString() ), Boolean.valueOf( true ), Boolean.valueOf( true ) );
		if ( !activity.useExistingMix )
			FileUtils.copyFileOptions( new File( (new StringBuilder()).append( CachePaths.recordTempDir ).append( "music.pcm" ).toString() ), new File( (new StringBuilder()).append( works.localPath ).append( works.resNo ).append( ".pcm" ).toString() ), Boolean.valueOf( true ), Boolean.valueOf( true ) );
		if ( AppConfig.crashReportEnabled )
			FileUtils.copyFileOptions( new File( (new StringBuilder()).append( CachePaths.recordTempDir ).append( "log.txt" ).toString() ), new File( (new StringBuilder()).append( works.localPath ).append( "/log.txt" ).toString() ), Boolean.valueOf( true ), Boolean.valueOf( true ) );
		return works;
	}

	protected final void onPostExecute( Object result )
	{
		Works works = (Works)result;
		if ( works != null )
			activity.onWorksSaved( works );
	}

	SaveWorksTask( RecordTuneActivity recordTuneActivity, byte unused )
	{
		this( recordTuneActivity );
	}
}

/*
 * Loads lyrics for the song being recorded into activity.lyricsView, in the background. A local
 * .exml file named after activity.resNo comes first. Otherwise, mode bit 256 selects the irc of
 * the song's default video and its absence selects the song's own irc; the chosen irc is stored in
 * activity.irc. Mode bit 128 sets the chorus flag for parsing. Nothing is set when no file exists
 * or the song row is missing.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.VideoInfo;
import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.ui.view.lyrics.SongRecordLyrics;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ttk.chang.CachePaths;

import java.io.File;

final class RecordLyricsLoadTask extends IChangAsyncTask
{
	final RecordTuneActivity activity;

	RecordLyricsLoadTask( RecordTuneActivity activity )
	{
		this.activity = activity;
	}

	protected final Object doInBackground( Object[] params )
	{
		File file = new File( CachePaths.lyricEndNamePathDir+activity.resNo+".exml" );
		// Finds the locally stored Song whose uuid equals resNo. The result may be null.
		Song song = AppComponents.dataManager.queryFirst( Song.class, "uuid = ?", new String[] {
			activity.resNo
		});
		boolean chorusMode = SelectSongActivity.hasBits( activity.mode, 128 );
		if ( file.exists() )
		{
			activity.lyricsView.setLyrics( SongRecordLyrics.parseLyricsFile( file.getPath(), chorusMode ) );
		} else
		if ( SelectSongActivity.hasBits( activity.mode, 256 ) )
		{
			if ( song != null )
			{
				VideoInfo videoInfo = song.getDefVideoInfo();
				if ( videoInfo != null )
				{
					activity.irc = videoInfo.irc;
					file = new File( Lyrics.getDownloadFilePath( videoInfo.irc ) );
					if ( file.exists() )
					{
						activity.lyricsView.setLyrics( SongRecordLyrics.parseLyricsFile( file.getPath(), chorusMode ) );
					}
				}
			}
		} else
		if ( song != null )
		{
			activity.irc = song.irc;
			file = new File( Lyrics.getDownloadFilePath( song.irc ) );
			if ( file.exists() )
			{
				activity.lyricsView.setLyrics( SongRecordLyrics.parseLyricsFile( file.getPath(), chorusMode ) );
			}
		}
		return null;
	}
}

/*
 * Tied to one MvPlayerView and one target file given at construction. On a qualifying download
 * change it passes that file's path to the view's lyricsView, whichever task reported the change.
 */
package com.iflytek.ichang.views;

import com.iflytek.ichang.download.service.DownloadListener;
import com.iflytek.ichang.download.service.DownloadTask;

import java.io.File;

final class MvLyricsDownloadListener implements DownloadListener
{
	final MvPlayerView view;
	final File file;
		
	MvLyricsDownloadListener(MvPlayerView view, File file){
		this.view = view;
		this.file = file;
	}
	
	@Override
	public final void onDownloadChanged(DownloadTask task)
	{
		// Loads lyrics only when the task status is 600; any other status is ignored.
		if (task.status == 600)
		{
			view.getContext();
			view.lyricsView.loadLyrics(file.getPath());
		}
	}
}

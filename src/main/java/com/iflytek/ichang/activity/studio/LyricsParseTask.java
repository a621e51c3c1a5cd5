/*
 * Background task that decrypts the downloaded lyrics of activity.chorusSong, parses them as GBK
 * text into sentences and appends them to activity.itemList. On the UI thread, a true result
 * refreshes the adapter; otherwise the activity finishes with result -1.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.lyrics.LyricsDecryptor;
import com.iflytek.ichang.lyrics.LyricsParser;
import com.iflytek.ichang.lyrics.Sentence;
import com.iflytek.ichang.utils.EmptyUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

final class LyricsParseTask extends IChangAsyncTask
{
	final SelectChorusLrcActivity activity;
	LyricsParseTask(SelectChorusLrcActivity activity)
	{
		this.activity = activity;
	}

	private Boolean parseLyrics()
	{
		try{
			File file = LyricsDecryptor.decryptToFile(new FileInputStream(Lyrics.getDownloadFilePath(this.activity.chorusSong.irc)), this.activity.context  );
			// If the decrypted file is missing, the method returns false at once and does not
			// touch itemList.
			if ( !file.exists() )
				return false;
			 ArrayList<Sentence> lyrics = new LyricsParser().parse( new InputStreamReader( new FileInputStream(file ), "GBK" ), true );
			 if(EmptyUtils.isNotEmpty( lyrics )){
				 activity.itemList.addAll( lyrics );
			 }

		}catch(Exception e){
			// Any exception is only printed, and the result then depends on what itemList already
			// holds.
			e.printStackTrace();
		}
		// Success is judged by itemList size rather than by this parse, so items already in the
		// list before this run also count.
		if(activity.itemList.size() > 0){
			return true;
		}
		return false;
	}

	protected final Object doInBackground( Object[] params )
	{
		return parseLyrics();
	}

	protected final void onPostExecute( Object result )
	{
		if ( (Boolean)result )
			activity.adapter.notifyDataSetChanged();
		else
			activity.finishWithSubIrc( -1 );
	}
}

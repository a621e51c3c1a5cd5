/*
 * Applies the fetched song details to SelectRecordModeActivity and does nothing once the activity
 * is finishing. It first removes pending message 1, so a delayed message 1 no longer fires, and
 * dismisses the dialog. A song in the body is inserted when activity.song was null and updated
 * otherwise, then put in the intent extra "SONG" and shown. If there is no song, the status is
 * -201, or any other failure occurs, the activity finishes.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.ToastUtil;

final class SongInfoResponseHandler
	implements HttpCallback
{
	final SelectRecordModeActivity activity;

	SongInfoResponseHandler( SelectRecordModeActivity activity )
	{
		this.activity = activity;
	}

	public final void resultUI( VolleyError volleyError, HttpResponse response )
	{
		if ( !activity.isFinishing() )
		{
			activity.handler.removeMessages( 1 );
			activity.dismissDialog();
			if ( response.result.isSuccess() )
			{
				Song song = response.result.getBody( Song.class );
				if ( song == null )
				{
					ToastUtil.showLongToast( "\u6B4C\u66F2\u4E0D\u5B58\u5728\uFF01" );
					activity.finish();
					return;
				}
				if ( activity.song == null )
					AppComponents.dataManager.insert( song );
				else
					AppComponents.dataManager.update( song );
				activity.song = song;
				activity.getIntent().putExtra( "SONG", activity.song );
				activity.updateSongView();
				return;
			}
			if ( response.result.status == -201 )
			{
				activity.finish();
				SongRecordActivity.postWithDelay( activity.handler );
				return;
			}
			ToastUtil.showLongToast( "\u8BF7\u68C0\u67E5\u4F60\u7684\u7F51\u7EDC\u8FDE\u63A5!" );
			activity.finish();
		}
	}
}

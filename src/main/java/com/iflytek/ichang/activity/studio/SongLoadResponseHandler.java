/*
 * Stores the chorus song returned by the server and sets activity.chorusSong, which
 * SongCheckResponseHandler checks. Any "cUser" info in the body is saved too, and its uid is
 * copied into song.chorusUid before the song is saved. A success without a song finishes the
 * activity, and a failure changes nothing.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiResultListener;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.AppComponents;

final class SongLoadResponseHandler
	implements ApiResultListener
{
	final SelectChorusLrcActivity activity;

	SongLoadResponseHandler( SelectChorusLrcActivity activity )
	{
		this.activity = activity;
	}

	public final void result( VolleyError volleyError, HttpResponse response )
	{
		if ( response.result.isSuccess() )
		{
			Song song = response.result.getBody( Song.class );
			if ( song == null )
			{
				activity.finish();
				return;
			}
			BaseUserInfo baseUserInfo = response.result.getBody( "cUser", BaseUserInfo.class );
			if ( baseUserInfo != null )
			{
				AppComponents.dataManager.save( baseUserInfo );
				song.chorusUid = baseUserInfo.uid;
			}
			AppComponents.dataManager.save( song );
			activity.chorusSong = song;
		}
	}
}

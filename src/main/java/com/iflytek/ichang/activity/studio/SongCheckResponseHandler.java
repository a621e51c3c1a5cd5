/*
 * Handles the server check of a chorus song for SelectChorusLrcActivity, dismissing its dialog
 * first. On success it shows the song if activity.chorusSong is set, which SongLoadResponseHandler
 * does; otherwise it toasts and finishes with -2. Status -201 saves a SongAttach marking the uuid
 * as gone before finishing. Any other failure toasts and finishes with -2.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.studio.SongAttach;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.ToastUtil;

final class SongCheckResponseHandler
	implements HttpCallback
{
	final SelectChorusLrcActivity activity;
	final String uuid;

	SongCheckResponseHandler( SelectChorusLrcActivity activity, String s )
	{
		this.activity = activity;
		uuid = s;
	}

	public final void resultUI( VolleyError volleyError, HttpResponse response )
	{
		activity.dismissDialog();
		if ( response.result.isSuccess() )
		{
			if ( activity.chorusSong == null )
			{
				ToastUtil.showLongToast( "\u6B4C\u66F2\u4E0D\u5B58\u5728\uFF01" );
				activity.finishWithSubIrc( -2 );
			} else
			{
				activity.updateSongView();
			}
		} else
		if ( response.result.status == -201 )
		{
			SongAttach songAttach = new SongAttach();
			songAttach.uuid = uuid;
			songAttach.isGone = 1;
			AppComponents.dataManager.save( songAttach );
			activity.finishWithSubIrc( -2 );
			SongRecordActivity.postWithDelay( activity.handler );
		} else
		{
			ToastUtil.showLongToast( "\u8BF7\u68C0\u67E5\u4F60\u7684\u7F51\u7EDC\u8FDE\u63A5!" );
			activity.finishWithSubIrc( -2 );
		}
	}
}

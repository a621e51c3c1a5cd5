/*
 * Handles the reply to a KTV song search page for SearchKTVSongActivity and updates its result
 * list, empty view and load state. A successful reply whose body "code" value is non-empty only
 * marks loading complete. Otherwise the "matches" array inside the "result" body is parsed into
 * KTVSongInfo items. Page 1 replaces the adapter contents and later pages append, so activity.page
 * must already hold the page that was requested.
 */
package com.iflytek.ichang.activity.studio;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KTVSongInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.views.LoadStatus;
import com.alibaba.fastjson.JSON;

import java.util.List;
import com.iflytek.ttk.chang.R;

final class KTVSearchResponseHandler
	implements HttpCallback
{
	final SearchKTVSongActivity activity;

	KTVSearchResponseHandler( SearchKTVSongActivity activity )
	{
		this.activity = activity;
	}

	public final void resultUI( VolleyError volleyError, HttpResponse response )
	{
		if ( response.result.isSuccess() )
		{
			if ( !response.result.getBodyValue( "code" ).equals( "" ) )
			{
				activity.loadState.showState( LoadStatus.complete, "" );
				return;
			}
			activity.showResultList();
			// "result" holds JSON object text, and its "matches" field is parsed again as an array
			// of KTVSongInfo.
			List list = JSON.parseArray( JSON.parseObject( response.result.getBodyValue( "result" ) ).getString( "matches" ), KTVSongInfo.class );
			if ( EmptyUtils.isNotEmpty( list ) )
			{
				if ( activity.page == 1 )
				{
					activity.resultAdapter.setSongs( list );
					activity.updateLoadState();
				} else
				{
					activity.resultAdapter.addSongs( list );
					activity.updateLoadState();
				}
			} else
			if ( activity.page == 1 )
			{
				// An empty first page shows the no-results empty view with its reload button set
				// to GONE (8). An empty later page only ends loading.
				ImageView imageView = (ImageView)activity.emptyView.findViewById( R.id.empty_icon );
				TextView textView = (TextView)activity.emptyView.findViewById( R.id.empty_tip );
				Button button = (Button)activity.emptyView.findViewById( R.id.reload_btn );
				imageView.setImageResource( R.drawable.hint_no_search );
				textView.setText( R.string.hint_search_no_data );
				button.setVisibility( 8 );
				activity.resultList.setEmptyView( activity.emptyView );
				activity.emptyView.setVisibility( 0 );
			} else
			{
				activity.loadState.showState( LoadStatus.complete, "" );
			}
		} else
		{
			// Any unsuccessful reply shows a network toast and still marks loading complete.
			CommonUtils.showNetworkToast();
			activity.loadState.showState( LoadStatus.complete, "" );
		}
	}
}

/*
 * HTTP callback bound to a SongRecordActivity whose resultUI ignores both the error and the
 * response, so a request made with it has its outcome dropped.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

final class EmptySongRecordCallback
    implements HttpCallback
{

    final SongRecordActivity activity;

    EmptySongRecordCallback(SongRecordActivity songRecordActivity)
    {
        super();
        activity = songRecordActivity;
    }

    @Override
    public final void resultUI(VolleyError volleyError, HttpResponse response)
    {
    }
}

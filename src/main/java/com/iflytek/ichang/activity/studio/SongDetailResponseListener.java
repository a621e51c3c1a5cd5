/*
 * Handles the song-detail API reply for SongRecordActivity. On success it parses the Song,
 * attaches a chorus user, stores the song through AppComponents.dataManager and hands it to the
 * activity. The chorus user comes from the reply's cUser body; if that is absent and the
 * activity's mode has bit 128 set with a "star" song, one is built from the artist. A successful
 * reply with no Song body finishes the activity, and a failed reply changes nothing.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiResultListener;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.AppComponents;

final class SongDetailResponseListener
    implements ApiResultListener
{

    final SongRecordActivity activity;

    SongDetailResponseListener(SongRecordActivity songRecordActivity)
    {
        super();
        activity = songRecordActivity;
    }

    @Override
    public final void result(VolleyError volleyError, HttpResponse response)
    {
        // response.result is dereferenced without a check, so the caller must supply a response
        // whose result is set.
        if (response.result.isSuccess())
        {
            Song song = response.result.getBody(Song.class);
            if (song == null)
            {
                activity.finish();
            } else
            {
                BaseUserInfo userInfo = response.result.getBody("cUser", BaseUserInfo.class);
                if (userInfo != null)
                {
                    AppComponents.dataManager.save(userInfo);
                    song.chorusUid = userInfo.uid;
                } else
                if (SelectSongActivity.hasBits(activity.mode, 128) && "star".equals(song.type))
                {
                    // A star chorus without a chorus user: build one from the artist
                    int uid;
                    if (song.artist != null)
                    {
                        uid = song.artist.hashCode();
                    } else
                    {
                        // With no artist, the current time truncated to int seeds the uid.
                        uid = (int)System.currentTimeMillis();
                    }
                    // Math.abs keeps the uid non-negative, e.g. a hash of -42 becomes 42;
                    // Integer.MIN_VALUE stays negative because its absolute value overflows int.
                    uid = Math.abs(uid);
                    userInfo = new BaseUserInfo();
                    userInfo.uid = uid;
                    userInfo.nickname = Song.formatArtisString(Song.getArtistString(song.artist));
                    userInfo.header = song.poster;
                    AppComponents.dataManager.save(userInfo);
                    song.cUser = userInfo;
                    song.chorusUid = userInfo.uid;
                }
                // A song that is new to the activity is inserted, while one that replaces an
                // earlier song updates the stored record; in both cases the activity's song is
                // then replaced.
                if (activity.song == null)
                {
                    AppComponents.dataManager.save(song);
                } else
                {
                    AppComponents.dataManager.update(song);
                }
                activity.song = song;
            }
        }
    }
}

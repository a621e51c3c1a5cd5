/*
 * Stores an incoming distance as the fragment's scrollOffset and immediately syncs the activity's
 * header to scrollPosition minus that offset. It does this only while the host is a
 * SongRankActivity. SongRankOverScrollListener reads the same scrollOffset, so the two share that
 * field.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.activity.studio.SongRankActivity;

final class SongRankScrollListener implements com.handmark.pulltorefresh.library.h
{
    final SongRankFragment fragment;

    SongRankScrollListener(SongRankFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void a(int distance)
    {
        if (fragment.getHostActivity() instanceof SongRankActivity)
        {
            // scrollOffset is written before syncScroll, so the value passed uses the new offset.
            fragment.scrollOffset = distance;
            SongRankActivity activity = (SongRankActivity)fragment.getHostActivity();
            if(activity != null)
                activity.syncScroll(fragment, 0, fragment.scrollPosition - fragment.scrollOffset);
        }
    }

    @Override
    public void a()
    {

    }

}

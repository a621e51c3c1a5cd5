package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.domain.WorksInfo;

/**
 * Defers a Sina share of one work at its list position.
 */
final class WorksItemRunnable implements Runnable
{
    final WorksInfo info;
    final MyWorksListActivity activity;
    final int position;

    WorksItemRunnable(MyWorksListActivity myworkslistactivity, WorksInfo workinfo, int i)
    {
        activity = myworkslistactivity;
        info = workinfo;
        position = i;
    }

    @Override
    public final void run()
    {
        MyWorksListActivity myworkslistactivity = activity;
        WorksInfo workinfo = info;
        int i = position;
        myworkslistactivity.shareToSina(workinfo, i);
    }
}

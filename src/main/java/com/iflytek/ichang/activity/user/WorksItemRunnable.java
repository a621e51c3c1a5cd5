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

    WorksItemRunnable(MyWorksListActivity worksActivity, WorksInfo workinfo, int i)
    {
        activity = worksActivity;
        info = workinfo;
        position = i;
    }

    @Override
    public final void run()
    {
        MyWorksListActivity worksActivity = activity;
        WorksInfo workinfo = info;
        int i = position;
        worksActivity.shareToSina(workinfo, i);
    }
}

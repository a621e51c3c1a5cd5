/*
 * Captures one works item and its list position, so that shareToSina for that item can run later
 * on whatever executes this Runnable.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.domain.WorksInfo;

final class WorksItemRunnable implements Runnable
{
    final WorksInfo info;
    final MyWorksListActivity activity;
    final int position;

    WorksItemRunnable(MyWorksListActivity worksActivity, WorksInfo worksInfo, int listPosition)
    {
        activity = worksActivity;
        info = worksInfo;
        position = listPosition;
    }

    @Override
    public final void run()
    {
        activity.shareToSina(info, position);
    }
}

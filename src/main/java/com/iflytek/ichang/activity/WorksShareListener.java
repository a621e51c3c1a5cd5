/*
 * Share-post listener for the works details screen whose start and completion callbacks are both
 * empty, so a share changes nothing on the activity.
 */
package com.iflytek.ichang.activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

final class WorksShareListener implements SnsPostListener {
    final WorksDetailsActivity activity;

    WorksShareListener(WorksDetailsActivity worksDetailActivity) {
        this.activity = worksDetailActivity;
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onComplete(SHARE_MEDIA media, int stCode, SocializeEntity socializeEntity) {

    }
}

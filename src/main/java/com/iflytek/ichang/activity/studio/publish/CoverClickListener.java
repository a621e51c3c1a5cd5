/*
 * Handles a tap on the cover area of the publish screen. After logging an analytics event chosen
 * by mode bit 128, it picks the next step from two facts about the work: whether it already has
 * sorted image files, and whether its cover type is 128. Without images it starts photo picking
 * into the work's photo directory. With images it either shows the poster picker or opens the
 * background editor.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.view.View;

import com.iflytek.ichang.activity.album.SelectPhotoActivity;
import com.iflytek.ichang.activity.studio.SelectSongActivity;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

final class CoverClickListener implements View.OnClickListener {
    final PublishWorksActivity activity;

    CoverClickListener(PublishWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (SelectSongActivity.hasBits(this.activity.mode, 128)) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "JRHC_008");
        } else {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "L0011");
        }

        File[] files = this.activity.works.getSortImageFiles();
        // A null list and an empty list both count as no pictures yet, so the user must pick some
        // first.
        if (files == null || files.length == 0) {
            // The picked image is saved as poster.jpeg inside the work's photo directory, and that
            // same directory is also passed as the crop directory.
            String pickToDest = this.activity.works.getPhotoDir() + "poster.jpeg";
            String clipDir = this.activity.works.getPhotoDir();
            if (this.activity.works.coverType == 128) {
                // For cover type 128, the work's picNum is passed as both limits of the pick.
                SelectPhotoActivity.startPickWithLimits(this.activity, pickToDest, clipDir, this.activity.works.picNum, this.activity.works.picNum, 3);
            } else {
                SelectPhotoActivity.startPickWithDest(this.activity, pickToDest, clipDir);
            }
        } else if (this.activity.works.coverType == 128) {
            this.activity.showPosterPicker();
        } else {
            EditPlayBackGroundActivity.startForWorks(this.activity, this.activity.works);
        }
    }
}

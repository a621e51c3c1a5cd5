/*
 * On a tap on a photo thumbnail, logs an analytics event and opens the crop screen for the
 * LocalPhotoItem held in the view's tag, with an output path built from the photo's path.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.activity.album.CropPhotoActivity;
import com.iflytek.ichang.listitem.LocalPhotoItem;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class PhotoTagClickListener implements View.OnClickListener{

        final PublishDynamicActivity activity;

        PhotoTagClickListener(PublishDynamicActivity publishActivity)
        {
            activity = publishActivity;
        }

        @Override
        public final void onClick(View view)
        {
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "FBDT_010");
            Object tag = view.getTag();
            // Views without a LocalPhotoItem tag get only the event.
            if(tag != null && (tag instanceof LocalPhotoItem)) {
                // The item is kept in pendingPhoto on the activity while the crop screen is
                // opened.
                activity.pendingPhoto = (LocalPhotoItem)tag;
                CropPhotoActivity.start(activity, activity.pendingPhoto, activity.buildPhotoPath(activity.pendingPhoto.getPath()));
            }
        }
    }

/*
 * Opens the single-photo picker with cropping for the publish screen, passing its upload
 * directory, the current photo count and the crop size, and logs an analytics event on every tap.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.activity.album.SelectPhotoActivity;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class AddPhotoClickListener implements View.OnClickListener{

        final PublishDynamicActivity activity;

        AddPhotoClickListener(PublishDynamicActivity publishActivity)
        {
            activity = publishActivity;
        }

        @Override
        public final void onClick(View view)
        {
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "FBDT_006");
            // Nine photos is the limit: at nine or more, the tap logs the event but opens nothing.
            if(activity.getPhotoCount() < 9) 
            {   
                SelectPhotoActivity.startPickSingleCrop(activity, activity.uploadDir, activity.getPhotoCount(), activity.getCropSize());
            }
        }
    }

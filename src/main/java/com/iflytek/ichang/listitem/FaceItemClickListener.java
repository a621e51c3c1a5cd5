package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.utils.FaceDrawableLoader;
import com.iflytek.ichang.utils.LogUtils;

final class FaceItemClickListener implements AdapterView.OnItemClickListener{
    FaceItemClickListener(FacePanel panel) {
        owner = panel;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        FaceDetailInfo facedetailinfo = (FaceDetailInfo) owner.faces.get(i);
        LogUtils.logDebug("face type", facedetailinfo.type + " " + i);
        // The delete key reports a null drawable; every other cell, including -2 padding, loads a
        // drawable.
        if (facedetailinfo.type == -1 && i == 20) {
            owner.callback.onFaceSelected(facedetailinfo, null);
        } else {
            FaceSelectListener faceselectlistener = owner.callback;
            FaceDrawableLoader.getInstance();
            faceselectlistener.onFaceSelected(facedetailinfo, FaceDrawableLoader.loadLocalDrawable(owner.context, (FaceDetailInfo) owner.faces.get(i)));
        }
    }

    final FacePanel owner;
}

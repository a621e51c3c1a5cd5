/*
 * Reports a tapped face cell to the panel's FaceSelectListener. The delete cell (type -1 at
 * position 20) is passed with a null drawable. Every other cell, empty placeholders included, is
 * passed with the drawable from FaceDrawableLoader.loadLocalDrawable.
 */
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

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        FaceDetailInfo face = owner.faces.get(position);
        LogUtils.logDebug("face type", face.type + " " + position);
        if (face.type == -1 && position == 20) {
            owner.callback.onFaceSelected(face, null);
        } else {
            FaceSelectListener listener = owner.callback;
            FaceDrawableLoader.getInstance();
            listener.onFaceSelected(face, FaceDrawableLoader.loadLocalDrawable(owner.context, owner.faces.get(position)));
        }
    }

    final FacePanel owner;
}

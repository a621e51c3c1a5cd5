/*
 * Callback for a chosen face cell; the drawable is null for the delete key.
 */
package com.iflytek.ichang.listitem;

import android.graphics.drawable.Drawable;

import com.iflytek.ichang.domain.FaceDetailInfo;

public interface FaceSelectListener {
    public abstract void onFaceSelected(FaceDetailInfo face, Drawable drawable);
}

/*
 * Routes a face tapped on a dialog panel into the dialog fragment's input box.
 */
package com.iflytek.ichang.fragment;

import android.graphics.drawable.Drawable;

import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.listitem.FaceSelectListener;
import com.iflytek.ichang.views.FaceTextView;

/**
 * 表情选择事件
 * 
 */
final class DialogFaceClickListener implements FaceSelectListener {
    DialogFaceClickListener(KRoomChatDialogFragment fragment) {
        this.fragment = fragment;
    }

    KRoomChatDialogFragment fragment;

    @Override
    public final void onFaceSelected(FaceDetailInfo face, Drawable drawable) {
        // Type -1 is handled as deletion: FaceTextView.deleteFace edits the input, and the method
        // returns before insertFace is reached.
        if (face.type == -1) {// 删除资源ID
            FaceTextView.deleteFace(fragment.inputEdit);
            return;
        }

        fragment.insertFace(face, drawable);
    }
}

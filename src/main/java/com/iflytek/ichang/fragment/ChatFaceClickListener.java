/*
 * Routes a face tapped on a picker panel into the chat fragment's input box.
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
final class ChatFaceClickListener implements FaceSelectListener {
    ChatFaceClickListener(KRoomChatFragment fragment) {
        this.fragment = fragment;
    }

    KRoomChatFragment fragment;

    @Override
    public final void onFaceSelected(FaceDetailInfo face, Drawable drawable) {
        // A face of type -1 is handled as deletion: the input goes to FaceTextView.deleteFace and
        // the method returns before insertFace is reached.
        if (face.type == -1) {// 删除资源ID
            FaceTextView.deleteFace(fragment.inputEdit);
            return;
        }

        fragment.insertFace(face, drawable);
    }
}

/*
 * Handles a face picked from the face panel by editing the input box of the given BottomChatView.
 * A face whose type is -1 deletes one face through FaceTextView; any other face inserts its span
 * at the cursor.
 */
package com.iflytek.ichang.views;

import android.graphics.drawable.Drawable;

import com.iflytek.ichang.domain.FaceDetailInfo;

/**
 * 表情选择监听
 * 
 */
final class ChatFaceSelectListener implements
        com.iflytek.ichang.listitem.FaceSelectListener
{

    private final BottomChatView chatView;

    ChatFaceSelectListener(BottomChatView chatView)
    {
        this.chatView = chatView;
    }

    public void onFaceSelected(FaceDetailInfo faceDetail, Drawable drawable)
    {
        // 选择了一个表情
        if (faceDetail.type == -1)
        {
            // 点击了删除表情
            FaceTextView.deleteFace(chatView.inputView);
        }
        else if (drawable != null)
        {
            // 在光标处插入表情
            int cursor = chatView.inputView.getSelectionStart();
            // A face with a null drawable is ignored; otherwise the span from buildFaceSpan is
            // inserted at the selection start.
            chatView.inputView.getText().insert(cursor,
                            BottomChatView.buildFaceSpan(chatView, faceDetail.code, drawable));
        }
    }

}

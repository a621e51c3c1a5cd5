/*
 * Handles a tap on a face cell: type -1 marks the delete key and removes a face from the input
 * through FaceTextView, while any other type inserts the face with its drawable at the cursor.
 */
package com.iflytek.ichang.views.dialog;

import android.graphics.drawable.Drawable;

import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.listitem.FaceSelectListener;
import com.iflytek.ichang.views.FaceTextView;

/**
 * 类描述：表情点击处理，类型为-1时删除，否则插入表情
 */
final class FaceSelectHandler implements FaceSelectListener {
	final FaceInputDialog dialog;

	FaceSelectHandler(FaceInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onFaceSelected(FaceDetailInfo face, Drawable drawable) {
		if (face.type == -1) {
			FaceTextView.deleteFace(dialog.inputEdit);
		} else {
			dialog.insertFace(face, drawable);
		}
	}
}

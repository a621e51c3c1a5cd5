/*
 * Face selection listener for the comment screen. A face of type -1 deletes a face from the
 * comment input, and any other face is inserted together with its drawable.
 */
package com.iflytek.ichang.activity;

import android.graphics.drawable.Drawable;

import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.listitem.FaceSelectListener;
import com.iflytek.ichang.views.FaceTextView;

final class FaceLoadCallback implements FaceSelectListener {
	final WorksCommentActivity activity;
	
	FaceLoadCallback(WorksCommentActivity worksCommentActivity) {
		this.activity = worksCommentActivity;
	}
	@Override
	public final void onFaceSelected(FaceDetailInfo faceDetailInfo,
			Drawable drawable) {
		// A non-delete face that arrives with a null drawable is ignored.
		if (faceDetailInfo.type == -1)
			FaceTextView.deleteFace(this.activity.commentInput);
		else if (drawable != null)
			this.activity.insertFace(faceDetailInfo, drawable);
	}
}

/*
 * Touch handler for the comment input that switches between the soft keyboard and the face panel
 * each time the input is pressed.
 */
package com.iflytek.ichang.activity;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class CommentTouchListener implements View.OnTouchListener {
	final WorksCommentActivity activity;
	
	CommentTouchListener(WorksCommentActivity worksCommentActivity) {
		this.activity = worksCommentActivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Acts only on ACTION_DOWN but returns true for every event, so the input consumes the
		// whole touch gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			if (2 == this.activity.keyboardState) {
				this.activity.showPanelOnResize = true;
				CommonUtils.toggleSoftInput(this.activity.context,
						this.activity.commentInput, false);
			} else {
				// The analytics event is sent only when fromType is 1.
				if (1 == this.activity.fromType)
					MobclickAgent.onEvent(IchangApplication.getAppContext(), "DTSYYP_009");
				this.activity.showPanelOnResize = false;
				this.activity.setFacePanelVisible(false);
				CommonUtils.toggleSoftInput(this.activity.context,
						this.activity.commentInput, true);
			}
		return true;
	}
}

/*
 * Runnable that, when run, makes the comment screen's face panel visible.
 */
package com.iflytek.ichang.activity;

final class RefreshCommentTask implements Runnable {
	final WorksCommentActivity activity;
	
	RefreshCommentTask(WorksCommentActivity worksCommentActivity) {
		this.activity = worksCommentActivity;
	}
	@Override
	public final void run() {
		this.activity.setFacePanelVisible(true);
	}
}

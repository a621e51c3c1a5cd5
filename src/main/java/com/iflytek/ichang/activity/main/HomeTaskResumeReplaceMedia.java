/*
 * Launch task 107. It reuses the existing replacement controller only while a file replacement is
 * still pending, switching the controller's task id to 107 before showing the dialog. Otherwise it
 * completes at once.
 */
package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.service.BatchTask;

/**
 * 继续未完成的媒体文件替换
 */
final class HomeTaskResumeReplaceMedia extends BatchTask {
	final HomeActivity activity;
	
	HomeTaskResumeReplaceMedia(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void execute() {
		if (activity.replaceMediaFilesController != null && activity.replaceMediaFilesController.hasFileReplaceTask()) {
			activity.replaceMediaFilesController.setCurrentTaskId(107);
			activity.replaceMediaFilesController.checkAndShowDialog();
		} else {
			complete();
		}
	}
	
	@Override
	public final int getId() {
		return 107;
	}
}

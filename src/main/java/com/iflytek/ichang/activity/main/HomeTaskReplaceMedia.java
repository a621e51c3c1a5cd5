/*
 * Launch task 106. On the first run it creates the media replacement controller with this task's
 * id and lets it check and show its dialog. If a controller already exists, the task completes at
 * once and nothing is checked again.
 */
package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.domain.controller.ReplaceMediaFilesController;
import com.iflytek.ichang.service.BatchTask;

/**
 * 检查媒体文件替换
 */
final class HomeTaskReplaceMedia extends BatchTask {
	final HomeActivity activity;
	
	HomeTaskReplaceMedia(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void execute() {
		if (activity.replaceMediaFilesController == null) {
			activity.replaceMediaFilesController = new ReplaceMediaFilesController(106);
			activity.replaceMediaFilesController.checkAndShowDialog();
		} else {
			complete();
		}
	}
	
	@Override
	public final int getId() {
		return 106;
	}
}

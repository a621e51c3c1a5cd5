/*
 * Launch task 101, which asks UserManager to check the login status. The id lets BatchTaskManager
 * find the task.
 */
package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.service.BatchTask;

final class HomeTaskLoginCheck extends BatchTask {
	final HomeActivity activity;
	
	HomeTaskLoginCheck(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void execute() {
		UserManager.getInstance().checkLoginStatus();
	}
	
	@Override
	public final int getId() {
		return 101;
	}
}

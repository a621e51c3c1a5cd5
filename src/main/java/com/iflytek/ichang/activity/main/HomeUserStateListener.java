/*
 * One object serves four user-state callbacks for HomeActivity. A passport status change triggers
 * an account update check, and publishing works refreshes the task count. User data changes and
 * logout change nothing here.
 */
package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.MiguAccountUpdateController;
import com.iflytek.ichang.domain.controller.UserManager;

/**
 * 用戶状态监听器
 */
final class HomeUserStateListener implements UserManager.OnUserStateLogout, UserManager.OnUserStatePublishWorks, UserManager.OnUserDataChangedListener, UserManager.OnUserPassportStatusChanged {
	final HomeActivity activity;
	
	HomeUserStateListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onUserDataChanged(User user) {}
	
	@Override
	public final void onUserPassportStatusChanged() {
		MiguAccountUpdateController.checkAccountUpdate(false);
	}
	
	@Override
	public final void publishedWorks() {
		activity.refreshTaskCount();
	}
	
	@Override
	public final void logout() {
		if (!activity.isFinishing()) {}
	}
}

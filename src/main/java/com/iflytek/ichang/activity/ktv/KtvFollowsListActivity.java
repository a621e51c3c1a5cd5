/*
 * Reuses the inherited follows/fans list screen for the KTV plugin. It swaps in plugin API names
 * and opens the KTV person center for a tapped user. The static openers pass the uid and a mode, 1
 * for follows and 2 for fans, and start this class through ActivityStack with
 * FLAG_ACTIVITY_SINGLE_TOP. The shared RemoteDialogManager is started on resume and stopped on
 * pause, and its dialog is dismissed on destroy.
 */
package com.iflytek.ichang.activity.ktv;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.user.FollowsListActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ktv.connectdialog.RemoteDialogManager;

public class KtvFollowsListActivity extends FollowsListActivity {

	@Override
	protected final void initViews() {
		super.initViews();
		// Set after the parent's initViews has run, so the inherited list starts with hasChanged
		// already true.
		hasChanged = true;
	}

	public static void openFollows(int uid) {
		final Bundle bundle = new Bundle();
		bundle.putInt("uid", uid);
		// Mode 1 marks the follows list; openFans below sends 2 with the same uid key.
		bundle.putInt("mode", 1);
		ActivityStack.getInstance().startTopActivityWithFinish(KtvFollowsListActivity.class, false, bundle, new int[] {Intent.FLAG_ACTIVITY_SINGLE_TOP});
	}

	public static void openFans(int uid) {
		final Bundle bundle = new Bundle();
		bundle.putInt("uid", uid);
		bundle.putInt("mode", 2);
		ActivityStack.getInstance().startTopActivityWithFinish(KtvFollowsListActivity.class, false, bundle, new int[] {Intent.FLAG_ACTIVITY_SINGLE_TOP});
	}

	@Override
	protected final String getFollowsApiName() {
		return "pluginListFollowUser";
	}

	@Override
	protected final String getFansApiName() {
		return "pluginListFans";
	}

	@Override
	protected final String getUnfollowApiName() {
		return "pluginUnFollowUser";
	}

	@Override
	protected final String getFollowApiName() {
		return "pluginFollowUser";
	}

	@Override
	protected final String getRelationApiName() {
		return "pluginCheckRelation";
	}

	@Override
	protected final void openPersonCenter(User person) {
		// Uses the for-result launch, which adds resultFollow=true and opens with request code 3,
		// rather than the plain start.
		KtvPersonCenterActivity.startForResult(this, person.uid, person.getUcid());
	}

	@Override
	protected void onResume() {
		super.onResume();
		RemoteDialogManager.getInstance().start(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		RemoteDialogManager.getInstance().stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RemoteDialogManager.getInstance().dismissDialog();
	}
}

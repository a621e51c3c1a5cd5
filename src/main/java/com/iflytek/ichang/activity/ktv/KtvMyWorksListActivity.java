/*
 * Adapts the inherited works list to KTV. Works come from "pluginListUserMV", tapping a work asks
 * whether to play it on the TV or the phone, and ringtone setup opens the KTV ringtone screen. The
 * static starters launch it plainly or with NEW_TASK and CLEAR_TOP. RemoteDialogManager follows
 * resume, pause and destroy.
 */
package com.iflytek.ichang.activity.ktv;

import android.content.Context;
import android.content.Intent;

import com.iflytek.ichang.activity.user.MyWorksListActivity;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ktv.connectdialog.RemoteDialogManager;

import java.util.List;

public class KtvMyWorksListActivity extends MyWorksListActivity {

	@Override
	protected final String getListAction() {
		return "pluginListUserMV";
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, KtvMyWorksListActivity.class);
		context.startActivity(intent);
	}

	public static void startClearTop(Context context) {
		Intent intent = new Intent(context, KtvMyWorksListActivity.class);
		// CLEAR_TOP brings an existing instance forward and drops activities above it; NEW_TASK
		// lets a non-activity context start it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	protected final void initViews() {
		super.initViews();
		// Turned on after the parent's initViews, so the inherited list runs with needsAuth set.
		needsAuth = true;
	}


	@Override
	public final void openWorksDetails(WorksInfo info, List<?> values) {
		// The tapped work goes to KtvMyWorksItemClickListener, which acts on whichever of the two
		// rows is picked.
		DialogUtils.showCenteredListDialog(new String[]{"电视上播放", "手机上播放"}, "", new KtvMyWorksItemClickListener(this, info));

	}


	@Override
	protected final void openRingtoneSetting(WorksInfo worksInfo) {
		// The KTV ringtone screen, whose editor comes back to this list.
		Intent intent = new Intent(this, KtvRingtoneSettingActivity.class);
		intent.putExtra("works_info", worksInfo);
		// is_phone_bind is 1 when the stored phone is all whitespace per isAllWhitespace, else 0.
		intent.putExtra("is_phone_bind", StringUtils.isAllWhitespace(UserManager.getMyUserInfo().getPhone()) ? 1 : 0);
		startActivity(intent);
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

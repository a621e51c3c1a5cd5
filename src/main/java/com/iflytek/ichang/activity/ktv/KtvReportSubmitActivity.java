/*
 * Sends reports through the plugin "pluginReport" request on the inherited submit screen. It is
 * launched for result with request code 100 and the target's "rid" and "type" extras.
 * RemoteDialogManager starts on resume and stops on pause, and its dialog is dismissed on destroy.
 */
package com.iflytek.ichang.activity.ktv;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.ichang.activity.ReportSubmitActivity;
import com.iflytek.ichang.activity.ReportTarget;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ktv.connectdialog.RemoteDialogManager;

public class KtvReportSubmitActivity extends ReportSubmitActivity {

	@Override
	protected final HttpRequest createRequest() {
		return new HttpRequest("pluginReport", true);
	}

	public static void startForResult(Activity activity, String rid, ReportTarget type) {
		Intent intent = new Intent(activity, KtvReportSubmitActivity.class);
		intent.putExtra("rid", rid);
		intent.putExtra("type", type);
		// The result returns to the activity passed in, which is KtvReportListActivity when opened
		// from its openSubmitPage.
		activity.startActivityForResult(intent, 100);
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

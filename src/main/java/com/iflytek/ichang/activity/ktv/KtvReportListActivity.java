/*
 * Reuses the report-reason list with the plugin "pluginReport" request and hands submission to
 * KtvReportSubmitActivity with the same target id and report type. start passes the target as
 * "rid" and the ReportTarget as "type". RemoteDialogManager is tied to resume, pause and destroy.
 */
package com.iflytek.ichang.activity.ktv;

import android.content.Context;
import android.content.Intent;

import com.iflytek.ichang.activity.ReportListActivity;
import com.iflytek.ichang.activity.ReportTarget;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ktv.connectdialog.RemoteDialogManager;

public class KtvReportListActivity extends ReportListActivity {
	public static void start(Context context, String targetId, ReportTarget type) {
		Intent intent = new Intent(context, KtvReportListActivity.class);
		intent.putExtra("rid", targetId);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	@Override
	protected final HttpRequest createReportRequest() {
		return new HttpRequest("pluginReport", true);
	}

	@Override
	public final void openSubmitPage() {
		// The submit screen is opened for result with request code 100, so its outcome comes back
		// to this list.
		KtvReportSubmitActivity.startForResult(this, targetId, reportType);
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

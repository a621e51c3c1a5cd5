/*
 * Runs the inherited photo list with the plugin "pluginListPhoto" request and ties the shared
 * RemoteDialogManager to this screen: started on resume, stopped on pause, dialog dismissed on
 * destroy.
 */
package com.iflytek.ichang.activity.ktv;

import android.content.Context;
import android.content.Intent;

import com.iflytek.ichang.activity.user.MyPhotoActivity;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ktv.connectdialog.RemoteDialogManager;

public class KtvMyPhotoActivity extends MyPhotoActivity {

	@Override
	protected final HttpRequest buildRequest() {
		return new HttpRequest("pluginListPhoto", true);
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

	public static void start(Context context, int uid) {
		Intent intent = new Intent(context, KtvMyPhotoActivity.class);
		// The uid goes in as an int extra under "uid".
		intent.putExtra("uid", uid);
		context.startActivity(intent);
	}
}

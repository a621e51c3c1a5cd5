/*
 * Runs the inherited ringtone editor for KTV. RingtoneSetResultCallback handles the set-ringtone
 * response, and RemoteDialogManager is started on resume and stopped on pause. Both starters put
 * the work in a Bundle under "works_info"; startWithPhone also adds phoneMd5 under "phone".
 */
package com.iflytek.ichang.activity.ktv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.ichang.activity.RingtoneEditActivity;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ktv.connectdialog.RemoteDialogManager;

public class KtvRingtoneEditActivity extends RingtoneEditActivity {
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

	public static void start(Context context, WorksInfo info) {
		Intent intent = new Intent(context, KtvRingtoneEditActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("works_info", info);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void startWithPhone(Context context, WorksInfo info, String phoneMd5) {
		Intent intent = new Intent(context, KtvRingtoneEditActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("works_info", info);
		// The only difference from start: the phone value rides along in the same Bundle.
		bundle.putString("phone", phoneMd5);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected final HttpCallback createCallback() {
		// The callback is built with this activity so the response is handled against this editor.
		return new RingtoneSetResultCallback(this);
	}

}

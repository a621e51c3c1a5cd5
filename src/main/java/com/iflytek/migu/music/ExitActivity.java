/*
 * Exit screen. Tapping the confirm view finishes every activity held in
 * ActivityStack.activityStack; MiguBaseActivity adds to that list in setup and removes from it in
 * onDestroy.
 */
package com.iflytek.migu.music;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.external.common.ExternalActivity;
import com.iflytek.ttk.chang.R;
import com.iflytek.migu.music.common.ActivityStack;

import java.util.Iterator;

public class ExitActivity extends MiguBaseActivity implements View.OnClickListener {

	private TextView exitButton;
	
	@Override
	protected final void initContent() {
		this.exitButton = this.findView(R.id.confirm);
		this.exitButton.setOnClickListener(this);
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.exit;
	}
	
	public static void launch(Context context) {
		ExternalActivity.start(context, ExitActivity.class);
	}

	@Override
	public void onClick(View v) {
		// finish only schedules destruction, and the removal happens in onDestroy. So the list is
		// not changed by this loop while it is being iterated.
		Iterator iterator = ActivityStack.activityStack.iterator();
		while (iterator.hasNext()) {
			Activity activity = (Activity) iterator.next();
			activity.finish();
		}
	}
}

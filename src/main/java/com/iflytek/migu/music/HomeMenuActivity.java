/*
 * Home menu, reached from the device list's placeholder entry. The exit item opens ExitActivity
 * and the help item opens HelpActivity, each launched with the hosting activity from the base
 * class.
 */
package com.iflytek.migu.music;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.external.common.ExternalActivity;
import com.iflytek.ttk.chang.R;

public class HomeMenuActivity extends MiguBaseActivity implements View.OnClickListener {
	private TextView exitButton;
	private TextView helpButton;

	@Override
	protected final void initContent() {
		this.exitButton = this.findView(R.id.exitItem);
		this.helpButton = this.findView(R.id.helpItem);
		this.exitButton.setOnClickListener(this);
		this.helpButton.setOnClickListener(this);
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.homeMenu;
	}
	
	public static void launch(Context context) {
		ExternalActivity.start(context, HomeMenuActivity.class);
	}
	
	@Override
	public void onClick(View v) {
		// Views are compared by identity, so only the two items stored in initContent lead
		// anywhere.
		if (v == this.exitButton) {
			ExitActivity.launch(activity);
		} else if (v == this.helpButton) {
			HelpActivity.launch(activity);
		}
	}
}

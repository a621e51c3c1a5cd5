/*
 * A screen with only a back button: initContent hooks R.id.back to this activity as its listener,
 * any click finishes it, and launch opens it through ExternalActivity.start with this class.
 */
package com.iflytek.migu.music;

import android.content.Context;
import android.view.View;

import com.iflytek.external.common.ExternalActivity;
import com.iflytek.ttk.chang.R;

/**
 * Settings screen; the menu's settings entry opens PlayerActivity, the fuller screen under that name, so
 * nothing opens this one. The back button closes it.
 */
public class SettingsActivity extends MiguBaseActivity implements View.OnClickListener {
	private View backButton;

	@Override
	protected final void initContent() {
		this.backButton = this.findView(R.id.back);
		this.backButton.setOnClickListener(this);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.migu_settings;
	}

	public static void launch(Context context) {
		ExternalActivity.start(context, SettingsActivity.class);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered, so any click closes the screen.
		this.finish();
	}
}

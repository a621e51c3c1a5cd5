/*
 * A screen with only a back button: initContent hooks R.id.back to this listener, any click
 * finishes the activity, and launch opens it through ExternalActivity.start with the class.
 */
package com.iflytek.migu.music;

import android.content.Context;
import android.view.View;

import com.iflytek.external.common.ExternalActivity;
import com.iflytek.ttk.chang.R;

/**
 * Shown once a "MIII" speaker is connected over SPP. The back button closes it.
 */
public class ControlActivity extends MiguBaseActivity implements View.OnClickListener {
	private View backButton;

	@Override
	protected final void initContent() {
		this.backButton = this.findView(R.id.back);
		this.backButton.setOnClickListener(this);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.migu_control;
	}

	public static void launch(Context context) {
		ExternalActivity.start(context, ControlActivity.class);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered, so the clicked view isn't checked.
		this.finish();
	}
}

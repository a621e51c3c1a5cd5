/*
 * Shows the help layout. Its back view is wired to HelpBackClickListener, which finishes this
 * screen, and launch opens it through ExternalActivity.start.
 */
package com.iflytek.migu.music;

import android.content.Context;
import android.view.View;

import com.iflytek.external.common.ExternalActivity;
import com.iflytek.ttk.chang.R;

public class HelpActivity extends MiguBaseActivity {

	private View backButton;

	@Override
	protected final void initContent() {
		this.backButton = this.findView(R.id.back);
		this.backButton.setOnClickListener(new HelpBackClickListener(this));
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.help;
	}
	
	public static void launch(Context context) {
		ExternalActivity.start(context, HelpActivity.class);
	}
}

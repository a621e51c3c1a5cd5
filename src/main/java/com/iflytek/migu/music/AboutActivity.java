/*
 * Shows the about layout and closes itself when the confirm view is tapped. launch opens it
 * through ExternalActivity.start, and any other registered view is ignored by onClick.
 */
package com.iflytek.migu.music;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.external.common.ExternalActivity;
import com.iflytek.ttk.chang.R;

public class AboutActivity extends MiguBaseActivity implements View.OnClickListener {
	private TextView aboutText;

	@Override
	protected final void initContent() {
		this.aboutText = this.findView(R.id.confirm);
		this.aboutText.setOnClickListener(this);
	}

	public static void launch(Context context) {
		ExternalActivity.start(context, AboutActivity.class);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.about;
	}

	@Override
	public void onClick(View v) {
		// The comparison is by identity, so only the exact confirm view instance stored in
		// initContent finishes the screen.
		if (v == this.aboutText) {
			this.finish();
		}
	}
}

/*
 * Menu with three actions. The settings item opens PlayerActivity, the music-code item starts an
 * activity found by class name at run time, and the back image finishes this screen.
 */
package com.iflytek.migu.music;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.external.common.ExternalActivity;
import com.iflytek.ttk.chang.R;

public class MenuActivity extends MiguBaseActivity implements View.OnClickListener {
	private TextView settingsButton;
	private TextView musicCodeButton;
	private ImageView backButton;
	
	@Override
	protected final int getLayoutId() {
		return R.layout.menu;
	}

	@Override
	protected final void initContent() {
		this.settingsButton = this.findView(R.id.settingsItem);
		this.musicCodeButton = this.findView(R.id.musicCodeItem);
		this.backButton = this.findView(R.id.back);
		// The back image is looked up by name among the host package's drawables. getIdentifier
		// returns 0 if no drawable named back_bton exists.
		this.backButton.setImageResource(getContext().getResources().getIdentifier("back_bton", "drawable", getContext().getPackageName()));
		this.settingsButton.setOnClickListener(this);
		this.musicCodeButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == this.settingsButton) {
			PlayerActivity.launch(activity);
		} else if (v == this.musicCodeButton) {
			try {
				Intent intent = new Intent();
				// Class.forName throws ClassNotFoundException when the class is not in the host
				// app. The catch only prints the stack trace, so the tap then has no effect.
				intent.setClass(activity, Class.forName("com.iflytek.ichang.activity.MiGuMusicCodeActivity"));
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v == this.backButton) {
			this.finish();
		}
	}
	
	public static void launch(Context context) {
		ExternalActivity.start(context, MenuActivity.class);
	}
}

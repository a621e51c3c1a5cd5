/*
 * Plays one video URL in an MvPlayerView over a translucent backdrop; start() passes the URL as
 * the playUrl extra. Setting up the views starts playback, opens the controls and sends a stop
 * broadcast through PlayBroadcaster. The lifecycle callbacks resume, toggle or release the player.
 * The PlayStatReporter methods registered on the player switch the page: report() to landscape
 * full screen, flush() back to portrait. isFullScreen decides whether back closes the page or only
 * leaves full screen.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ttk.chang.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.iflytek.ichang.interfaces.PlayStatReporter;
import com.iflytek.ichang.service.PlayBroadcaster;
import com.iflytek.ichang.views.MvPlayerView;

/**
 * 播放指定地址视频的界面
 *
 */
public class TemplatePlayerActivity extends BaseFragmentActivity implements PlayStatReporter
{
	private MvPlayerView playerView;
	private View backgroundView;
	private boolean isFullScreen = false;
	private boolean resumeAfterRotate = false;
	private String  playUrl;

	@Override
	protected final int getLayoutId()
	{
		// Reads the URL from the playUrl extra that start() writes; it is null if the activity was
		// launched without it.
		playUrl = getIntent().getStringExtra("playUrl");
		return R.layout.playerdlg;
	}

	@Override
	protected final void initViews()
	{
		playerView = (MvPlayerView)findViewById(R.id.player);
		backgroundView = findViewById(R.id.layoutPlayParent);
		backgroundView.setBackgroundColor(getResources().getColor(R.color.lucency_black));
		playerView.setStatReporter(this);
		playerView.playUrl(playUrl);
		playerView.openControls();
		PlayBroadcaster.sendStopBroadcast(context);
	}

	@Override
	protected final void loadData()
	{
	}

	@Override
	protected final void bindListeners()
	{
		backgroundView.setOnClickListener(new CloseClickListener(this));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		playerView.resume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		playerView.togglePlayback();
	}

	@Override
	public void onBackPressed()
	{
		// In full screen, back only returns to portrait through flush(); the activity closes only
		// when it is not full screen.
		if (!isFullScreen)
			finish();
		else
			flush();
	}

	@Override
	protected synchronized void onDestroy()
	{
		super.onDestroy();
		playerView.release();
	}

	@Override
	public void finish()
	{
		super.finish();
		// Replaces the exit animation so it mirrors the enter animation set in start().
		overridePendingTransition(R.anim.normal, R.anim.translate_out_frombottom_anim);
	}

	@Override
	public final void report(
		String mvId,
		String userId,
		String refMvId,
		String refMvUserId,
		long playTime,
		boolean isFinishPaly)
	{
		// All arguments are ignored. When controls are shown, triggerPlay is called before the
		// orientation change and again after it, and resumeAfterRotate carries that decision
		// across.
		if (playerView.controlsShown)
		{
			playerView.triggerPlay();
			resumeAfterRotate = true;
		}

		// 旋转屏幕
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		backgroundView.setBackgroundColor(getResources().getColor(R.color.black));
		isFullScreen = true;
		playerView.userPaused = false;
		playerView.setPlayIcon(true);
		// 标记该页面是全屏状态
		setFullscreen(true);

		if (resumeAfterRotate)
		{
			playerView.triggerPlay();
			resumeAfterRotate = false;
		}
	}

	@Override
	public final void flush()
	{
		// Mirror of report(): the same triggerPlay bracketing around the rotation, but back to
		// portrait with the translucent background and the full-screen flag cleared.
		if (playerView.controlsShown)
		{
			playerView.triggerPlay();
			resumeAfterRotate = true;
		}

		// 旋转屏幕
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		backgroundView.setBackgroundColor(getResources().getColor(R.color.lucency_black));
		isFullScreen = false;
		playerView.userPaused = false;
		playerView.setPlayIcon(false);
		// 标记该页面不是全屏状态
		setFullscreen(false);

		if (resumeAfterRotate)
		{
			playerView.triggerPlay();
			resumeAfterRotate = false;
		}
	}

	public static void start(Context context, String playUrl)
	{
		Intent intent = new Intent(context, TemplatePlayerActivity.class);
		intent.putExtra("playUrl", playUrl);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.translate_in_from_bottom, R.anim.normal);
	}
}

/*
 * Plays an MV full screen from paths and a start time passed in the extras. getLayoutId copies the
 * extras into fields, loadData hands them to the MvPlayerView, and onResume and onPause resume,
 * toggle, show and hide the view.
 */
package com.iflytek.ichang.activity;

import android.os.Bundle;
import android.view.View;

import com.iflytek.ichang.views.MvPlayerView;
import com.iflytek.ttk.chang.R;

public class MvFullPlayActivity extends BaseFragmentActivity {
	
	private MvPlayerView playerView;
	
	private String mvPath;
	
	private String uuid;
	
	private long mvStartTime;
	
	private String photoPath;
	
	private String lrcPath;
	
	private boolean closeVoice;
	@Override
	protected final int getLayoutId() {
		// Without extras the fields keep their defaults: null strings, a start time of 0 and
		// closeVoice false.
		Bundle argsBundle = getIntent().getExtras();
		if (argsBundle != null){
			mvPath = argsBundle.getString("mvPath");
			uuid = argsBundle.getString("uuid");
			photoPath = argsBundle.getString("photoPath");
			closeVoice = argsBundle.getBoolean("closeVoice");
			lrcPath = argsBundle.getString("lrcPath");
			mvStartTime = argsBundle.getLong("mvStartTime");
		}
		return R.layout.activity_mvfull;
	}

	@Override
	protected void onResume() {
		super.onResume();
		playerView.resume();
		playerView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPause() {
		// Pausing the screen toggles playback and hides the view; onResume calls resume() and
		// shows it again.
		playerView.togglePlayback();
		playerView.setVisibility(View.GONE);
		super.onPause();
	}

	@Override
	protected final void initViews() {
		playerView = (MvPlayerView) findViewById(R.id.player_mv);
	}

	@Override
	protected final void loadData() {
		if (closeVoice){
			// setKeepPlaying is applied only when closeVoice is true, before the media is loaded.
			playerView.setKeepPlaying();
		}
		playerView.setStartPosition(mvStartTime);
		playerView.loadMedia(uuid,R.drawable.voice_play_banner_play,photoPath, mvPath, lrcPath,true);
	}

	@Override
	protected final void bindListeners() {
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// userPaused is set after super.onBackPressed has run.
		playerView.userPaused = true;
		
	}
}

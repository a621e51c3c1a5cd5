/*
 * Controls the karaoke recording screen. It finds its buttons in the root view, listens to their
 * clicks and hooks ScoreListener and RecordingEventListener onto the AccompanyPlayer. Those
 * listeners and PanelHandler share its package-visible fields. onClick does nothing until bindSong
 * sets a song.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.challenge.player.AudioTrackWrapper;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.karaoke.AccompanyPlayer;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

public final class RecordingPanel implements View.OnClickListener
{
	TextView accompanyButton;
	Context context;
	AccompanyPlayer controller;
	TextView timeText;
	ImageView hintImage;
	View replayView;
	/**
	 * Score-band comment pools used by PanelHandler; each must stay non-empty, since nextInt(0)
	 * throws.
	 */
	String[] poorTexts = {"再接再厉", "声音太小了吧", "插耳麦了没？", "别害羞嘛！"},
			fairTexts = {"不错哦？", "很有实力嘛", "还要继续练习哦"},
			goodTexts = {"唱的太好听了", "你要加油哦", "继续努力吧"},
			veryGoodTexts = {"原唱都被你打败了", "原来是潜力股", "你太会唱了吧！"},
			excellentTexts = {"非常不错哦", "太厉害了吧！", "真是棒极了！"},
			perfectTexts = {"酷毙了！", "Perfect！", "可以去参加好声音了！"};
	Random random = new Random();
	TextView scoreText = null;
	private boolean accompanyOn = false;
	/**
	 * One builder reused for the time line and the score line, cleared and refilled under its own
	 * lock.
	 */
	SpannableStringBuilder statusText = new SpannableStringBuilder();
	String durationText = "";
	/**
	 * Sentence score total and count from ScoreListener, handed on in onStop and zeroed by reset.
	 */
	int scoreSum = 0;
	int scoreCount = 0;
	boolean permissionPrompted = false;
	/**
	 * Begin time of the first lyric tone, set in onPrepared; -1 means no lyrics or tones.
	 */
	long startOffset = -1;
	long currentPosition = 0;
	long totalDuration = 0;
	View rootView = null;
	/**
	 * Built in the field initializer, so it uses the Looper of the thread that constructs the
	 * panel.
	 */
	Handler handler = new PanelHandler(this);
	private Song song;
	private int pendingScore = -1;
	boolean dialogShowing = false;
	private TextView redoButton;
	private TextView finishButton;
	private TextView hintText;
	ForegroundColorSpan progressSpan;
	
	public RecordingPanel(Context context, AccompanyPlayer sp, View view)
	{
		this.context = context;
		this.controller = sp;
		this.rootView = view;
		this.accompanyButton = (TextView)view.findViewById(R.id.btn_accompany);
		this.redoButton = (TextView)view.findViewById(R.id.btn_redo);
		this.finishButton = (TextView)view.findViewById(R.id.btn_finish);
		this.timeText = (TextView)view.findViewById(R.id.tv_recordingtime);
		this.hintImage = (ImageView)view.findViewById(R.id.iv_recording_hint);
		this.replayView = view.findViewById(R.id.iv_replay);
		this.replayView.setTag(true);
		this.scoreText = (TextView)view.findViewById(R.id.tv_score);
		this.hintText = (TextView)view.findViewById(R.id.v_tv_hint);
		this.accompanyButton.setOnClickListener(this);
		this.redoButton.setOnClickListener(this);
		this.finishButton.setOnClickListener(this);
		view.setOnClickListener(this);
		sp.setMixerListener(new ScoreListener(this));
		sp.setListener(new RecordingEventListener(this));
	}
	
	/**
	 * Starts the controller and restores the saved accompaniment choice, except for songs whose
	 * source is "n".
	 */
	public final void bindSong(Song song)
	{
		this.song = song;
		controller.start();
		handler.removeMessages(3);
		if(!("n".equals(this.song.source))){
			
			boolean isAccompany = PreferenceHelper.getInstance().getBoolean("last_song_record_accompany",false); 
			
			this.accompanyOn = isAccompany;
			this.accompanyButton.setSelected(isAccompany);
			
		}
	}

	/**
	 * Pauses the controller and cancels any pending replay auto-hide.
	 */
	public final void start()
	{
		controller.pause();
		handler.removeMessages(3);
	}
	
	/**
	 * Restarts the controller and clears score totals and the score and hint texts for a new take.
	 */
	public final void reset()
	{
		handler.removeMessages(3);
		controller.restart();
		scoreSum = 0;
		scoreCount = 0;
		pendingScore = -1;
		scoreText.setText("");
		scoreText.setVisibility(View.GONE);
		hintText.setVisibility(View.GONE);
	}
	
	@Override
	public final void onClick(View v)
	{
		if (song == null)
		{
			return;
		}
		boolean canCancel = true;
		if (v == accompanyButton)
		{
			// The channel is switched before the flag flips: turning on selects 2, turning off
			// selects 1. Without a wrapper instance, the flag and preference stay unchanged.
			AudioTrackWrapper w = AudioTrackWrapper.getInstatce();
			if (w != null)
			{
				w.setChannel(accompanyOn ? 1 : 2);
				accompanyOn = !accompanyOn;
				accompanyButton.setSelected(accompanyOn);
				PreferenceHelper.getInstance().putBoolean("last_song_record_accompany", accompanyOn);
			}
		}
		else if (v == redoButton)
		{
			MobclickAgent.onEvent(IchangApplication.getInstance(), "LZ009");
			DialogHelper.showMessageDialog(null, "当前录制还未结束，确定要重新演唱吗？", new String[] {"取消", "确认"}, new ReplayDialogListener(this), canCancel, true, null);
		}
		else if (v == finishButton)
		{
			MobclickAgent.onEvent(IchangApplication.getInstance(), "L002");
			DialogHelper.showMessageDialog(null, "当前歌曲还没有结束，确认要完成录制吗？", new String[] {"取消", "确定"}, new FinishDialogListener(this), canCancel, true, null);
		}
		else if (v == rootView)
		{
			// A shown replay view fades out. A hidden one fades in and schedules message 3, which
			// hides it again after 5000 ms if it is untouched.
			if ((Boolean)replayView.getTag())
			{
				replayView.setTag(false);
				replayView.clearAnimation();
				replayView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
				replayView.setVisibility(View.INVISIBLE);
			}
			else
			{
				replayView.setVisibility(View.VISIBLE);
				replayView.setTag(true);
				replayView.clearAnimation();
				replayView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
				handler.sendEmptyMessageDelayed(3, 5000);
			}
		}
	}
}

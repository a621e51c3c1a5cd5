/*
 * Connects video player events to MvPlayerView. onReady reports the play, wires lyrics, sizes the
 * seek bar and time text, shows the controls and posts PlaybackStartTask, and onProgress moves the
 * seek bar and current time. onError and onCompletion release the shared player, drop queued
 * message 1 and reset the view. Events also reach the optional playCallback: onReady after the
 * view is set up, errors and completion before the reset.
 */
package com.iflytek.ichang.views;

import android.app.Activity;
import android.view.View;

import com.iflytek.ichang.player.video.VideoEventListener;
import com.iflytek.ichang.player.video.VideoPlayer;
import com.iflytek.ichang.player.video.VideoPlayerManager;
import com.iflytek.ichang.utils.CommonUtils;

final class PlayerEventListener implements VideoEventListener
{
	final MvPlayerView view;
	
	PlayerEventListener(MvPlayerView view){
		this.view = view;
	}
	
	@Override
	public final void onReady(final VideoPlayer player)
	{
		// While pendingAbort is set, ready and progress events leave the view and playCallback
		// untouched.
		if (!view.pendingAbort)
		{

			MvPlayerView.reportMvPlay(view.mediaId);

			view.lyricsView.enableWait();
			view.lyricsView.setLyricSource(view.lyricsCallback);
			view.loading = false;
			view.getDisplayView().setVisibility(View.VISIBLE);
			// The seek bar max and progress both use the player's units, so setProgress in
			// onProgress lines up with this range.
			view.seekBar.setMax(player.getDuration());
			view.totalTimeView.setText("/"
					+ CommonUtils.formatDuration(player.getDuration()));

			view.contentLayout.setVisibility(View.GONE);
			view.seeking = false;
			view.showControls(true);
			if (view.playCallback != null)
			{
				view.playCallback.onReady(player);
			}
			// Posting defers the play decision until after this callback and any layout it caused.
			view.contentLayout.post(new PlaybackStartTask(this));
		}
	}

	@Override
	public final void onProgress(VideoPlayer player, int progress, int bufferProgress)
	{
		if (!view.pendingAbort)
		{
			if (view.playCallback != null)
			{
				view.playCallback.onProgress(player, progress, bufferProgress);
			}
			view.seekBar.setProgress(progress);
			view.currentTimeView.setText(CommonUtils.formatDuration(progress));
		}
	}

	@Override
	public final void onError(VideoPlayer player, String message)
	{
		if (view.playCallback != null)
		{
			view.playCallback.onError(player, message);
		}
		view.loading = false;
		view.seeking = false;
		view.getDisplayView().setVisibility(View.GONE);
		view.contentLayout.setVisibility(View.GONE);
		// The shared player is released before queued hide messages are removed and the player view is reset.
		VideoPlayerManager.getInstance().release();
		view.uiHandler.removeMessages(1);
		MvPlayerView.resetPlayer(view);
		view.lyricsView.stop();
		// Marks the view for a fresh start; PlaybackCallback.onAllowed clears this flag before
		// playing again.
		view.initialized = true;
	}

	@Override
	public final void onCompletion(VideoPlayer player)
	{
		if (view.playCallback != null)
		{
			view.playCallback.onCompletion(player);
		}
		view.loading = false;
		view.seeking = false;
		view.getDisplayView().setVisibility(View.GONE);
		VideoPlayerManager.getInstance().release();
		view.contentLayout.setVisibility(View.GONE);
		view.uiHandler.removeMessages(1);
		MvPlayerView.resetPlayer(view);
		view.lyricsView.stop();
		// The cast needs the view's context to be an Activity.
		CommonUtils.allowScreenOff((Activity)view.getContext());
	}

	@Override
	public final void onBufferingUpdate(VideoPlayer player, int progress)
	{
		// Buffering shows the loading layout and sets seeking; onReady hides the layout and clears
		// seeking again.
		view.contentLayout.setVisibility(View.VISIBLE);
		view.seeking = true;
		if (view.playCallback != null)
		{
			view.playCallback.onBufferingUpdate(player, progress);
		}
	}

	@Override
	public final void onMuteChanged(boolean mute)
	{
		if (view.playCallback != null)
		{
			view.playCallback.onMuteChanged(mute);
		}
	}

	@Override
	public final void onStatus(int status)
	{
		if (view.playCallback != null)
		{
			view.playCallback.onStatus(status);
		}
	}
}

/*
 * Embeds a media player view that shows either a 16:9 video surface or a square music panel with a
 * photo slideshow, lyrics and a seek bar, and ties it to the shared player held by
 * PlaybackController. playWorks picks the display mode, loads or queues a download of the lyrics,
 * then asks the controller to start playback with this view's callback. attachPlayer takes the
 * controller's player, binds the video surface and the prepared, error and completion listeners,
 * and updateUiForPlayback redraws the view once the player is ready. release and detachView hand
 * playback back to the controller, and the closing flag keeps that from running twice.
 */
package com.iflytek.ichang.views;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.TranslateAnimation;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.ichang.domain.PlayInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.download.service.DownloadHttpClient;
import com.iflytek.ichang.download.service.DownloadManager;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.service.MediaPlayerCallback;
import com.iflytek.ichang.service.PlayMode;
import com.iflytek.ichang.service.PlaybackController;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.iflytek.ttk.chang.StoragePaths;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MediaPlayView extends FrameLayout {
	IjkMediaPlayer mediaPlayer;
	PlayControlView playControl;
	MediaType displayMode = MediaType.MUSIC;

	/**
	 * Set true by updateUiForPlayback once the player reports it is ready.
	 */
	boolean prepared = false; // 是否已经进入Ready状态
	public boolean ready;
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	Object surface;
	boolean autoPlay = false;
	/**
	 * Read by release: while false, leaving the view lets the controller auto-advance.
	 */
	boolean playbackStopped = false;
	WorksInfo worksInfo;

	boolean lyricsDownloading = false;
	PlaybackControlListener callback;
	private View textureView;
	private ViewStub viewStub;
	private Handler controlHandler = new MediaPlayHandler(this); // 控制器的按钮点击Handler
	private MediaPlayerCallback playerListener = new PlayerServiceCallback(this); // 媒体播放器的监听器
	private PlaybackStateListener controlListener; // 媒体播放的状态监听器, 用来在切换状态时执行相应动作.
	Handler hideHandler = new AutoHideHandler(this);
	Dialog loadingDialog = null;

	SeekBarEx seekBar;
	ImageView coverImage;
	private View clickView;
	View overlayView;
	private View musicPanel;
	private PhotosAppreciateControl photosControl;
	TextLyrics lyrics;
	/**
	 * Guards release so it runs once per playWorks, which clears it again.
	 */
	private boolean closing = false;


	public MediaPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.media_play_view, this);
		photosControl = (PhotosAppreciateControl) findViewById(R.id.photos_control);
		playControl = (PlayControlView) findViewById(R.id.play_control);
		seekBar = (SeekBarEx) findViewById(R.id.play_progress);
		playControl.addListener(controlHandler);
		overlayView = findViewById(R.id.video_overlay);
		lyrics = playControl.getLyricsView();
		// Prepared and then stopped right away, so the lyrics stay idle until updateUiForPlayback
		// calls start.
		lyrics.prepare();
		lyrics.stop();
		seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
		clickView = findViewById(R.id.md_play_pause);
		coverImage = (ImageView) findViewById(R.id.md_image_cover);
		musicPanel = findViewById(R.id.music_show_panel);
		clickView.setOnClickListener(new PlayPauseClickListener(this));
		coverImage.setOnClickListener(new ModeClickListener(this));
		// Passes whether the controller's cycle mode is single-cycle.
		playControl.setPlaying(PlaybackController.getInstance().getCycleMode() == PlayMode.SINGLE_CYCLE);
	}

	public final void setControlListener(PlaybackStateListener listener) {
		this.controlListener = listener;
	}

	public final void setCallback(PlaybackControlListener callback) {
		this.callback = callback;
	}

	final void slideMusicPanel(boolean enter, boolean animate) {
		// 控制按钮是否消失
		if (controlListener != null) {
			// The listener hears every change, even outside music mode, but setDisplayMode clears
			// it when switching to video.
			controlListener.onStateChanged(enter, animate);
		}
		if (displayMode != MediaType.MUSIC) {
			return;
		}
		if (animate) {
			if (enter) {
				// Slides the panel down from one panel-height above its place; fill-after keeps it
				// where the animation ends.
				TranslateAnimation slideAnimation = new TranslateAnimation(0, 0, -musicPanel.getHeight(), 0);
				slideAnimation.setDuration(400);
				slideAnimation.setFillBefore(true);
				slideAnimation.setFillAfter(true);
				musicPanel.clearAnimation();
				musicPanel.startAnimation(slideAnimation);
			} else {
				TranslateAnimation slideAnimation = new TranslateAnimation(0, 0, 0, -musicPanel.getHeight());
				slideAnimation.setDuration(400);
				slideAnimation.setFillBefore(true);
				slideAnimation.setFillAfter(true);
				musicPanel.clearAnimation();
				musicPanel.startAnimation(slideAnimation);
			}
		} else {
			if (enter) {
				// Without animation, only entering does anything: clearing the animation drops any
				// kept off-screen offset.
				musicPanel.clearAnimation();
			}
		}
	}

	/**
	 * 收藏或取消收藏当前MV
	 */
	final void changeFavorite(boolean favorite) {
		if (favorite) {
			// The analytics event id depends on whether the MV is being added or removed.
			MobclickAgent.onEvent(IchangApplication.getInstance(), "ZPYL_005");
		} else {
			MobclickAgent.onEvent(IchangApplication.getInstance(), "ZPYL_006");
		}
		// Keeps a handle to the progress dialog in a field, where FavoriteRequestCallback can reach
		// it to close it.
		loadingDialog = DialogHelper.showTextDialog("\u8bf7\u6c42\u4e2d...", null, true, null);
		HttpRequest request = new HttpRequest(favorite ? ApiUrls.addFavoriteMvApi : ApiUrls.removeFavoriteMvApi);
		request.put("uid", UserManager.getMyUserInfo().getId());
		// Needs worksInfo, so it must follow playWorks.
		request.put("mvUuid", worksInfo.uuid);
		ApiClient.sendRequest(getContext(), request, new FavoriteRequestCallback(this, favorite));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (displayMode == MediaType.MUSIC) {
			// Reusing the width spec for the height makes the view square in music mode.
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
			return;
		}
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (mode != MeasureSpec.AT_MOST && mode != MeasureSpec.EXACTLY) {
			// Without a size bound the width falls back to 500, so the height becomes 500 * 9 / 16
			// = 281.
			width = 500;
		}
		final int widthSpec = MeasureSpec.getMode(widthMeasureSpec);
		// Integer math keeps 16:9, e.g. a width of 1080 gives 607.
		int height = width * 9 / 16;
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, widthSpec), MeasureSpec.makeMeasureSpec(height, widthSpec));
	}

	public final void setDisplayMode(MediaType mode) {
		this.displayMode = mode;
		if (displayMode == MediaType.VIDEO) {
			// In video mode, slideMusicPanel stops notifying the state listener.
			controlListener = null;
			// The stub is inflated only on the first switch to video; later calls reuse the
			// surface that was made then.
			if (viewStub == null) {
				// API 14 and up render to a TextureView, older devices to a SurfaceView.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					viewStub = (ViewStub) findViewById(R.id.video_render_texture_stub);
					View textureRoot = viewStub.inflate();
					textureView = textureRoot.findViewById(R.id.video_render_texture);
					((TextureView) textureView).setSurfaceTextureListener(new SurfaceTextureCallback(this));
				} else {
					viewStub = (ViewStub) findViewById(R.id.video_render_stub);
					surfaceView = (SurfaceView) viewStub.inflate().findViewById(R.id.surface_view);
					surfaceView.getHolder().addCallback(new SurfaceHolderCallback(this));
				}
			}
		} else {
			musicPanel.setVisibility(View.VISIBLE);
		}
	}

	public final void play(MediaType newMode, boolean videoHidden, WorksInfo works) {
		playWorks(newMode, videoHidden, works, false);
	}

	/**
	 * 播放作品, 本地没有歌词时下载歌词
	 */
	public final void playWorks(MediaType newMode, boolean handleVideoView, WorksInfo works, boolean autoPlay) {
		this.autoPlay = autoPlay;
		closing = false;
		setDisplayMode(newMode);
		worksInfo = works;
		if (!lyrics.hasLyricsLoaded()) {
			// The lyrics cache file is named by the MD5 of the lyrics URL, so the same URL maps to
			// the same file.
			File lyricsFile = new File(StoragePaths.getTransientDir() + CommonUtils.md5(worksInfo.getIrc()) + ".exml");
			// An empty file counts as missing and is fetched again.
			if (lyricsFile.exists() && lyricsFile.length() != 0) {
				lyrics.loadLyrics(lyricsFile.getPath());
			} else if (!lyricsDownloading) {
				// 下载歌词
				lyricsDownloading = true;
				DownloadTask task = new DownloadTask(IchangApplication.getInstance(), new DownloadHttpClient(
						IchangApplication.getInstance()), new LyricsDownloadListener(this, lyricsFile));
				task.resNo = worksInfo.uuid + "lyrics";
				task.path = lyricsFile.getPath();
				task.uri = worksInfo.getIrc();
				DownloadManager.getInstance().enqueue(task);
			}
		}
		// Any current playback is stopped and released before the new work starts.
		PlaybackController.getInstance().stopAndRelease();
		PlaybackController.getInstance().playInternal(PlayInfo.createPlayInfo(newMode == MediaType.VIDEO, works), handleVideoView,
				playerListener);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	final void attachSurface() {
		// Applies only on the TextureView path, and only once a surface has been stored.
		if (textureView != null && surface != null) {
			mediaPlayer.setSurface((Surface) surface);
		}
	}

	final IMediaPlayer.OnPreparedListener createPreparedListener() {
		return new PreparedListener(this);
	}

	/**
	 * 标记已就绪并刷新播放界面
	 */
	final synchronized void updateUiForPlayback() {
		prepared = true;
		switch (displayMode) {
		case VIDEO:
			photosControl.setVisibility(View.GONE);
			musicPanel.setVisibility(View.GONE);
			playControl.setVisibility(View.VISIBLE);
			if (surfaceView != null) {
				surfaceView.setVisibility(View.VISIBLE);
			}
			if (textureView != null) {
				textureView.setVisibility(VISIBLE);
			}
			coverImage.setVisibility(View.VISIBLE);
			break;
		case MUSIC:
			musicPanel.setVisibility(View.VISIBLE);
			photosControl.setVisibility(View.VISIBLE);
			playControl.setVisibility(View.VISIBLE);
			if (surfaceView != null) {
				surfaceView.setVisibility(View.GONE);
			}
			if (textureView != null) {
				textureView.setVisibility(GONE);
			}
			coverImage.setVisibility(View.GONE);
			// In music mode the slideshow gets the work's pictures; a path that is not a network
			// URL gets worksInfo.domain put in front.
			List<String> datas = new ArrayList<String>();
			if (worksInfo.pic != null) {
				for (String path : worksInfo.pic) {
					if (URLUtil.isNetworkUrl(path)) {
						datas.add(path);
					} else {
						datas.add(worksInfo.domain + path);
					}
				}
			}
			photosControl.setPictures(datas);
		}
		overlayView.setVisibility(View.GONE);
		playControl.getLyricsView().setLyricSource(new ProgressUpdater(this));
		// The seek bar uses the player's own units for both maximum and position, so lyrics and
		// progress stay in step.
		seekBar.setMax((int) mediaPlayer.getDuration());
		seekBar.setProgress((int) mediaPlayer.getCurrentPosition());
		lyrics.start();
		playControl.setRepeatMode(!mediaPlayer.isPause());
		playControl.setPlaying(PlaybackController.getInstance().getCycleMode() == PlayMode.SINGLE_CYCLE);
		if (displayMode == MediaType.VIDEO) {
			// In video mode the lyrics are shifted by the MV start time as well as the singing
			// start.
			lyrics.setTimeOffset(worksInfo.singStart + worksInfo.mvStartTime);
		} else {
			lyrics.setTimeOffset(worksInfo.singStart);
		}
		// Both branches reduce to "not paused and lyrics not expanded"; then the controls are
		// hidden after two seconds via message 2.
		if (!mediaPlayer.isPause() && (autoPlay && !playControl.lyricsExpanded || !autoPlay && !playControl.lyricsExpanded)) {
			hideHandler.removeMessages(2);
			hideHandler.sendEmptyMessageDelayed(2, 2000);
		}
		if (autoPlay) {
			coverImage.setImageResource(R.drawable.music_play_default_cover);
		}
	}

	final IMediaPlayer.OnErrorListener createErrorListener() {
		return new PlayerErrorListener(this);
	}

	final IMediaPlayer.OnCompletionListener createCompletionListener() {
		return new PlayerCompletionListener(this);
	}

	/**
	 * 重置视图
	 */
	final void resetPlayback() {
		// Cancels a pending auto-hide so it cannot fire on a view that has been reset.
		hideHandler.removeMessages(2);
		mediaPlayer = null;
		lyrics.stop();
		seekBar.setProgress(0);
		seekBar.setThumb(getResources().getDrawable(R.drawable.playcontrol_seekbar_normal_thumb));
		playControl.updateTime(0L, 0L);
		playControl.setRepeatMode(false);
		// Shown here, then set by display mode below: visible for video, gone for music.
		coverImage.setVisibility(View.VISIBLE);
		playControl.resetLyricsPanel();
		// Brings the music panel back at once, with no animation.
		slideMusicPanel(true, false);
		if (displayMode == MediaType.VIDEO) {
			coverImage.setVisibility(View.VISIBLE);
		} else {
			coverImage.setVisibility(View.GONE);
		}
	}

	public static void reportMvPlay(String mvUuid) {
		if (mvUuid != null) {
			HttpRequest request = new HttpRequest("incMvPlay");
			request.put("mid", mvUuid);
			// Sent without waiting for a reply, and skipped when there is no id.
			ApiClient.sendRequest(IchangApplication.getInstance(), request, new NoopHttpCallback());
		}
	}

	public final void refreshPlayState() {
		// Checks the favorite state only for a logged-in user with a loaded work.
		if (UserManager.getInstance().isLogin() && worksInfo != null) {
			HttpRequest request = new HttpRequest(ApiUrls.favoredMvCheckApi);
			request.put("uid", UserManager.getMyUserInfo().getId());
			request.put("mvUuids", new String[] { worksInfo.uuid });
			ApiClient.sendRequest(getContext(), request, new FavoriteStatusCallback(this));
		}
		if (mediaPlayer != null) {//刷新当前播放按钮状态
			// The repeat button is on only while a player exists that is neither paused nor
			// released.
			if (mediaPlayer.isPause() || mediaPlayer.isRelease()) {
				playControl.setRepeatMode(false);
			} else {
				playControl.setRepeatMode(true);
			}
		} else {
			playControl.setRepeatMode(false);
		}
	}

	public static void placeholder() {

	}

	public final synchronized void release() {
		if (!closing) {
			closing = true;
			PlaybackController.getInstance().removeListener(playerListener);
			if (mediaPlayer != null) {
				// A paused player is stopped; one still playing keeps going with auto-advance on,
				// unless playback was already stopped.
				if (mediaPlayer.isPause()) {
					PlaybackController.getInstance().stop();
				} else if (!playbackStopped) {
					PlaybackController.getInstance().enableAutoAdvance();
				}
			} else if (!playbackStopped) {
				// With no attached player, auto-advance is turned on and then playback is stopped.
				PlaybackController.getInstance().enableAutoAdvance();
				PlaybackController.getInstance().stop();
			}
			if (mediaPlayer != null) {
				// Detaches this view's listeners so the shared player no longer calls into it.
				mediaPlayer.resetListeners();
			}
			mediaPlayer = null;
		}
	}

	public final synchronized void detachView() {
		// Auto-play views keep playing on detach; the slideshow, lyrics and callback are still
		// torn down in every case.
		if (!closing && !autoPlay) {
			release();
		}
		photosControl.stop();
		playControl.getLyricsView().stop();
		PlaybackController.getInstance().removeListener(playerListener);
	}

	public final void attachPlayer() {
		mediaPlayer = PlaybackController.getInstance().getPlayer();
		if (mediaPlayer != null) {
			if (displayMode == MediaType.VIDEO) {
				// The video output goes to whichever surface setDisplayMode created: the
				// SurfaceView's holder or the texture surface.
				if (surfaceView != null && surfaceHolder != null) {
					mediaPlayer.setDisplay(surfaceHolder);
				}
				attachSurface();
			}
			mediaPlayer.setOnPreparedListener(createPreparedListener());
			mediaPlayer.setOnErrorListener(createErrorListener());
			mediaPlayer.setOnCompletionListener(createCompletionListener());
		} else {
			// With no player in the controller, the view goes back to its idle state.
			resetPlayback();
		}
	}
}

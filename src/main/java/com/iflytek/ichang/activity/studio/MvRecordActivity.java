/*
 * Runs the music-video karaoke recording screen: it finds the song from the launching intent, the
 * local database or a server request, then makes sure the lyrics and video files are on disk
 * before handing them to an AccompanyPlayer and a RecordingPanel. Control moves from loadData to
 * prepareVideo, which either plays at once or starts a lyrics download whose listener and handler
 * messages report progress and completion back through sendDownloadMessage and onResourcesReady.
 * The flags videoReady, paused and firstResume are shared by the lifecycle methods and decide
 * whether a resume prepares, replays or does nothing. When recording ends, gotoRecordTune packs
 * the results into a Bundle for RecordTuneActivity.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.download.service.DownloadStatus;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.download.manager.DownloadController;
import com.iflytek.ichang.download.manager.DownloadListener;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpParser;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpUiCallback;
import com.iflytek.ichang.karaoke.AccompanyPlayer;
import com.iflytek.ichang.player.mp3.AudioFocusManager;
import com.iflytek.ichang.service.PlayBroadcaster;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.utils.TransferCallback;
import com.iflytek.ichang.utils.WifiOnlyManager;
import com.iflytek.ichang.views.RecordingPanel;
import com.iflytek.ichang.views.dialog.BackPressListener;
import com.iflytek.ichang.views.dialog.DialogCallback;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ichang.views.dialog.ProgressLoadingDialog;
import com.iflytek.ttk.chang.CachePaths;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

public class MvRecordActivity extends BaseFragmentActivity implements View.OnClickListener {

	/** 视频 */
	private SurfaceView surfaceView;

	private ImageView backButton;

	/** 没用到 */
	@SuppressWarnings("unused")
	private String testVideoPath = "/sdcard/testMV.mp4";
	/** 没用到 */
	@SuppressWarnings("unused")
	private String lyricsPath = "/sdcard/十年歌词.exml";
	private TextView titleText = null;

	/**
	 * Created in loadData and set to null in onDestroy, so attachSurface and other late callers
	 * check it for null first.
	 */
	AccompanyPlayer recordController;
	private RecordingPanel recordView;
	SurfaceHolder surfaceHolder;
	/** 视频状态 */
	boolean videoReady = false;
	Song song = null;
	private String resNo = null;
	/** 频道 */
	private int mode = 1;
	String downloadType = null;
	String themeUuid = null;
	private String snCode = null;
	/**
	 * Set by onPause and cleared by onResume; it blocks playback setup and handler messages while
	 * the screen is in the background.
	 */
	private boolean paused = false;
	private KeyguardManager keyguardManager = null;
	private KeyguardManager.KeyguardLock keyguardLock = null;
	/**
	 * Lets onResume tell its first call, where setup happens, from later returns that must
	 * re-prepare the player.
	 */
	private boolean firstResume = true;
	/**
	 * Holds the generic message or exit dialog; showLoadingDialog dismisses it so only one dialog
	 * is visible at a time.
	 */
	Dialog dialog = null;

	/**
	 * Besides returning the layout, sets full-screen and keep-screen-on flags and copies the
	 * intent extras into fields; when a song arrives without RES_NO, its uuid becomes resNo, so
	 * later lookups and reports always have a key.
	 */
	@Override
	protected final int getLayoutId() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Intent intent = getIntent();
		song = (Song) intent.getSerializableExtra("SONG");
		resNo = intent.getStringExtra("RES_NO");
		mode = intent.getIntExtra("MODE", 1);
		downloadType = intent.getStringExtra("downloadType");
		themeUuid = intent.getStringExtra("themeUuid");
		snCode = intent.getStringExtra("SN_CODE");
		if (song != null && resNo == null) {
			resNo = song.uuid;
		}

		return R.layout.activity_mv_record_layout;
	}

	@Override
	protected final void initViews() {
		surfaceView = (SurfaceView) findView(R.id.mv_record_surfaceview);
		backButton = (ImageView) findView(R.id.back_img);
		titleText = (TextView) findView(R.id.studio_title_text);
		keyguardManager = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
	}

	/**
	 * Looks for the song in order: the intent extra, the local Song table by uuid = resNo, and
	 * finally a cancelable showSongDetail request; only the first two show the title at once.
	 * Audio focus is requested and the stop broadcast is sent so other playback does not play over
	 * the accompaniment.
	 */
	@Override
	protected final void loadData() {
		MobclickAgent.onEvent(IchangApplication.getAppContext(), "JRHC_015");
		recordController = new AccompanyPlayer(this, CachePaths.recordTempDir);
		recordView = new RecordingPanel(this, recordController, findViewById(R.id.recording_layout));
		if (song == null) {
			song = AppComponents.dataManager.queryFirst(Song.class, "uuid = ?", new String[] { resNo });
			if (song == null) {
				final String uuid = resNo;
				showMessageDialog("正在请求歌曲资源...", true, null).setOnCancelListener(new MvRecordCancelListener(this));
				HttpRequest req = new HttpRequest("showSongDetail");
				req.put("uuid", uuid);
				// SongLoadCallback stores the song off the UI thread; SongLoadUiCallback then shows
				// it and prepares the video.
				ApiClient.sendRequest(this, req, new SongLoadCallback(this), new SongLoadUiCallback(this));
			} else {
				showSongName(song);
			}
		} else {
			showSongName(song);
		}
		System.gc();
		AudioFocusManager.getInstance(IchangApplication.getAppContext()).requestFocus();
		PlayBroadcaster.sendStopBroadcast(context);
	}

	@Override
	protected void onResume() {
		paused = false;
		super.onResume();
		if (!videoReady && song != null) {
			prepareVideo();
		}
		// The first resume only prepares; a later resume after the video was ready runs
		// MvRecordPrepareTask, because onPause stopped the player.
		if (!firstResume && videoReady) {
			new MvRecordPrepareTask(this).execute();
		}
		firstResume = false;
		// A new keyguard lock is made on each resume and re-enabled in onPause, so the lock screen
		// stays off only while this screen is in front.
		keyguardLock = keyguardManager.newKeyguardLock("recordKeyguardLock");
		keyguardLock.disableKeyguard();
	}

	@Override
	protected void onPause() {
		paused = true;
		super.onPause();
		if (recordController != null) {
			recordController.stop();
		}
		// A download that has not finished is cancelled when the screen leaves the foreground;
		// onResume then calls prepareVideo again because videoReady is still false.
		if (!videoReady && downloadTask != null) {
			DownloadController.getInstance().cancelDownload(downloadTask);
		}
		keyguardLock.reenableKeyguard();
	}

	@Override
	@SuppressWarnings("deprecation")
	protected synchronized void onDestroy() {
		dismissDialog();
		recordController = null;
		recordView = null;

		super.onDestroy();
		System.gc();
	}

	/**
	 * Handles message 1 (progress) and 2 (finished) from sendDownloadMessage and 10001 from
	 * scheduleTimeout, all on the main looper.
	 */
	Handler handler = new MvRecordHandler(this, Looper.getMainLooper());

	public final void scheduleTimeout() {
		// Shows "处理中..." if the post-processing takes more than a second; gotoRecordTune removes
		// the pending message.
		handler.sendEmptyMessageDelayed(10001, 1000);
	}

	void showSongName(Song song) {
		titleText.setText(song.name);
	}

	@Override
	protected final void bindListeners() {
		SurfaceHolder holder = surfaceView.getHolder();
		holder.addCallback(new MvRecordSurfaceCallback(this));
		backButton.setOnClickListener(this);

	}

	DownloadListener downloadListener = new MvRecordDownloadListener(this);
	SongDownloadInfo downloadTask;

	/**
	 * Plays at once only when both the lyrics file and the video file have a length above zero.
	 * Otherwise a new lyrics download starts if the controller has no task for this key and the
	 * network is up. An existing task that is not pending first goes through the Wi-Fi-only check,
	 * which either downloads or closes the screen. An existing pending task gets no new request
	 * here.
	 */
	final void prepareVideo() {
		if (song == null || song.getDefVideoInfo() == null) {
			ToastUtil.showShortToast("演唱类型错误!");
			finish();
			return;
		}
		downloadTask = new SongDownloadInfo(song);
		if (FileUtils.getFileLength(Lyrics.getDownloadFilePath(song.getDefVideoInfo().irc)) > 0 && FileUtils.getFileLength(downloadTask.getDownloadFilePath()) > 0) {
			playVideo();
		} else {
			DownloadTask _downloadTask = DownloadController.getInstance().getTaskByKey(downloadTask.getDownloadKey());
			if (_downloadTask == null) {
				if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
					showLoadingDialog();
					DownloadController.getInstance().downloadLyrics(downloadTask, new Lyrics(song.getDefVideoInfo().irc), downloadListener);
				} else {
					ToastUtil.showShortToast(CommonUtils.getStringRes(R.string.network_not_available_tips));
					finish();
				}

			} else if (!DownloadStatus.isPending(_downloadTask.status)) {
				WifiOnlyManager.getInstance().setCallback(new TransferCallback() {

					@Override
					public void onAllowed() {
						showLoadingDialog();
						DownloadController.getInstance().downloadLyrics(downloadTask, new Lyrics(song.getDefVideoInfo().irc), downloadListener);
					}

					@Override
					public void onDenied() {
						finish();
					}
				});
				WifiOnlyManager.getInstance().checkNetworkForTransfer(getApplicationContext());
			}
		}
	}

	/**
	 * Does nothing while a loading dialog is already showing, so repeated calls never stack
	 * dialogs; back presses on it go to MvRecordDialogCallback.
	 */
	final void showLoadingDialog() {
		if (loadingDialog == null || !loadingDialog.isShowing()) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
			loadingDialog = (ProgressLoadingDialog) DialogHelper.showAlertDialog(null, "加载中...", true);
			loadingDialog.setBackPressListener(new MvRecordDialogCallback(this));
		}
	}

	/**
	 * videoReady is set before the paused check, so a call that arrives while paused leaves the
	 * files marked ready and playback is set up on the next resume.
	 */
	final void playVideo() {
		videoReady = true;
		if (!paused) {
			if (song.getDefVideoInfo() == null) {
				ToastUtil.showShortToast("演唱类型错误!");
				finish();
				return;
			}
			if (song != null) {
				// Recording is enabled only for the two scored types; any other scoreType plays
				// the accompaniment without recording.
				if ("oneDimensional".equals(song.getDefVideoInfo().scoreType) || "threeDimensional".equals(song.getDefVideoInfo().scoreType)) {
					recordController.setRecordEnabled(true);
				} else {
					recordController.setRecordEnabled(false);
				}
			}
			recordController.setUrl(downloadTask.getDownloadFilePath());
			recordController.setDataDir(new Lyrics(song.getDefVideoInfo().irc).getDownloadFilePath());
			recordView.bindSong(song);
		}
	}

	/**
	 * The key comes from the given task's resNo, or else from this screen's own task, and nothing
	 * is sent when it is blank. Finished sends message 2, otherwise message 1; neither is sent
	 * while paused.
	 */
	void sendDownloadMessage(DownloadTask downloadTask, boolean finished) {
		String downloadKey = null;
		if (downloadTask != null) {
			downloadKey = downloadTask.resNo;
		} else if (this.downloadTask != null) {
			downloadKey = this.downloadTask.getDownloadKey();
		}
		if (StringUtils.isNotBlank(downloadKey)) {
			if (finished) {
				if (!paused) {
					Message message = handler.obtainMessage(2);
					message.obj = downloadKey;
					message.sendToTarget();
				}
			} else {
				if (!paused) {
					Message message = handler.obtainMessage(1);
					message.obj = downloadKey;
					message.sendToTarget();
				}
			}
		}
	}

	ProgressLoadingDialog loadingDialog = null;

	final void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Progress is applied only while the loading dialog is showing; once dismissLoadingDialog
	 * clears it, later updates are ignored.
	 */
	void updateLoadingProgress(int progress) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.setProgress(progress);
		}
	}

	/**
	 * Artist names are joined with commas, so a parsed list [A, B] gives "A,B". singerName,
	 * songListId and downloadType are left out of the request when null.
	 */
	void reportSongDownload(Song song, String downStatus, String downloadType) {
		List<String> artists = JsonUtils.parseList(song.artist, String.class);
		String singerName;
		if (EmptyUtils.isNotEmpty(artists)) {
			singerName = null;
			for (int i = 0; i < artists.size(); i++) {
				if (i == 0) {
					singerName = artists.get(i);
				} else {
					singerName = singerName + "," + artists.get(i);
				}
			}
		} else {
			singerName = null;
		}
		HttpRequest req = new HttpRequest("reportSongDownload");
		req.put("songid", song.uuid);
		if (singerName != null) {
			req.put("singerName", singerName);
		}
		req.put("songName", song.name);
		if (themeUuid != null) {
			req.put("songListId", themeUuid);
		}
		req.put("downStatus", downStatus);
		if (downloadType != null) {
			req.put("downloadType", downloadType);
		}
		// This is a reporting call only. The result is ignored.
		ApiClient.sendRequest(context, req, new MvRecordEmptyCallback(this));
	}

	/**
	 * Also closes the loading dialog before finishing, so no dialog remains over a closing screen.
	 */
	void closeOnDownloadFailed(boolean showToast) {
		if (showToast) {
			ToastUtil.showShortToast("下载歌曲失败");
		}
		dismissLoadingDialog();
		finish();
	}

	/**
	 * Passes the holder kept in surfaceHolder to the player; after onDestroy the player is null
	 * and the call does nothing.
	 */
	void attachSurface() {
		if (recordController != null) {
			recordController.setSurface(surfaceHolder);
		}
	}

	void showExitConfirmDialog() {
		dialog = DialogHelper.showMessageDialog("提示", "伴奏还未下载完成,确定要退出？", new String[] { "退出", "取消" },
				new MvRecordDialogListener(this), false, true, null);
	}

	void onResourcesReady() {
		dismissLoadingDialog();
		playVideo();
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		showDialog(null, "当前录制还未结束，是否确认退出？", new String[] { "取消", "确定" }, true, "back_tip");
	}

	/**
	 * Calls start on the recording panel, if it still exists, before the screen closes.
	 */
	@Override
	public void finish() {
		if (recordView != null) {
			recordView.start();
		}
		super.finish();
	}

	public static void startActivity(Context context, Intent intentSrc) {
		intentSrc.setClass(context, MvRecordActivity.class);
		context.startActivity(intentSrc);
	}

	/**
	 * Mode 8 reports downloads as "activity", mode 4 as "kroom", and any other mode as "songList".
	 * SONG is null, so loadData must find the song by RES_NO. NEW_TASK lets the call work from a
	 * context that is not an activity.
	 */
	public static void startWithResNo(Context context, String resNo, int modeType, String opusType) {
		String downloadType = "songList";
		switch (modeType) {
			case 8:
				downloadType = "activity";
				break;
			case 4:
				downloadType = "kroom";
				break;
			default:
				break;
		}
		Intent intent = new Intent(context, MvRecordActivity.class);
		intent.putExtra("RES_NO", resNo);
		intent.putExtra("MODE", modeType);
		intent.putExtra("SONG", (Serializable) null);
		intent.putExtra("downloadType", downloadType);
		intent.putExtra("themeUuid", (String) null);
		intent.putExtra("SN_CODE", (String) null);
		intent.putExtra("opusType", opusType);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	/**
	 * Cancels the pending "处理中..." message first. PLAY_END is true when the recorded time reaches
	 * the total, for example 180000 >= 180000; the recorded time is also cast to int for
	 * endRecordTime, while the start is always 0.
	 */
	public final void gotoRecordTune(long startRecordTime, long totalMs, int total_score, int score_size) {
		handler.removeMessages(10001);
		Bundle bundle = new Bundle();
		bundle.putString("RES_NO", resNo);
		bundle.putBoolean("PLAY_END", startRecordTime >= totalMs);
		bundle.putString("RES_NAME", song.name);
		bundle.putString("themeUuid", themeUuid);
		bundle.putString("ARTIST", joinArtists(song.artist));
		bundle.putInt("COVER_TYPE", SongRecordActivity.coverType);
		bundle.putInt("FREE_TO_RING", song.isFreeRing);
		bundle.putInt("MODE", mode);
		bundle.putString("RES_TYPE", song.scoreType);
		bundle.putLong("SONG_TOTAL_TIME", startRecordTime);
		bundle.putString("SINGER_IMAGE", song.singerPoster);
		bundle.putInt("startRecordTime", 0);
		bundle.putInt("endRecordTime", (int) startRecordTime);
		bundle.putInt("TOTAL_SCORE", total_score);
		bundle.putInt("SCORE_SIZE", score_size);
		bundle.putString("opusType", getIntent().getStringExtra("opusType"));
		ActivityStack.getInstance().startActivityWithFinish(this, RecordTuneActivity.class, true, bundle, null);
	}

	/**
	 * Returns an empty string when the artist list cannot be parsed to a list; for [A, B, C] the
	 * loop adds a comma after every item except the last, giving "A,B,C".
	 */
	private static String joinArtists(String artistStr) {
		StringBuilder sb = new StringBuilder();
		List<String> artists = JsonUtils.parseList(artistStr, String.class);
		if (artists != null) {
			int size = artists.size();
			for (int i = 0; i < size; i++) {
				sb.append(artists.get(i));
				if (i != size - 1) {
					sb.append(",");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Only the "back_tip" dialog from onBackPressed is handled here; button index 1 is "确定" in its
	 * {"取消", "确定"} array, so only that choice closes the screen.
	 */
	@Override
	public void onButtonClicked(Dialog dialog, int button, Object extra) {
		if ("back_tip".equals(extra) && button == 1) {
			finish();
		}
	}

}

/*
 * Lets the user review an a cappella recording kept in the record temp directory: play it back,
 * choose a voice effect, move the pitch seek bar, and store the result as a work before going on
 * to a publish or local-list screen. The base class drives setup through getLayoutId, initViews,
 * loadData and bindListeners, and each step relies on fields the one before it set. The shared
 * recorder holds the WAV data and its mix parameters, feeds the player, and receives every effect
 * change. Saving passes through a name dialog, onButtonClicked, an optional re-encode, saveWork
 * and finishWithWork, with helper classes that take this activity doing the encoding, seeking,
 * phone handling and background saving.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.d.params.EffectParams;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.activity.studio.publish.PublishWorksActivity;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.http.StatisticsReporter;
import com.iflytek.ichang.karaoke.ProgressCallback;
import com.iflytek.ichang.player.playback.AudioPlayer;
import com.iflytek.ichang.player.playback.EffectDataSource;
import com.iflytek.ichang.player.playback.PlayerState;
import com.iflytek.ichang.utils.DeviceUuid;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.SeekBarEx;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ichang.views.dialog.ProgressLoadingDialog;
import com.iflytek.ttk.chang.CachePaths;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class CappellaTuneActivity extends BaseFragmentActivity implements View.OnClickListener {
	private ImageView backButton;
	private ImageView playPauseButton;
	TextView subtitleText;
	SeekBarEx progressSeekBar;
	private TextView tabMode1, tabMode2, tabMode3;
	private TextView[] modeTabs;
	private View[] panels;
	private View panel1, panel2, panel3;
	private View effectPanel;
	private TextView effectNoneTab;
	TextView effectTab1, effectTab2, effectTab3, effectTab4;
	private TextView[] effectTabs;
	private TextView reRecordButton, saveButton, publishButton, labelText;
	TextView titleText;
	private SeekBar pitchSeekBar, volumeSeekBar;
	/**
	 * Holds recordInfo.accRate as it was at load time, so that at save time the code can tell
	 * whether the pitch bar moved and a fresh mix is needed.
	 */
	private int initialProgress;

	/**
	 * Taken from the SONG_TOTAL_TIME extra, or 0 when that extra is absent, and stored as the
	 * work's worksTime.
	 */
	private long duration;
	private int sampleRate=0;
	/**
	 * Bit flags read with SelectSongActivity.hasBits; saveWork and finishWithWork branch on bits
	 * 1, 2, 8 and 16.
	 */
	int recordMode = 1;
	private String resNo = null, actNo = "";
	/**本地录制作品保存路径*/
	private String localPath = null;

	/** 歌曲名称 */
	private String songName;
	/** true=发布， false=保存*/
	private boolean publishMode = false;
	/** 合成是否完成 */
	boolean mixDone = true;
	/** 作品是否保存 */
	private boolean worksSaved = false;
	/** 是否需要调用素材 */
	private int templateMode = 0;

	/**
	 * Built lazily on the first play tap and set back to null whenever playback is stopped, so a
	 * null value means the next play tap creates a fresh player from the recorder.
	 */
	AudioPlayer player;

	/**
	 * Reads recorder.wav from the temp directory and owns the effect and mix parameters that the
	 * player and the encoder use.
	 */
	EffectDataSource recorder;

	/**
	 * Compared with 30000 ms before publishing; this class only reads it.
	 */
	int recordDuration;
	ProgressLoadingDialog progressDialog = null;
	Handler handler = new CappellaTuneMixHandler(this);

	public CappellaTuneActivity() {
	}

	/**
	 * Reads the intent extras as a side effect, because loadData and saveWork later use resNo,
	 * sampleRate, duration and recordMode.
	 */
	@Override
	protected final int getLayoutId() {
		recordMode = this.getIntent().getIntExtra("MODE", 1);

		// 录制信息
		sampleRate = this.getIntent().getIntExtra("SAMPLE_RATE", 0);
		resNo = "";
		actNo = this.getIntent().getStringExtra("ACT_NO");
		duration = this.getIntent().getLongExtra("SONG_TOTAL_TIME", 0l);
		return R.layout.activity_cappella_tune;
	}

	@Override
	protected final void initViews() {
		effectPanel = findViewById(R.id.effectCappella);
		backButton = (ImageView) this.findView(R.id.studioRecordBack);
		titleText = (TextView) this.findView(R.id.playbackTitle);
		subtitleText = (TextView) this.findView(R.id.playbackSubtitle);
		progressSeekBar = (SeekBarEx) this.findView(R.id.playbackBar);
		playPauseButton = (ImageView) this.findView(R.id.playPause);

		tabMode1 = (TextView) this.findView(R.id.text_effect_tabs_mode_01);
		tabMode2 = (TextView) this.findView(R.id.text_effect_tabs_mode_02);
		tabMode3 = (TextView) this.findView(R.id.text_effect_tabs_mode_03);
		tabMode3.setVisibility(View.GONE);
		modeTabs = new TextView[] { tabMode1, tabMode2, tabMode3 };

		panel1 = this.findViewById(R.id.layout_effect_panel1_mode1);
		panel2 = this.findViewById(R.id.layout_effect_panel1_mode2);
		panel3 = this.findViewById(R.id.layout_effect_panel1_mode3);
		panels = new View[] { panel1, panel2, panel3 };

		pitchSeekBar = (SeekBar) this.findView(R.id.seekbar_effect1_mode1);
		volumeSeekBar = (SeekBar) this.findView(R.id.seekbar_effect1_mode2);
		labelText = (TextView) this.findView(R.id.tv_effect1_label_mode1);

		effectNoneTab = (TextView) this.findView(R.id.text_effect_tabs_none);
		effectTab1 = (TextView) this.findView(R.id.text_effect_tab1);
		effectTab2 = (TextView) this.findView(R.id.text_effect_tab2);
		effectTab3 = (TextView) this.findView(R.id.text_effect_tab3);
		effectTab4 = (TextView) this.findView(R.id.text_effect_tab4);
		effectTabs = new TextView[] { effectNoneTab, effectTab1, effectTab2, effectTab3, effectTab4 };

		reRecordButton = (TextView) this.findView(R.id.costumeRecord);
		saveButton = (TextView) this.findView(R.id.costumeSave);
		publishButton = (TextView) this.findView(R.id.costumePublic);
	}

	@Override
	protected final void loadData() {
		// Requires initViews to have run, since this method writes to the seek bars and the effect
		// panel right after it builds the recorder.
		recorder = new EffectDataSource(CachePaths.recordTempDir + "recorder.wav", null);
		recordInfo = recorder.getMixParams();

		// The pitch bar runs from 0 to 20 and starts at the stored accRate, which the seek
		// listener is expected to write back into recordInfo.
		pitchSeekBar.setMax(20);
		pitchSeekBar.setProgress(recordInfo.accRate);

		initialProgress = recordInfo.accRate;

		// Because resNo is empty, the folder name is an underscore followed by the current
		// milliseconds, which gives each visit its own works folder.
		localPath = CachePaths.worksDir + resNo + "_" + System.currentTimeMillis() + "/";

		// 监听来电和去电
		IntentFilter filter = new IntentFilter();
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		// Registered here and unregistered in onDestroy.
		registerReceiver(phoneStateReceiver, filter);

		// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Restores only the panel background here; the tab highlight and the recorder's effect are
		// reapplied through restoreLastEffect.
		int effectIndex = PreferenceHelper.getInstance().getInt("last_effect_index", 0);
		RecordTuneActivity.setEffectBackground(effectPanel, effectIndex);

		volumeSeekBar.setEnabled(false);
		volumeSeekBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.progress_horizontal_disable));
		labelText.setTextColor(Color.parseColor("#373737"));
	}

	@Override
	protected final void bindListeners() {
		backButton.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
		// Binds all five effect tabs and only the first two mode tabs; the third mode tab is
		// hidden in initViews.
		for (TextView tv : effectTabs)
			tv.setOnClickListener(this);
		tabMode1.setOnClickListener(this);
		tabMode2.setOnClickListener(this);
		reRecordButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		publishButton.setOnClickListener(this);

		pitchSeekBar.setOnSeekBarChangeListener(new CappellaTuneSeekBarListener(this));
		progressSeekBar.setOnSeekBarChangeListener(new CappellaTuneProgressListener(this));
		// 进入页面即开始播放
		onClick(playPauseButton);
	}

	@Override
	public void onClick(final View v) {
		// Branches on the identity of the clicked view; every branch ends the method, so at most
		// one action runs per click.
		if (v == backButton) {
			this.confirmExit();
			return;
		} else if (v == this.reRecordButton) {
			DialogHelper.showMessageDialog(null, "当前歌曲还未保存，确定要重新演唱吗？", new String[] { "取消", "确认" },
					new CappellaTuneDialogListener(this), true, true, null);
			return;
		} else if (v == this.saveButton) {
			if (recordDuration < 30000L) {// 少于30秒不处理
				DialogHelper.showMessageDialog(null, getString(R.string.playback_space_30seconds), new String[] { "确认" }, null, true, true, null);
				return;
			}

			// This button publishes, as its event L008 and the 30 s limit show: publishMode true
			// makes finishWithWork open PublishWorksActivity, false opens LocalRecordActivity.
			publishMode = true;
			templateMode = 0;
			// When the work was already stored, the name dialog is skipped, and saveWork goes
			// straight to finishWithWork without adding a second copy.
			if (worksSaved) {
				saveWork();
			} else {
				MobclickAgent.onEvent(IchangApplication.getInstance(), "L008");
				DialogHelper.showInputDialog("输入清唱的歌曲名", "输入歌曲名，最多20个字符", new String[] { "取消", "确定" }, this);
			}
		} else if (v == this.publishButton) {
			// With publishMode false, finishWithWork opens the local records screen instead of the
			// publish screen.
			publishMode = false;
			templateMode = 0;
			if (worksSaved) {
				saveWork();
			} else {
				MobclickAgent.onEvent(IchangApplication.getInstance(), "L007");
				DialogHelper.showInputDialog("输入清唱的歌曲名", "输入歌曲名，最多20个字符", new String[] { "取消", "确定" }, this);
			}
		} else if (v == playPauseButton) {
			// Handles three states: no player (create and start), paused (resume and show the
			// pause icon), and anything else (pause and show the play icon).
			if (player == null) {
				player = new AudioPlayer();
				player.setSource(recorder);
				player.setListener(new CappellaTunePlayerListener(this));
				player.start();
			} else {
				if (player.getState() == PlayerState.pause) {
					player.resume();
					updatePlayButton(true);
				} else {// play
					MobclickAgent.onEvent(IchangApplication.getInstance(), "LZ021");
					updatePlayButton(false);
					player.pause();
				}
			}
		} else if (v == this.effectNoneTab) {
			// Each effect tab stores its index from 0 to 4, passes its own code to setEffect and
			// saves the mix parameters so a later encode uses them. The index must stay aligned
			// with restoreLastEffect and setEffectBackground.
			PreferenceHelper.getInstance().putInt("last_effect_index", 0);
			MobclickAgent.onEvent(IchangApplication.getInstance(), "LZ015");
			recorder.setEffect(2);
			recorder.saveMixParams();
			RecordTuneActivity.setEffectBackground(effectPanel, 0);
			updateEffectTabs(v);
		} else if (v == this.effectTab1) {
			PreferenceHelper.getInstance().putInt("last_effect_index", 1);
			MobclickAgent.onEvent(IchangApplication.getInstance(), "LZ015");
			recorder.setEffect(9);
			recorder.saveMixParams();
			updateEffectTabs(v);
			RecordTuneActivity.setEffectBackground(effectPanel, 1);
		} else if (v == this.effectTab2) {
			PreferenceHelper.getInstance().putInt("last_effect_index", 2);
			MobclickAgent.onEvent(IchangApplication.getInstance(), "LZ015");
			recorder.setEffect(0);
			recorder.saveMixParams();
			updateEffectTabs(v);
			RecordTuneActivity.setEffectBackground(effectPanel, 2);
		} else if (v == this.effectTab3) {
			PreferenceHelper.getInstance().putInt("last_effect_index", 3);
			MobclickAgent.onEvent(IchangApplication.getInstance(), "LZ015");
			recorder.setEffect(5);
			recorder.saveMixParams();
			updateEffectTabs(v);
			RecordTuneActivity.setEffectBackground(effectPanel, 3);
		} else if (v == this.effectTab4) {
			PreferenceHelper.getInstance().putInt("last_effect_index", 4);
			MobclickAgent.onEvent(IchangApplication.getInstance(), "LZ015");
			recorder.setEffect(11);
			recorder.saveMixParams();
			updateEffectTabs(v);
			RecordTuneActivity.setEffectBackground(effectPanel, 4);
		} else if (v == this.tabMode1) {
			this.updateTabSelection(tabMode1);
		} else if (v == this.tabMode2) {
			this.updateTabSelection(tabMode2);
		} else if (v == this.tabMode3) {
			this.updateTabSelection(tabMode3);
		}
	}

	/**
	 * Assumes modeTabs and panels share the same order: the tab at index i owns the panel at index
	 * i, and only the chosen pair is shown and highlighted.
	 */
	private void updateTabSelection(TextView tv) {
		for (int i = 0; i < 3; i++) {
			TextView t = modeTabs[i];
			if (t == tv) {
				panels[i].setVisibility(View.VISIBLE);// 显示面板
				t.setBackgroundColor(Color.parseColor("#1E1E1E"));
				t.setTextColor(Color.WHITE);
			} else {
				panels[i].setVisibility(View.GONE);// 隐藏面板
				t.setBackgroundColor(Color.parseColor("#141414"));
				t.setTextColor(Color.parseColor("#383838"));
			}
		}
	}

	/**
	 * Assumes every effect tab's parent has a second child that works as its selection marker;
	 * only the clicked tab's marker stays visible.
	 */
	private void updateEffectTabs(View v) {
		for (TextView tab : effectTabs) {
			if (v == tab) {
				View tabSelected = ((ViewGroup) tab.getParent()).getChildAt(1);
				tabSelected.setVisibility(View.VISIBLE);
			} else {
				View tabSelected = ((ViewGroup) tab.getParent()).getChildAt(1);
				tabSelected.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onBackPressed() {
		this.confirmExit();
	}

	/**
	 * Tags the dialog with back_tip so that onButtonClicked can tell the exit answer apart from
	 * the song-name input.
	 */
	private void confirmExit() {
		MobclickAgent.onEvent(IchangApplication.getInstance(), "L0010");
		this.showDialog(null, "你的作品还未保存，是否确认退出？", new String[] { "取消", "确定" }, false, "back_tip");
	}

	@Override
	public void onButtonClicked(Dialog dialog, int button, Object customData) {
		// On the exit dialog, button 1 closes the activity; any other answer only falls through to
		// the base handling.
		if ("back_tip".equals(customData)) {
			// 确定退出/取消
			if (1 == button)
				this.finish();
			super.onButtonClicked(dialog, button, customData);
			return;
		} else if ("sava_mv_tip".equals(customData)) {
			super.onButtonClicked(dialog, button, customData);
			return;
		}

		// Any other customData comes from the name input dialog and holds the typed text.
		if (button == 1) {// 确认
			songName = String.valueOf(customData);
			if (StringUtils.isBlank(songName)) {
				ToastUtil.showShortToast("请输入歌曲名~");
			} else if (songName.replaceAll("[^\\x00-\\xff]", "**").length() > 20) {
				// 一个中文字符按两个英文字符计算
				ToastUtil.showShortToast("歌曲名不能多于20个字符哦~");
			} else if (!StringUtils.isValidXmlText(songName)) {
				ToastUtil.showShortToast(R.string.toast_invalid_char);
			} else {
				File musicFile = new File(CachePaths.recordTempDir + "music.mp3");
				// The existing music.mp3 is reused only when the pitch value is unchanged and the
				// file is a non-empty regular file; in every other case playback stops and the
				// recording is mixed again.
				if (recordInfo.accRate == initialProgress && musicFile.exists() && musicFile.isFile() && musicFile.length() > 0L) {
					mixDone = true;
					dialog.dismiss();
					saveWork();
				} else {
					if (player != null)
						player.stop();
					player = null;
					progressDialog = (ProgressLoadingDialog) DialogHelper.showAlertDialog("请稍等,后期制作也是个体力活！", "正在合成中...", false);
					mixDone = false;
					// Posts the encode runnable on the save button's message queue 300 ms after
					// the progress dialog is shown, with mixDone false until the mix completes.
					saveButton.postDelayed(new CappellaTuneEncodeRunnable(this), 300);
					dialog.dismiss();
				}
			}
		} else if (button == 0) {
			// On cancel, the code only hides the keyboard. Any exception here, such as a dialog
			// with no focused view, is ignored.
			try {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Stops playback, builds a Works record from the intent data and the chosen name, then either
	 * stores it in the background or moves straight on when it was stored before.
	 */
	final void saveWork() {
		try {
			if (this.player != null)
				player.stop();
			player = null;
			StatisticsReporter.reportPublish(null, null, this.songName);
			// 保存录音文件
			Works works = new Works();
			works.workId = DeviceUuid.createDeviceUuid(this);
			works.workName = this.songName;
			works.worksSampleRate = sampleRate;
			works.resNo = resNo;
			works.localPath = localPath;
			works.date = System.currentTimeMillis();
			works.finishType = "complete";
			works.coverType = 0x40;
			works.programNo = "song";
			works.worksTime = this.duration;
			works.soundType = 0;
			works.score = "0";
			works.opusType = "voice";
			works.recordMode = this.recordMode;
			{// 设置Act No。
				// The checks run in a fixed order and the first match wins, so a mode with both
				// bits 1 and 2 is saved as "song". The stored id is removed from preferences once
				// it is read, so it is used only once.
				if (SelectSongActivity.hasBits(recordMode, 1)) {
					works.programNo = "song";
				}  else if (SelectSongActivity.hasBits(recordMode, 2)) {
					works.programNo = "kroom";
					String actNo = PreferenceHelper.getInstance(this).getString("recodeKRoomId");
					PreferenceHelper.getInstance(this).remove("recodeKRoomId");
					works.actNo = actNo;
				} else if (SelectSongActivity.hasBits(recordMode, 8)) {
					works.programNo = "activity";
					String actNo = PreferenceHelper.getInstance(this).getString("recodeActno");
					PreferenceHelper.getInstance(this).remove("recodeActno");
					works.actNo = actNo;
				} else if (SelectSongActivity.hasBits(recordMode, 16)) {
					works.programNo = "league";
					String actNo = PreferenceHelper.getInstance(this).getString("recodeActno");
					PreferenceHelper.getInstance(this).remove("recodeActno");
					works.actNo = actNo;
				}
			}
			// If the work is not yet saved and addWork succeeds, CappellaTuneSaveTask continues
			// the flow and this method does not finish. If it was saved before, the flow finishes
			// here. If addWork fails, the screen stays open.
			boolean works_okeyed = true;
			boolean works_not_saved = true;
			if (!worksSaved) {
				works_okeyed = WorksManager.getInstance().addWork(works, true);
				if (works_okeyed) {
					showMessageDialog("保存中...", false, null);
					new CappellaTuneSaveTask(this).execute(works);
					works_not_saved = false;
				}
			}
			if (works_okeyed && works_not_saved) {
				this.finishWithWork(works);
				return;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses the next screen from recordMode, templateMode and publishMode, then closes this
	 * activity in every case, even when no branch matches.
	 */
	void finishWithWork(final Works works) {
		dismissDialog();
		worksSaved = true;
		if (SelectSongActivity.hasBits(recordMode, 1)) {
			if (0 == templateMode) { // 单独清唱录制
				if (publishMode) {
					PublishWorksActivity.start(this, recordMode, works);
				} else {
					LocalRecordActivity.start(this);
				}
			} else {
				TemplateActivity.start(this, "local", works);
			}
		} else if (SelectSongActivity.hasBits(recordMode, 26)) {
			if (publishMode) {
				PublishWorksActivity.start(this, recordMode, works);
			} else {
				LocalRecordActivity.start(this);
			}
		}
		this.finish();
	}

	final void updatePlayButton(boolean isPlaying) {
		if (isPlaying) {
			playPauseButton.setImageResource(R.drawable.control_pause);
		} else {
			playPauseButton.setImageResource(R.drawable.control_play);
		}
	}

	/**
	 * Clears the whole temp directory, including recorder.wav and music.mp3.
	 */
	static void clearRecordTemp() {
		FileUtils.clearDirectory(CachePaths.recordTempDir);
	}

	ProgressCallback createEncodeListener() {
		return new CappellaTuneMixListener(this);
	}

	/**
	 * Checks for null because the player may not exist yet, or may have been discarded for mixing
	 * or saving.
	 */
	void pausePlayer() {
		if (player != null)
			player.pause();
	}

	void resumePlayer() {
		if (player != null)
			player.resume();
	}

	// 恢复上次选中的音效
	void restoreLastEffect() {
		switch (PreferenceHelper.getInstance().getInt("last_effect_index", 0)) {
		case 1:
			onClick(effectTab1);
			break;
		case 2:
			onClick(effectTab2);
			break;
		case 3:
			onClick(effectTab3);
			break;
		case 4:
			onClick(effectTab4);
			break;
		default:
			break;
		}
	}

	/**
	 * Set in loadData from the recorder. Its accRate is the live pitch value compared against
	 * initialProgress when saving.
	 */
	EffectParams recordInfo = null;

	private BroadcastReceiver phoneStateReceiver = new CappellaTunePhoneReceiver(this);
	PhoneStateListener phoneListener = new CappellaTunePhoneStateListener(this);

	boolean seeking;
	/**
	 * When true, onDestroy leaves the temp recording files in place.
	 */
	boolean keepFiles = false;

	@Override
	protected synchronized void onDestroy() {
		// Unregistering can throw if the receiver is not registered; that exception is ignored so
		// the rest of the teardown still runs.
		try {
			unregisterReceiver(phoneStateReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
		// Removes the temp recording unless keepFiles is set, then stops any remaining playback.
		if (!keepFiles)
			FileUtils.clearDirectory(CachePaths.recordTempDir);
		if (player != null) {
			player.stop();
			player = null;
		}
	}
}

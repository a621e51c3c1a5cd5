/*
 * Lets the user pick a contiguous range of lyric sentences to sing and returns that range to the
 * caller. getLayoutId reads the launch extras, and loadData starts LyricsLoadTask to fill the
 * shared sections list behind the adapter. Range selections from the list update
 * startIndex/endIndex through setStartIndex and setEndIndex, which turn the indices into start and
 * end times. The confirm button checks those times and passes both indices and both times back
 * through setResult. The play button previews audio with an AudioPlayer reading from mp3Player.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.d.params.EffectParams;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.listitem.CropItemHolder;
import com.iflytek.ichang.lyrics.Sentence;
import com.iflytek.ichang.player.playback.AudioPlayer;
import com.iflytek.ichang.player.playback.EffectDataSource;
import com.iflytek.ichang.player.playback.PlayerState;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.SeekBarEx;
import com.iflytek.ichang.views.TouchMoveListView;
import com.iflytek.ichang.views.dialog.ImageConfirmDialog;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 片段截取演唱
 */
public class CropListActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	// 歌词列表
	TouchMoveListView cropListView;
	// 确定按钮
	private View confirmButton;
	// 返回按钮
	private Button cancelButton;
	// 标题
	private TextView titleView;
	// 歌词列表
	List<Sentence> sections;
	// headerview部分参数，开始，结束时间
	// 时间布局，播放按钮及布局，提示
	private View tipLayout;
	// 开始，结束时间
	TextView startLabel, endLabel;
	// 时间调整
	SeekBarEx seekBar;
	// 播放按钮
	ImageView playButton;
	// 播放器
	AudioPlayer sectionPlayer;
	// 原唱Player
	EffectDataSource mp3Player;
	boolean cropPending;
	// 歌曲资源号
	String resNo;
	// 开始，结束位置角标，开始，结束时间
	public int startIndex = -1, endIndex;
	/**
	 * The confirm check requires startTime to be at least 5000 and endTime to be greater than
	 * startTime.
	 */
	long startTime = 0, endTime = 0;
	/**
	 * Stays -1 when the caller passes no value.
	 */
	int startRecordTime = -1;
	int endRecordTime = -1;
	// 单独片段截取
	boolean singCrop;
	// 单独录音模式识别号
	String ircCode;
	// 录音音量
	int recordVolume;
	// 播放音量
	int playVolume;
	//预设ID
	int prestId;
	EffectParams effectParams = null;
	/**
	 * Also reads the launch extras here; initViews depends on the singCrop value set below.
	 */
	@Override
	protected final int getLayoutId() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			Boolean b = bundle.getBoolean("isSingCrop", false);
			singCrop = b;
			resNo = bundle.getString("mResNo");
			ircCode = bundle.getString("irc");
			startRecordTime = bundle.getInt("startRecordTime", -1);
			// The default is the field's current value, -1.
			endRecordTime = bundle.getInt("endRecordTime", endRecordTime);
			recordVolume = bundle.getInt("recordVol");
			playVolume = bundle.getInt("playVol");
			prestId = bundle.getInt("prestId",-1);
		}
		return R.layout.activity_crop_list;
	}

	/**
	 * Sets only five extras, so recordVol and playVol read as 0 and prestId as -1; the result
	 * comes back under request code 11.
	 */
	public static void startCrop(Activity activity, String resNo, String code,int startRecordTime,int endRecordTime) {
		Intent it = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isSingCrop", true);
		bundle.putString("mResNo", resNo);
		bundle.putString("irc", code);
		bundle.putInt("startRecordTime", startRecordTime);
		bundle.putInt("endRecordTime", endRecordTime);
		it.putExtras(bundle);
		it.setClass(activity, CropListActivity.class);
		activity.startActivityForResult(it, 11);
	}
	
	// 歌词列表适配器
	MultiTypeAdapter adapter;

	@Override
	protected final void initViews() {
		cropListView = (TouchMoveListView) findView(R.id.crop_list);
		confirmButton = findViewById(R.id.right_button);
		cancelButton = (Button) findView(R.id.left_button);
		titleView = (TextView) findView(R.id.title);
		cropListView
				.setRangeListener(new CropSelectionListener(this));
		tipLayout = findViewById(R.id.tip_layout);
		startLabel = (TextView) findView(R.id.start_time);
		endLabel = (TextView) findView(R.id.end_time);
		seekBar = (SeekBarEx) findView(R.id.seekbar);
		playButton = (ImageView) findView(R.id.btn_play);

		// 只有常规截取时显示提示文字
		if (!singCrop)
			tipLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void loadData() {
		titleView.setText("截取歌曲片段");
		sections = new ArrayList<Sentence>();
		adapter = new MultiTypeAdapter(context, sections);
		adapter.registerTypeWithArgs(CropItemHolder.class, this);   // 注册歌词条目的视图类型
		cropListView.setAdapter(adapter);
		// The task fills the same sections list that the adapter wraps.
		new LyricsLoadTask(this).execute();

		// The tip dialog appears while the preference is missing or true.
		if (PreferenceHelper.getInstance(context).getBoolean(
				"crop_list_activity_tip", true)) {
			ImageConfirmDialog dialog = new ImageConfirmDialog(context);
			dialog.setConfirmListener(new CropTipClickListener(this));
			dialog.showWithImage();
		}
	}

	@Override
	protected final void bindListeners() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(new BindRoomCallback(this));
	}

	/**
	 * 设置开始时间
	 * 
	 * @param currentIndex
	 */
	public final void setStartIndex(int currentIndex) {
		// endIndex starts at 0, so before any end is chosen only index 0 is accepted; setEndIndex
		// accepts any index at first because startIndex starts at -1.
		if (currentIndex <= endIndex) { // 开始位置不大于结束位置
			startIndex = currentIndex;
			// 根据角标，选取歌词开始时间
			if (currentIndex == 0) {
				// 第一句的第一个字作为歌曲开始时间
				startTime = sections.get(0).getTone(0).getBegin();
			} else if (currentIndex >= 0 && currentIndex < sections.size()) {
				// Other indices use the sentence's own begin time; an index out of range still
				// moves startIndex but leaves startTime unchanged.
				startTime = sections.get(currentIndex).getBegin();
			}

			// 设置歌词范围筛选
			cropListView.setRange(currentIndex, endIndex);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void finish() {
		// Stops any preview playback when the screen closes.
		super.finish();
		if (sectionPlayer != null) {
			sectionPlayer.stop();
			sectionPlayer = null;
		}
	}

	/**
	 * 设置结束时间
	 * 
	 * @param currentIndex
	 */
	public final void setEndIndex(int currentIndex) {
		if (currentIndex >= startIndex) { // 结束位置不小于开始位置
			endIndex = currentIndex;
			// 根据角标，选取歌词结束时间
			if (currentIndex < sections.size()) {
				// An index past the list leaves the previous endTime in place.
				endTime = sections.get(currentIndex)
						.getEnd();
			}
			// 设置歌词范围筛选
			cropListView.setRange(startIndex, currentIndex);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == confirmButton) {
			// Checked first, so a range starting before 5000 is rejected even when the end time is
			// valid.
			if (startTime < 5000) {
				ToastUtil.showShortToast("第一句准备时间过短!");							
			} else if (endTime <= startTime) {
				ToastUtil.showShortToast("请选择需要演唱的片段!");	
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("startIndex", startIndex);
				bundle.putInt("endIndex", endIndex);
				// The long times are narrowed to int for the result bundle.
				bundle.putInt("startTime", (int) startTime);
				bundle.putInt("endTime", (int) endTime);
				Intent it = new Intent();
				it.putExtras(bundle);
				setResult(Activity.RESULT_OK, it);
				finish();
			}

		} else if (v == cancelButton) {
			finish();
		} else if (v == playButton) {
			// The first tap creates and starts the player; later taps resume it from pause or
			// pause it and update the icon.
			if (sectionPlayer == null) {
				sectionPlayer = new AudioPlayer();
				sectionPlayer.setSource(mp3Player);
				sectionPlayer.setListener(new CropPlayerListener(this));
				sectionPlayer.start();
			} else if (sectionPlayer.getState() == PlayerState.pause) {
				sectionPlayer.resume();
				updatePlayIcon(true);
			} else {
				sectionPlayer.pause();
				updatePlayIcon(false);
			}
		}
	}

	/**
	 * 更新播放状态
	 * 
	 * @param isPlaying
	 */
	void updatePlayIcon(boolean isPlaying) {
		if (isPlaying) {
			playButton
					.setImageResource(R.drawable.btn_play_crop_stop);
		} else {
			playButton.setImageResource(R.drawable.btn_play_crop_play);
		}
	}
}

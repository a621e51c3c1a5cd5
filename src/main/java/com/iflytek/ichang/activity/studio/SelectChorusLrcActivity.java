/*
 * Lets the user pick which part of a chorus to sing and returns the choice to the caller through
 * setResult. The song comes from the launching intent. When it is absent, or when needUpdateData
 * asks for a refresh, a showSongDetail request is sent for resNo. updateSongView shows the title
 * and hides the button of the part already taken. It then either parses the local lyric file or
 * first posts a download for it. The chosen part comes back as subIrc 1 for red or 2 for blue; a
 * plain finish returns -1 and a confirmed exit returns -2.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.download.manager.DownloadConfig;
import com.iflytek.ichang.download.manager.DownloadManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.SentenceTitleItem;
import com.iflytek.ichang.lyrics.Sentence;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ttk.chang.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 合唱歌词选择界面
 */
public class SelectChorusLrcActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private ImageView effectImage;
	private Button selectRedButton;
	private Button selectBlueButton;
	private View backView;
	private TextView titleText;
	
	private ListView listView;
	private TextView hintText;
	
	/**
	 * When true, loadData still requests the song details even if the intent already carried a
	 * song.
	 */
	private boolean needUpdateData;

	@Override
	protected final int getLayoutId() {
		// The extras are read here rather than in loadData, because loadData depends on
		// chorusSong, resNo and needUpdateData already being set.
		Intent intent = getIntent();
		chorusSong = (Song) intent.getSerializableExtra("song");
		resNo = intent.getStringExtra("resNo");
		needUpdateData = intent.getBooleanExtra("needUpdateData", false);
		return R.layout.activity_selectlrc;
	}
	
	/**
	 * Starts this screen for a result under request code 124; the chosen part comes back in the
	 * subIrc extra of the result intent.
	 */
	public static void start(Activity context, Song song, String resNo, int mode, boolean needUpdateData) {
		Intent intent = new Intent(context, SelectChorusLrcActivity.class);
		intent.putExtra("song", song);
		intent.putExtra("mode", mode);
		intent.putExtra("resNo", resNo);
		intent.putExtra("needUpdateData", needUpdateData);
		context.startActivityForResult(intent, 124);
	}

	private String resNo;
	Song chorusSong;

	/**
	 * Part already taken in the chorus, copied from the song: 0 means none, while 1 or 2 decides
	 * which button is hidden.
	 */
	private int subIrc = 0;

	@Override
	protected final void initViews() {
		selectRedButton = (Button) findView(R.id.select_red_button);
		selectBlueButton = (Button) findView(R.id.select_blue_button);
		backView = findViewById(R.id.top_left_back);
		titleText = (TextView) findView(R.id.top_title);
		
		listView = (ListView) findView(R.id.list_view);
		hintText = (TextView) findView(R.id.title_hint_text);
		
	}
	
	List<Sentence> itemList;
	MultiTypeAdapter adapter ;

	@Override
	protected final void loadData() {
		effectImage = (ImageView) findView(R.id.top_effect_icon);
		effectImage.setImageResource(R.drawable.simple_play_bg);
		
		itemList = new ArrayList<Sentence>();
		adapter = new MultiTypeAdapter(this, itemList);
		adapter.registerType(SentenceTitleItem.class);
		listView.setAdapter(adapter);
		
		// The icon follows the last stored effect index: 0 gives off, 1 gives hall, and any other
		// value, including negatives, gives concert; it replaces the image set just above.
		int effect = PreferenceHelper.getInstance().getInt(
				"last_effect_index", 0);
		if (effect == 0) {
			effectImage.setImageResource(R.drawable.title_off_icon);
		} else if (effect == 1) {
			effectImage.setImageResource(R.drawable.title_hall_icon);
		} else {
			effectImage.setImageResource(R.drawable.title_concert_icon);
		}
		
		// A song passed in is shown at once, and the network request still follows only when
		// needUpdateData is true.
		if (chorusSong != null) {
			updateSongView();
			if (!needUpdateData) {
				return;
			}
		}

		final String resNo = this.resNo;
		final Dialog dialog = showMessageDialog(
				"加载中...", false, null);
		dialog.setOnKeyListener(new SelectLrcBackKeyListener(this));
		// The request looks up the song by resNo and also sends the current time in milliseconds;
		// the loading dialog's keys go to SelectLrcBackKeyListener meanwhile.
		HttpRequest request = new HttpRequest("showSongDetail");
		request.put("uuid", resNo);
		request.put("time", System.currentTimeMillis());
		ApiClient.sendRequest(this, request, new SongLoadResponseHandler(this), new SongCheckResponseHandler(this, resNo));
	}

	final void updateSongView() {
		subIrc = chorusSong.subIrc;
		
		titleText.setText(chorusSong.name);
		// A subIrc of 0 leaves both parts selectable. 1 and 2 name the part already sung, so its
		// button is hidden and the hint names the other part.
		if (subIrc != 0) {
			SpannableStringBuilder builder = new SpannableStringBuilder();
			if (subIrc == 2) {
				builder.append("你需要演唱红色部分以及合唱部分");

				// The span covers the two characters of the color name: index is 5 here, so
				// characters 5 up to 7, end exclusive, take FEMALE_COLOR.
				int index = "你需要演唱红色部分以及合唱部分".indexOf("红色");
				builder.setSpan(new ForegroundColorSpan(Sentence.FEMALE_COLOR),
						index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				hintText.setText(builder);
				selectBlueButton.setVisibility(View.GONE);
			} else {
				builder.append("你需要演唱蓝色部分以及合唱部分");
				int index = "你需要演唱蓝色部分以及合唱部分".indexOf("蓝色");
				builder.setSpan(new ForegroundColorSpan(Sentence.MALE_COLOR),
						index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				hintText.setText(builder);
				selectRedButton.setVisibility(View.GONE);
			}
		}
		Lyrics lyrics = new Lyrics(chorusSong.irc);
		File lyricFile = new File(lyrics.getDownloadFilePath());
		// A missing or zero-length lyric file is downloaded first, posted through handler after
		// 300 ms; a file with content is parsed straight away.
		if (!lyricFile.exists() || lyricFile.length() <= 0) {
			handler.postDelayed(new LyricsDownloadRunnable(this, lyrics), 300);
		} else {
			loadLyricsAsync();
		}
	}

	Handler handler = new LyricsWaitHandler(this);

	@Override
	protected void onResume() {
		super.onResume();
	}

	final void loadLyricsAsync() {
		new LyricsParseTask(this).execute();
	}

	@Override
	protected final void bindListeners() {
		selectRedButton.setOnClickListener(this);
		selectBlueButton.setOnClickListener(this);
		backView.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// Back does not leave directly; it asks for confirmation, and the answer arrives in
		// onButtonClicked.
		showDialog(null, "当前录制还未结束，是否确认退出？",
				new String[] { "取消", "确定" }, false, "back_tip");
	}

	DownloadConfig listener = null;

	/**
	 * This is the only place that calls super.finish, so every exit sets RESULT_OK with a subIrc
	 * value and stops the download registered in listener, if there is one.
	 */
	public final void finishWithSubIrc(int subIrc) {
		Intent data = new Intent();
		data.putExtra("subIrc", subIrc);
		setResult(RESULT_OK, data);
		
		if (listener != null) {
			DownloadManager.getInstance().stopDownloadInfo(listener);
		}
		super.finish();
	}

	@Override
	public void finish() {
		// Any ordinary finish reports -1; finishWithSubIrc calls super.finish, so this override is
		// not entered again.
		finishWithSubIrc(-1);
	}

	@Override
	public void onClick(View v) {
		if (v == backView) {
			showDialog(null, "当前录制还未结束，是否确认退出？",
					new String[] { "取消", "确定" }, false, "back_tip");
		} else if (v == selectRedButton) {
			// The part buttons do nothing until a song is present.
			if (chorusSong == null) return;
			finishWithSubIrc(1);
		} else if (v == selectBlueButton) {
			if (chorusSong == null) return;
			finishWithSubIrc(2);
		}
	}

	@Override
	public void onButtonClicked(Dialog dialog, int button, Object tag) {
		// Button 1 is 确定 in the array passed to showDialog, so only a confirmed exit returns -2.
		if ("back_tip".equals(tag) && button == 1) {
			finishWithSubIrc(-2);
		}
	}

}

/*
 * Shows the record-mode choices (solo, chorus, MV) for one song named by the RES_NO extra and
 * forwards the user to the matching recording screen. loadData reconciles the song passed in the
 * SONG extra with the copy cached under the same uuid, saving or updating the cache as needed.
 * When neither copy exists, it sends a showSongDetail request guarded by a two-second timeout
 * message. Each mode button reuses this activity's own intent, adds opusType and, for chorus and
 * MV, sets a bit in MODE, then finishes this screen.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 选择录制方式
 */
public class SelectRecordModeActivity extends TitleBaseActivity implements View.OnClickListener {
	private View contentView;

	private TextView tipText;
	private TextView soloButton;
	private TextView chorusButton;
	private TextView mvButton;

	private String resNo;

	// message id for the song loading timeout
	private final int MSG_LOAD_TIMEOUT = 1;

	@Override
	protected final int getLayoutId() {
		// Extras are read here because loadData needs resNo and song; an empty resNo shows a toast
		// and finishes, though the layout id is still returned.
		Intent intent = getIntent();
		resNo = intent.getStringExtra("RES_NO");
		song = (Song) intent.getSerializableExtra("SONG");
		if (TextUtils.isEmpty(resNo)) {
			ToastUtil.showToast(
					SelectRecordModeActivity.this, "未找到相应的歌曲资源", 0);
			finish();
		}
		return R.layout.activity_select_mode;
	}

	public static void start(Context context, Intent intent) {
		intent.setClass(context, SelectRecordModeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected final void initViews() {
		contentView = findViewById(R.id.studio_studio_content);

		tipText = (TextView) findView(R.id.studio_mode_tip);
		soloButton = (TextView) findView(R.id.studio_mode_solo);
		chorusButton = (TextView) findView(R.id.studio_mode_chorus);
		mvButton = (TextView) findView(R.id.studio_mode_mv);
	}

	@Override
	protected final void loadData() {
		// Four outcomes follow this lookup by uuid. No cache and no passed song triggers a network
		// fetch. Only a passed song gets stamped and saved. A passed song that isUpdate over the
		// cached one overwrites it. Otherwise the cached copy replaces it.
		Song cachedSong = AppComponents.dataManager.queryFirst(Song.class, "uuid = ?",
				new String[] { resNo });

		// Math.random stays below 1, so the index stays inside the array; with 14 tips, a draw of
		// 0.5 gives index 7.
		tipText.setText(tips[(int) (Math.random() * tips.length)]);
		if (cachedSong == null) {
			if (this.song == null) {
				String resNo = this.resNo;
				// The timeout message is queued before the request goes out, and the early return
				// skips updateSongView on this path.
				handler.sendEmptyMessageDelayed(MSG_LOAD_TIMEOUT, 2000);
				HttpRequest request = new HttpRequest("showSongDetail");
				request.put("uuid", resNo);
				ApiClient.sendRequest(this, request, null, new SongInfoResponseHandler(this));
				return;
			} else {
				this.song.updateTime = System.currentTimeMillis();
				AppComponents.dataManager.save(this.song);
			}
		} else if (song != null && song.isUpdate(cachedSong)) {
			AppComponents.dataManager.update(song);
		} else {
			song = cachedSong;
		}
		updateSongView();
	}

	@Override
	protected final void bindListeners() {
		soloButton.setOnClickListener(this);
		chorusButton.setOnClickListener(this);
		mvButton.setOnClickListener(this);

		leftButton.setOnClickListener(this);
	}

	private String[] tips = new String[] { "开始演唱一首新歌", "唱歌可以增加肺活量，改善姿势，甚至可以强健你的胃部和背部肌肉！",
			"每天上传一首作品，还可以获得丰厚的金币奖励哦", "唱歌前先清清嗓子！哼哼音符是放松声带的好方法",
			"在20世纪90年代，卡拉OK流传至亚洲其他地区和世界各地", "为了获得最佳音质，演唱时请使用耳麦",
			"录制合唱后，还可以邀请好友加入你的合唱", "唱歌可以通过减轻压力而积极地影响免疫系统",
			"生活在地面上的物种中，只有人类会唱歌", "歌唱有助于面部表情和思维活跃", "歌唱可以增强记忆力与思想的集中",
			"唱歌能够消耗人体的卡路里，达到减肥的效果", "唱歌可以舒缓紧张的情绪和工作压力",
			"唱一首歌如跑一百公尺，燃烧吧，脂肪！", };

	final void updateSongView() {
		if (song != null) {
			setTitleText(song.name);

			Drawable drawable = null;
			// Without default video info the MV button gets a prohibited icon and grey text;
			// setCompoundDrawables uses the drawable's bounds, hence setBounds to its minimum
			// size.
			if (song.getDefVideoInfo() == null) {
				drawable = getResources().getDrawable(
						R.drawable.studio_icon_video_prohibited);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mvButton.setCompoundDrawables(null, drawable, null, null);

				mvButton.setText("该歌曲暂不支持MV演唱");
				mvButton.setTextColor(getResources().getColor(R.color.gray_bd));
			}
		}
	}

	Song song;

	@Override
	public void onClick(View view) {
		// The back branch finishes but does not return; afterwards either the null check stops the
		// method or no other branch matches this view.
		if (view == leftButton) {
			MobclickAgent.onEvent(IchangApplication.getInstance(), "JRHC_001");
			finish();
		}

		if (song == null) {
			return;
		}

		if (view == soloButton) {
			Intent intent = getIntent();
			intent.putExtra("opusType", "solo");
			SongRecordActivity.startWithIntent(this, intent);
			finish();
		} else if (view == chorusButton) {
			Intent intent = getIntent();
			// Bit 0x80 (128) marks chorus; with no MODE extra the default is already 128, and a
			// MODE of 1 becomes 129.
			intent.putExtra("MODE",
					intent.getIntExtra("MODE", 128) | 0x80);
			// opusType follows the song type: star gives chorus_star, user_chorus gives chorus,
			// and anything else, including null, gives chorus_song.
			if ("star".equals(song.type)) {
				intent.putExtra("opusType", "chorus_star");
			} else if ("user_chorus".equals(song.type)) {
				intent.putExtra("opusType", "chorus");
			} else {
				intent.putExtra("opusType", "chorus_song");
			}
			SongRecordActivity.startWithIntent(this, intent);
			finish();
		} else if (view == mvButton) {
			// MV recording only starts when default video info exists, matching the disabled look
			// set in updateSongView; bit 0x100 (256) marks it in MODE.
			if (song.getDefVideoInfo() != null) {
				Intent intent = getIntent();
				intent.putExtra("MODE",
						intent.getIntExtra("MODE", 256) | 0x100);
				intent.putExtra("opusType", "solo_video");
				MvRecordActivity.startActivity(this, intent);
				finish();
			}
		}
	}

	Handler handler = new SelectRecordModeHandler(this);

	@Override
	public void finish() {
		// Removing the pending timeout here keeps it from reaching the handler after the screen
		// has closed.
		handler.removeMessages(MSG_LOAD_TIMEOUT);
		super.finish();
	}

	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();
		handler.removeMessages(MSG_LOAD_TIMEOUT);
	}

	@Override
	public void onCancelDialog(Dialog dialog, Object tag) {
		// Cancelling the dialog tagged loadingBack leaves the screen.
		if ("loadingBack".equals(tag)) {
			finish();
		}
	}
}

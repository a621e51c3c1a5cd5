/*
 * Hosts one of two cover-song list fragments, chosen by an integer type in the launch intent: type
 * 1 shows RecommendCoversFragment and type 2 shows NewCoversFragment. getLayoutId reads the type,
 * instance state keeps it, and loadData uses it to set the title and attach the fragment. The
 * title bar's logo image also serves as a now-playing indicator. It is animated in onResume while
 * PlaybackController reports playback and reset in onPause. Tapping it opens the current or last
 * played work.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.iflytek.ichang.domain.PlayInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.fragment.AbsCoverListFragment;
import com.iflytek.ichang.fragment.NewCoversFragment;
import com.iflytek.ichang.fragment.RecommendCoversFragment;
import com.iflytek.ichang.service.PlaybackController;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.ViewUtil;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 翻唱列表
 */
public class CoversListActivity extends TitleBaseActivity implements View.OnClickListener {

	private static final String TAG = CoversListActivity.class.getSimpleName();
	/**类型标志*/
	private static final String FLAG_TYPE = "type";
	
	/**推荐翻唱歌曲*/
	private static final int TYPE_RECOMMEND = 1;
	/**新歌榜*/
	private static final int TYPE_NEW = 2;
	
	/**开始推荐翻唱歌曲*/
	public static void startRecommendCovers(Activity activity) {
		launchCoversList(activity,TYPE_RECOMMEND);
	}
	/**开始更多新歌翻唱类*/
	public static void startNewCovers(Activity activity){
		launchCoversList(activity, TYPE_NEW);
	}
	
	/**
	 * Builds the intent from the application context and stores the type under FLAG_TYPE, which
	 * getLayoutId reads back.
	 */
	private static void launchCoversList(Activity activity,int type){
		Intent intent = new Intent(activity.getApplicationContext(), CoversListActivity.class);
		intent.putExtra(FLAG_TYPE, type);
		activity.startActivity(intent);
	}
	/**播放动画*/
	private Drawable loadingDrawable;
	
	private int coverType;
	
	@Override
	protected final int getLayoutId() {
		Intent intent = getIntent();
		// The type is read before the layout is returned. An unknown or missing value (-1) is
		// logged and the activity finishes, but the layout id is still returned.
		coverType = intent.getIntExtra(FLAG_TYPE, -1);
		if(TYPE_RECOMMEND != coverType && TYPE_NEW != coverType){
			LogUtils.logError(TAG, "invalid start type. "+coverType);
			finish();
		}
		return R.layout.activity_covers_list;
	}

	@Override
	protected final void initViews() {
		
	}

	@Override
	protected final void loadData() {
		// 当前播放条目
		logoImage.setVisibility(View.VISIBLE);
		
		// For an invalid type no fragment is created, and the container stays empty.
		AbsCoverListFragment fragment = null;
		if(TYPE_RECOMMEND == coverType){
			setTitleText("咪咕推荐");
			fragment = new RecommendCoversFragment();
		}else if(TYPE_NEW == coverType){
			setTitleText("新歌榜");
			fragment = new NewCoversFragment();
		}
		if(fragment != null){
			getSupportFragmentManager().beginTransaction().replace(R.id.frag_content, fragment).commit();
		}
	}

	@Override
	protected final void bindListeners() {
		logoImage.setOnClickListener(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// coverType is saved so that onRestoreInstanceState can restore it after the activity is
		// recreated.
		if (outState != null) {
			outState.putInt(FLAG_TYPE, coverType);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState != null){
			coverType = savedInstanceState.getInt(FLAG_TYPE);
		}
	}

	@Override
	public void onClick(View v) {
		// Sends the analytics event "S004", then opens the work now playing. Failing that, it
		// opens saved play info that has a uuid, without autoplay. With neither, it shows the
		// no-music page.
		if (v == logoImage) {
			// 正在播放
			MobclickAgent.onEvent(IchangApplication.getInstance(), "S004");
			WorksInfo playingWorks = PlaybackController.getInstance().getCurrentWorks();
			if (playingWorks != null) {
				WorksDetailsActivity.startWithInfo(this, playingWorks);
			} else {
				// 历史播放信息
				PlayInfo info = PlaybackController.getSavedPlayInfo();
				if (info != null && info.uuid != null) {
					WorksDetailsActivity.startWithoutAutoPlay(this, info.uuid);
				} else {
					NoMusicActivity.start(this);
				}
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The indicator stops whenever the page is left, and onResume restarts it only if playback
		// is running.
		setPlaying(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setPlaying(PlaybackController.getInstance().isPlaying());
	}
	
	/**
	 * 更新播放状态
	 * @param playing 是否在播放
	 */
	private void setPlaying(boolean playing) {
		// Nothing changes once the activity is finishing.
		if (isFinishing()) {
			// 窗口关闭
		} else {
			if (playing) {
				if (loadingDrawable == null) {
					// The drawable is fetched once and reused. The cast means
					// ViewUtil.getDefaultDrawable must return an AnimationDrawable.
					loadingDrawable = ViewUtil.getDefaultDrawable();
				}
				AnimationDrawable anim = (AnimationDrawable) loadingDrawable;
				logoImage.setImageDrawable(anim);
				anim.start();
			} else {
				// A running animation is stopped and the drawable removed before the static volume
				// icon is set.
				if (logoImage.getDrawable() != null) {
					if (logoImage.getDrawable() instanceof AnimationDrawable) {
						((AnimationDrawable) logoImage.getDrawable()).stop();
						logoImage.clearAnimation();
					}
					logoImage.setImageDrawable(null);
				}
				logoImage.setImageResource(R.drawable.lg_fb_volume_3_x);
			}
		}
	}
}

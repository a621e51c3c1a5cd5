/*
 * Shows the result of a sing-for-gold challenge. onCreate reads the sample count, total score,
 * song and serial code from the launch intent before calling super.onCreate. loadData averages the
 * score into a zero-to-five star rating, sets highScore, chooses between the reward layout and the
 * retry layout, and then reports the outcome through submitResult. The play, tip and chat buttons
 * rely on peerId, peerName, peerAvatar and audioUrl already being set. Both the title's left
 * button and the back key show a dialog when highScore and tipped are both true, and otherwise
 * return to SingForGoldActivity.
 */
package com.iflytek.ichang.activity.studio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.activity.user.UserChatActivity;
import com.iflytek.ichang.domain.controller.GaussBlurImageLoaderListener;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.player.mp3.Mp3Player;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.ResultHeadView;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 挑战结果页
 */
public class ChallengeResultActivity extends TitleBaseActivity implements View.OnClickListener {

	/**
	 * Divisor for the average score; when it is 0 the average stays 0, so no star is lit and the
	 * failure layout is shown.
	 */
	private int scoreSize;// 评分次数

	private int totalScore;// 歌曲演唱总分

	private Song song;// song 歌曲对象

	/**
	 * Sent to the server as "sn" in submitResult.
	 */
	private String snCode;

	/**
	 * Used as the "to" user of the gold tip and as the chat partner's id in ImUserInfo.
	 */
	int peerId;

	String peerName;// 对手昵称

	String peerAvatar;

	/**
	 * Source handed to the Mp3Player that is created on the first play tap.
	 */
	String audioUrl;

	LinearLayout animView;

	/**
	 * Built on the first call to playResultAnimation and reused on every later call.
	 */
	AnimationSet animSet;

	private ImageView resultIcon;// 挑战结果图标

	private ImageView star1;// 第一个星
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;

	TextView messageText;// 挑战结果文字提示

	private TextView songNameText;// title
	private TextView scoreText;// 分数
	TextView tipText;
	
	FrameLayout headContainer;

	ResultHeadView resultHead;

	private ImageView playButton;

	private ProgressBar loadingBar;

	ImageView chatButton;
	
	ImageView tipButton;

	ImageView retryButton;

	ImageView closeButton;
	
	private Mp3Player mp3Player;//歌曲播放管理类
	
	/**
	 * Set in loadData only when the average exceeds 60; it selects the layout, the "ok"/"fail"
	 * status sent to the server and the exit behaviour.
	 */
	boolean highScore = false;
	
	/**
	 * Once true, the tip button shows a toast instead of sending another request, and leaving a
	 * high-score result shows a confirmation dialog.
	 */
	boolean tipped = false;
	
	ImageLoadingListener blurLoader = null;

	/**
	 * 携带当前用户性别请求对手信息
	 */
	void requestPeerInfo() {
		HttpRequest req = new HttpRequest(ApiUrls.goldUserRecommendApi);
		req.put("gender", UserManager.getMyUserInfo().getGender());
		// The response is handled by RecommendUserCallback, which holds this activity.
		ApiClient.sendRequest(this, req, new RecommendUserCallback(this));
	}

	/**
	 * 获取高斯模糊图片加载监听，首次调用时创建
	 */
	ImageLoadingListener getBlurLoader() {
		if (blurLoader == null) {
			// Created only on the first call, so all later blurred image loads share one listener
			// and its BlurLoadCallback.
			blurLoader = GaussBlurImageLoaderListener.getGaussBlurImageLoaderListener(20, 0.8F, false, new BlurLoadCallback(this));
		}
		return blurLoader;
	}

	/**
	 * 播放结果动画：放大并淡出，动画对象只创建一次
	 */
	void playResultAnimation() {
		// Cancels any run still in progress so that a restart begins again at 40% scale and full
		// opacity.
		animView.clearAnimation();
		animView.setVisibility(View.VISIBLE);
		if (animSet != null) {
			animView.startAnimation(animSet);
		} else {
			// false keeps each child's own interpolator, so only the scale decelerates while the
			// fade stays linear.
			animSet = new AnimationSet(false);
			animSet.setAnimationListener(new ResultAnimationListener(this));
			// Grows from 40% to full size around the view's centre while fading from opaque to
			// invisible, both over 2 seconds.
			ScaleAnimation scaleAnim = new ScaleAnimation(0.4F, 1.0F, 0.4F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			scaleAnim.setDuration(2000L);
			scaleAnim.setInterpolator(new DecelerateInterpolator());
			AlphaAnimation alphaAnim = new AlphaAnimation(1.0F, 0.0F);
			alphaAnim.setDuration(2000L);
			animSet.addAnimation(scaleAnim);
			animSet.addAnimation(alphaAnim);
			animView.startAnimation(animSet);
		}
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_challenge_result;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Each extra is read only when present, so a missing key leaves the field at its default
		// (0 or null).
		if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("scoreSize")) 
			scoreSize = getIntent().getIntExtra("scoreSize", 0);
		if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("totalScore")) 
			totalScore = getIntent().getIntExtra("totalScore", 0);
		if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("song")) 
			song = (Song) getIntent().getSerializableExtra("song");
		if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("mSnCode")) 
			snCode = getIntent().getStringExtra("mSnCode");
		// Called after the fields are filled so that any setup the base class runs already sees
		// the intent values.
		super.onCreate(savedInstanceState);
	}

	/**
	 * The keys must match the ones onCreate reads; the serial code travels under "mSnCode".
	 */
	public static void launch(Context context,int scoreSize,int totalScore,Song song,String snCode) {
		Intent it = new Intent(context, ChallengeResultActivity.class);
		it.putExtra("scoreSize", scoreSize);
		it.putExtra("totalScore", totalScore);
		it.putExtra("song", song);
		it.putExtra("mSnCode", snCode);
		context.startActivity(it);
	}

	@Override
	protected final void initViews() {
		resultIcon = (ImageView) findViewById(R.id.main_icon);
		
		messageText = (TextView) findViewById(R.id.msg);
		songNameText = (TextView) findViewById(R.id.song_title);
		scoreText = (TextView) findViewById(R.id.single_score);
		
		star1 = (ImageView) findViewById(R.id.star1);
		star2 = (ImageView) findViewById(R.id.star2);
		star3 = (ImageView) findViewById(R.id.star3);
		star4 = (ImageView) findViewById(R.id.star4);
		star5 = (ImageView) findViewById(R.id.star5);
		
		tipText = (TextView) findViewById(R.id.tip_text);
		
		headContainer = (FrameLayout) findViewById(R.id.head_container);
		
		resultHead = (ResultHeadView)findViewById(R.id.result_head);
		
		playButton = (ImageView) findViewById(R.id.play_button);
		loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
		
		chatButton = (ImageView) findViewById(R.id.chat_with_him);
		tipButton = (ImageView) findViewById(R.id.tip);
		
		retryButton = (ImageView) findViewById(R.id.retry);
		closeButton = (ImageView) findViewById(R.id.try_other);

		animView = (LinearLayout) findViewById(R.id.anim_layout);

	}

	
	@Override
	protected final void loadData() {
		
		//设置标题
		setTitleText("挑战结果");
		
		if (song != null) {
			// song.artist is a JSON array of names, so it is joined into one comma-separated
			// string.
			String singer = joinArtists(song.artist);
			StringBuilder sb = new StringBuilder();
			sb.append(song.name).append(" ");
			sb.append(singer);
			songNameText.setText(sb.toString());
		}
		int score = 0;
		if (scoreSize != 0) {
			// Integer division, for example totalScore 250 over scoreSize 3 gives 83.
			score = totalScore / scoreSize;
		}
		scoreText.setText(score+"");
		
		// Thresholds: 55 lights stars 1 to 3 without highScore; exactly 60 still gives 3 stars; 65
		// lights 4 stars and sets highScore; 81 lights all 5.
		if (score > 0) {
			star1.setSelected(true);
			if (score > 20) {
				star2.setSelected(true);
				if (score > 40) {
					star3.setSelected(true);
				}
				if (score > 60) {
					highScore = true;
					star4.setSelected(true);
					if (score > 80) {
						star5.setSelected(true);
					}
				}
			}
		}
		// The high-score branch leaves the chat and tip buttons as the layout defines them; only
		// the failure branch hides them.
		if (highScore) {
			resultHead.setShowNotch(true);
			resultIcon.setImageResource(R.drawable.present);
			tipText.setText("意外的惊喜，感觉如何？喜欢就打赏一点金币吧");
			playButton.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.GONE);
		}else {
			resultHead.setShowNotch(false);
			resultIcon.setImageResource(R.drawable.icon_normal);
			messageText.setText("没有获得金币");
			tipText.setText("真遗憾！刚刚错过了一次艳遇~继续加油吧");
			playButton.setVisibility(View.GONE);
			chatButton.setVisibility(View.GONE);
			tipButton.setVisibility(View.GONE);
			retryButton.setVisibility(View.VISIBLE);
		}
		
		// Runs after the star logic because the status it sends depends on highScore.
		submitResult();
	}
	
	/**
	 * 提交答题结果
	 */
	final void submitResult() {
		// Blocks the screen with a loading dialog while the request is in flight.
		showMessageDialog("加载中...", true, null);
		HttpRequest req = new HttpRequest(ApiUrls.goldEndApi);
		req.put("uid", UserManager.getMyUserInfo().getId());
		req.put("sn", snCode);
		// song must be non-null here, although the title code above guards against null.
		req.put("songId", song.uuid);
		if (highScore) {
			req.put("status", "ok");
		}else {
			req.put("status", "fail");
		}
		
		// The server's reply is handled by GoldResultCallback, which holds this activity.
		ApiClient.sendRequest(this, req, new GoldResultCallback(this));
	}

	@Override
	protected final void bindListeners() {
		// leftButton comes from the title bar of the base class.
		leftButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		tipButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.play_button :
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "JB007");
				// An existing player that reports playing is toggled between pause and play; any
				// other state builds a fresh player from audioUrl.
				if(mp3Player != null && mp3Player.isPlaying()) {
					if(mp3Player.isPaused()) {
						mp3Player.play();
						updatePlayIcon(true);
					} else {
						mp3Player.requestPause();
						updatePlayIcon(false);
					}
				} else {
					// The spinner replaces the play button until updatePlayIcon restores it.
					loadingBar.setVisibility(View.VISIBLE);
					playButton.setVisibility(View.GONE);
					mp3Player = new Mp3Player(context);
					mp3Player.setPlaybackListener(new ChallengeTrackListener(this));
					mp3Player.setSourceName(audioUrl);
					mp3Player.prepare();
				}
				break;
			case R.id.left_button :
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "JB012");
				// Same condition as onBackPressed, but with ChallengeExitDialogListener as the
				// handler.
				if (highScore && tipped) {
					DialogHelper.showMessageDialog("额！不满意吗？", "没关系，再挑战1次，说不定会有意外的惊喜哦~", new String[]{"取消","继续挑战"},new ChallengeExitDialogListener(this),true,true,null);
				}else {
					SingForGoldActivity.startClearTop(this);
				}
				break;
			case R.id.chat_with_him :
				DialogHelper.showMessageDialog("", "看来这个结果还不够让您惊艳，没关系，再挑战一次试试手气吧", new String[]{"我要再考虑一下","返回挑战主页"},new ChallengeAgainDialogListener(this),true,true,null);
				break;
			case R.id.tip :
				if (!tipped) {
					MobclickAgent.onEvent(IchangApplication.getAppContext(), "JB009");
					showMessageDialog("加载中...", true, null);
					HttpRequest req = new HttpRequest(ApiUrls.goldTipApi);
					req.put("from", UserManager.getMyUserInfo().getId());
					req.put("to", peerId);
					// The tip is a fixed 3 gold, which is the amount named in the auto-sent chat
					// message.
					req.put("gold", 3);
					
					ApiClient.sendRequest(this, req, new ChallengeGoldCallback(this));
				}else {
					ToastUtil.showToastOnMainThread("金币已打赏完毕~");
				}
				break;
			case R.id.retry :
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "JB010");
				SingForGoldActivity.startClearTop(this);
				break;
			case R.id.try_other :
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "JB011");
				// Closes the activities stacked above SingForGoldActivity before opening the chat,
				// which auto-sends the thank-you text.
				ActivityStack.getInstance().finishUpTo(SingForGoldActivity.class);
				UserChatActivity.startAutoSend(this, "嘿~刚刚听了你唱的一首歌，真是太好听了，我把刚刚挑战《金币大作战》奖励的金币赠予了你3个，你可以用金币来制作超炫的MV哦  ^_^"
						,new ImUserInfo(peerId, peerName, peerAvatar));
				break;
		}
	}
	
	/**
	 * 更新播放状态
	 * @param isPlay 是否正在播放
	 */
	void updatePlayIcon(boolean isPlay) {
		// Every call hides the spinner and shows the button again, so it also ends the loading
		// state shown by onClick.
		loadingBar.setVisibility(View.GONE);
		playButton.setVisibility(View.VISIBLE);
		if(isPlay) {
			playButton.setImageResource(R.drawable.audio_pause);
			// The tag records the current state as the text "start" or "stop".
			playButton.setTag("start");
		} else {
			playButton.setImageResource(R.drawable.audio_play);
			playButton.setTag("stop");
		}
	}

	/**
	 * 歌手列表拼接歌手
	 * 
	 * @param str
	 * @return
	 */
	private static String joinArtists(String singerArray) {
		// For example, a JSON array of "A" and "B" gives "A,B"; a null list gives an empty string.
		List<String> singerNameList = JsonUtils.parseList(singerArray, String.class);
		StringBuilder builder = new StringBuilder();
		if (singerNameList != null) {
			int size = singerNameList.size();
			for (int i = 0; i < size; i++) {
				builder.append(singerNameList.get(i));
				if (i != size - 1)
					builder.append(",");
			}
		}
		return builder.toString();
	}
	
	@Override
	protected synchronized  void onDestroy() {
		// Resets and drops the player so that audio does not outlive the screen.
		if(mp3Player != null) mp3Player.reset();
		mp3Player = null;
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		MobclickAgent.onEvent(IchangApplication.getAppContext(), "JB012");
		if (highScore && tipped) {
			DialogHelper.showMessageDialog("额！不满意吗？", "没关系，再挑战1次，说不定会有意外的惊喜哦~", new String[]{"取消","继续挑战"},new ChallengeResultDialogListener(this),true,true,null);
		}else {
			SingForGoldActivity.startClearTop(this);
		}
	}
}

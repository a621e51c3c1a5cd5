/*
 * Shows one work's details with a playable header, a paged comment list and a bottom bar for
 * chorus, gifts, comments and recommendation. The static start methods put a uuid, an auto-play
 * flag and an animation flag, or a whole WorksInfo, into the intent. getLayoutId reads these into
 * worksUuid, autoPlay and worksInfo, which loadData uses to decide whether it can show the work at
 * once or must request it. Network replies, list events and playback events are handled by helper
 * classes built with this activity, and they share its package-visible fields. On finish, the
 * uuidChanged, workChanged and commentAdded flags decide what result goes back to the caller.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.ichang.activity.album.ChorusListActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.domain.CommentTitleInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.CommentItemHolder;
import com.iflytek.ichang.listitem.CommentTitleHolder;
import com.iflytek.ichang.service.PlayBroadcaster;
import com.iflytek.ichang.service.PlaybackController;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.MediaPlayView;
import com.iflytek.ichang.views.PlaybackControlListener;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ichang.views.ShareDialog;
import com.iflytek.ichang.views.WorksDetailHeader;
import com.iflytek.ichang.views.dialog.FlowerGiftDialog;
import com.iflytek.share.SocialShareHelper;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

public class WorksDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {
	private ImageView backgroundImage;

	private ListView commentListView;
	private ImageView backButton;
	private TextView titleView, chorusButton;
	FrameLayout detailContainer;
	MediaPlayView mediaPlayView;
	private View loadingView, giftButton, commentButton, recommendButton;

	RelativeLayout rootLayout;
	View bottomBar;
	WorksDetailHeader headerView;
	CommentTitleInfo commentTitle;
	List<Object> dataList;
	MultiTypeAdapter adapter;
	ListFooterAdapterHelper pageStateView;
	WorksInfo worksInfo;
	String worksUuid;
	View flowerView;
	TextView flowerCountView;
	AnimationSet flowerAnimation;
	int pageIndex = 1;
	boolean isMvLayout = false;
	int sendFlowerCount = 0;
	private FlowerGiftDialog giftDialog;
	int tempCounter = 0;
	private boolean autoPlay = true;
	boolean uuidChanged = false;
	boolean workChanged = false;
	boolean commentAdded = false;
	boolean showBottomBar = true;
	private ShareDialog shareHelper;
	private List<String> giftIds;

	int maskAlpha;

	/**
	 * Takes the application context from an Activity or Fragment caller. A null caller, or any
	 * other type, gives a null intent, and the start methods then launch nothing.
	 */
	private static Intent buildIntent(Object caller) {
		Context context = null;
		if (caller == null) {
			context = null;
		} else if (caller instanceof Activity) {
			context = ((Activity) caller).getApplicationContext();
		} else if (caller instanceof Fragment) {
			context = ((Fragment) caller).getActivity().getApplicationContext();
		}
		Intent intent = null;
		if (context != null) {
			intent = new Intent(context, WorksDetailsActivity.class);
		}
		return intent;
	}

	private static void launchIntent(Object caller, Intent intent, int requestCode) {
		// A request code of -1 means a plain start with NEW_TASK and CLEAR_TOP, which closes
		// activities above an existing instance of this screen in its task. Any other code starts
		// for result without those flags. Callers that are neither Activity nor Fragment launch
		// nothing.
		if (-1 == requestCode) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (caller instanceof Activity) {
				((Activity) caller).startActivity(intent);
			} else if (caller instanceof Fragment) {
				((Fragment) caller).startActivity(intent);
			}
		} else {
			if (caller instanceof Activity) {
				((Activity) caller).startActivityForResult(intent, requestCode);
			} else if (caller instanceof Fragment) {
				((Fragment) caller).startActivityForResult(intent, requestCode);
			}
		}
	}

	/**
	 * 从指定的activity或者fragment跳转到此activity
	 * 
	 * @param owner
	 *            此activity的开启者(可以是ativity或者fragment)
	 * 
	 * @param workUuid
	 *            该作品的uuid
	 */
	public static void start(Object owner, String workUuid) {
		// Defaults: auto-play on, entry animation on, no result expected.
		startWithAutoPlay(owner, workUuid, true, -1);
	}

	/**
	 * 从指定的activity或者fragment跳入到此activity，并且不构造进入动画
	 */
	public static void startWithoutAnimation(Object owner, String workUuid) {
		// Same as start except that the animation flag is false.
		startWithOptions(owner, workUuid, true, false, -1);
	}

	/**
	 * 从指定的activity或者fragment跳入到此activity，并且打开后不自动播放
	 * 
	 * @param owner
	 *            此activity的开启者(可以是ativity或者fragment)
	 * @param workUuid
	 *            作品的uuid
	 */
	public static void startWithoutAutoPlay(Object owner, String workUuid) {
		startWithAutoPlay(owner, workUuid, false, -1);
	}

	/**
	 * 从指定的activity或者fragment启动此activity，携带requestCode参数
	 * 
	 * @param owner
	 *            此activity的开启者(可以是ativity或者fragment)
	 * @param workUuid
	 *            作品的uuid
	 * @param requestCode
	 *            打开此activity携带的request code
	 */
	public static void startForResult(Object owner, String workUuid, int requestCode) {
		// Passing -1 as requestCode falls back to a plain start in launchIntent, with no result
		// delivered.
		startWithAutoPlay(owner, workUuid, true, requestCode);
	}

	/**
	 * 从指定的activity或者fragment跳入
	 * 
	 * @param owner
	 *            此activity的开启者(可以是ativity或者fragment)
	 * @param workUuid
	 *            作品的uuid
	 * @param autoPlay
	 *            是否打开后自动播放
	 * @param requestCode
	 *            打开此acivity携带的request code
	 */
	private static void startWithAutoPlay(Object owner, String workUuid, boolean autoPlay,
			int requestCode) {
		startWithOptions(owner, workUuid, autoPlay, true, requestCode);
	}

	/** 从指定的activity或者fragment跳入到此activity */
	private static void startWithOptions(Object owner, String workUuid, boolean autoPlay,
			boolean hasAnimation, int requestCode) {
		Intent intent = buildIntent(owner);
		if (intent != null) {
			Bundle bundle = new Bundle();
			// These keys must match the ones getLayoutId reads.
			bundle.putString("uuid", workUuid);
			bundle.putBoolean("isAutoPlay", autoPlay);
			bundle.putBoolean("hasAnimation", hasAnimation);
			intent.putExtras(bundle);
			launchIntent(owner, intent, requestCode);
		}
	}

	/**
	 * 从指定的activity或者fragment跳转到此activity，并同时指定要显示的WorksInfo
	 * 
	 * @param owner
	 *            此activity的开启者(可以是ativity或者fragment)
	 * @param works
	 *            要显示的WorksInfo
	 */
	public static void startWithInfo(Object owner, WorksInfo works) {
		Intent intent = buildIntent(owner);
		if (intent != null) {
			Bundle bundle = new Bundle();
			// Only the work is stored. getLayoutId then uses its defaults (auto-play true,
			// animation on) and takes the uuid from the work.
			bundle.putSerializable("WorksInfo", works);
			intent.putExtras(bundle);
			launchIntent(owner, intent, -1);
		}
	}

	@Override
	protected final int getLayoutId() {
		// Without extras, worksUuid stays null and autoPlay stays true.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			worksUuid = bundle.getString("uuid");
			autoPlay = bundle.getBoolean("isAutoPlay", true);
			worksInfo = (WorksInfo) bundle.getSerializable("WorksInfo");
			if (null != worksInfo) {
				// A passed WorksInfo overrides any separate uuid extra.
				worksUuid = worksInfo.uuid;
			}
			if (!bundle.getBoolean("hasAnimation", true)) {
				// Zero for both transition resources turns off the entry animation.
				this.overridePendingTransition(0, 0);
			}
		}
		// Window features must be requested before content is set, which is why this runs here
		// with the layout id.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		return R.layout.activity_work_details;
	}

	@Override
	protected final void initViews() {
		detailContainer = (FrameLayout) this.findView(R.id.detail_container);
		mediaPlayView = (MediaPlayView) this.findView(R.id.media_view);
		// inflate从布局文件中实例化各个View
		commentListView = (ListView) this.findView(R.id.list_view);

		backButton = (ImageView) this.findView(R.id.back);
		titleView = (TextView) this.findView(R.id.title);
		chorusButton = (TextView) this
				.findView(R.id.chorus_join_button); // 一键合唱或者主播按钮，默认不显示
		bottomBar = findViewById(R.id.bottom_bar);
		rootLayout = (RelativeLayout) findView(R.id.root_layout);
		chorusButton.setVisibility(View.GONE);
		loadingView = findViewById(R.id.loading);// loading的时候显示的加载界面
		giftButton = findViewById(R.id.gift_button);
		commentButton = findViewById(R.id.comment_button);
		recommendButton = findViewById(R.id.recommend_buttom);

		backgroundImage = (ImageView) findView(R.id.top_mask);

		flowerView = findViewById(R.id.gift_animation);
		flowerCountView = (TextView) findView(R.id.flower_count);
		// The top mask starts fully transparent, and setMaskAlpha changes it later.
		CommonUtils.setImageViewAlpha(backgroundImage, 0);
		backgroundImage.invalidate();
		MobclickAgent.onEvent(IchangApplication.getInstance(), "T001");
		// Turns off auto-advance on the shared playback controller while this page is in use.
		PlaybackController.getInstance().disableAutoAdvance();
	}

	@Override
	protected final void loadData() {
		dataList = new ArrayList<Object>();
		giftIds = new ArrayList<String>();
		adapter = new MultiTypeAdapter(context, dataList);
		adapter.registerTypeAt(R.layout.comment_info_item, CommentItemHolder.class,
				new Object[] { giftIds });
		adapter.registerTypeAt(R.layout.comment_title_item, CommentTitleHolder.class, new Object[0]);

		headerView = new WorksDetailHeader(context);
		// Passing false makes the header unselectable, so it gets no item clicks.
		commentListView.addHeaderView(headerView, null, false);
		headerView.getMediaPlayView().setControlListener(new ShowHideListener(this));
		pageStateView = new ScrollDispatcher(new WorksActionListener(this))
				.createListViewHelper(
						commentListView, adapter, new WorksDetailsScrollListener(this));
		pageStateView.setFooterClickListener(new DetailsClickListener(this));

		commentListView.setOnItemClickListener(new CommentItemClickListener(this));
		commentListView.setAdapter(adapter);
		boolean hasDetailsShown = false;
		// Details come from the first source that works: a WorksInfo from the intent, then the
		// work now playing if its uuid matches and its cover type is "song", and otherwise a
		// showMVDetail request.
		if (worksInfo != null) {
			showWorksInfo(worksInfo);
			showContent();
			hasDetailsShown = true;
		} else {
			PlayBroadcaster.getInstance();
			WorksInfo curPlayingInfo = PlaybackController.getInstance().getCurrentWorks();
			if (null != curPlayingInfo && curPlayingInfo.uuid.equals(worksUuid)
					&& "song".equals(curPlayingInfo.coverType)) {
				showWorksInfo(curPlayingInfo);
				showContent();
				hasDetailsShown = true;
			}
		}
		if (!hasDetailsShown) {
			// 展示作品详情
			HttpRequest request = new HttpRequest("showMVDetail");
			request.put("uuid", worksUuid);
			request.setSendRaw(true);
			ApiClient.sendRequest(context, request, new WorksInfoCallback(this));

		}
		// The first comment page is always requested, however the details were found.
		pageStateView.setState(LoadStatus.load);
		// 展示作品评论
		HttpRequest commentsRequest = new HttpRequest(ApiUrls.commentPraiseListApi);
		// The first page uses the praise-list API with "uuid"; loadMoreComments uses "listComment"
		// with "rid".
		commentsRequest.put("uuid", worksUuid);
		commentsRequest.put("page", 1);
		ApiClient.sendRequest(context, commentsRequest, false, commentsCallback);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.iflytek.ichang.player.service.music.stop");
		intentFilter.addAction("com.iflytek.ichang.player.service.music.pause");
		// Stop and pause broadcasts from the player go to stopReceiver, which onDestroy
		// unregisters.
		registerReceiver(stopReceiver, intentFilter);
		ActivityStack.getInstance().finishDuplicateActivities(WorksDetailsActivity.class);
	}

	@Override
	protected final void bindListeners() {
		backButton.setOnClickListener(this);
		chorusButton.setOnClickListener(this);

		giftButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);

		recommendButton.setOnClickListener(this);
		commentListView.setOnItemLongClickListener(new WorksCommentLongClickListener(this));
		mediaPlayView.setCallback(getMediaPlayCallback());
	}

	/**
	 * For an "mv" cover type the comment list is re-added at index 0 between the bottom bar and
	 * the recommend layout, so it sits below the other children, and the mask becomes fully
	 * opaque. The work's uuid is then set to worksUuid, so later requests and results use the uuid
	 * this screen was opened with.
	 */
	void showWorksInfo(WorksInfo works) {
		if ("mv".equals(works.coverType)) {
			rootLayout.removeView(commentListView);
			isMvLayout = true;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.BELOW, R.id.bottom_bar);
			params.addRule(RelativeLayout.ABOVE, R.id.recommend_layout);
			rootLayout.addView(commentListView, 0, params);
			setMaskAlpha(255);
		}
		works.uuid = worksUuid;
		worksInfo = works;
		titleView.setText(works.name);
		headerView.setWorksInfo(works, autoPlay);

		// Chorus visibility is set only for "song", "tvMV" or any type starting with "song" (any
		// case). For other types it keeps its current state, which is GONE from initViews on the
		// first call.
		if ("song".equals(works.coverType)
				|| "tvMV".equals(works.coverType)
				|| (works.coverType != null && works.coverType.toLowerCase().startsWith("song"))) {
			if (EmptyUtils.isNotEmpty(works.sid)) {
				chorusButton.setVisibility(View.VISIBLE);// 主播或者一键合唱按钮
			} else {
				chorusButton.setVisibility(View.GONE);
			}
		}

		// The title is updated before notifyDataSetChanged so that the new text is drawn.
		updateCommentTitle(works.commentCount);
		adapter.notifyDataSetChanged();
		// This label is the text onClick checks to go to the chorus list.
		if (works.subIrc == 0 && null != works.cUser && works.cUser.uid.intValue() != 0) {
			chorusButton.setText("加入合唱");
		}
	}

	final void showContent() {
		if (null != loadingView && !isFinishing()) {
			loadingView.setVisibility(View.GONE);
			commentListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Keeps the larger of the given and stored counts. With 5 stored, a count of 8 stores 8 and
	 * shows "最新评论(8)", and a count of 3 shows 5. A count of 0 shows the prompt text while 5 stays
	 * stored. Does nothing until both worksInfo and commentTitle are set.
	 */
	synchronized void updateCommentTitle(long commentCount) {
		if (null != worksInfo && null != commentTitle) {
			if (commentCount > worksInfo.commentCount) {
				worksInfo.commentCount = commentCount;
			} else if (commentCount > 0 && commentCount < worksInfo.commentCount) {
				commentCount = worksInfo.commentCount;
			}
			if (commentCount == 0) {
				commentTitle.msg = "唱的咋样，给点评论吧~";
			} else {
				commentTitle.msg = "最新评论(" + commentCount + ")";
			}
		}
	}

	/**
	 * The same callback serves the first-page request in loadData and every loadMoreComments
	 * request.
	 */
	HttpCallback commentsCallback = new WorksCommentsCallback(this);

	/**
	 * Alpha 0 hides the bottom bar only when showBottomBar is false; any other case shows it.
	 * showWorksInfo passes 255 for a fully opaque mask.
	 */
	public final void setMaskAlpha(int alpha) {
		if (alpha == 0 && !showBottomBar) {
			bottomBar.setVisibility(View.GONE);
		} else {
			bottomBar.setVisibility(View.VISIBLE);
		}
		maskAlpha = alpha;
		CommonUtils.setImageViewAlpha(backgroundImage, alpha);
		backgroundImage.invalidate();
	}

	@Override
	public void onBackPressed() {
		// While detailContainer is visible, back does not leave the screen; it calls onPause on
		// the playback callback. That callback is null unless getMediaPlayCallback has run, which
		// bindListeners does.
		if (detailContainer.getVisibility() == View.GONE) {
			finish();
		} else {
			if (mediaPlayCallback != null) {
				mediaPlayCallback.onPause();
			}
		}
	}

	@Override
	public void finish() {
		// Playback is stopped before the result is set and the activity closes.
		headerView.stopPlayback();
		// uuidChanged takes priority and returns only the uuid. Otherwise a changed work or an
		// added comment returns the whole WorksInfo. With none of the three flags set, no result
		// is set here.
		if (uuidChanged) {
			Intent data = new Intent();
			data.putExtra("uuid", worksInfo.uuid);
			setResult(RESULT_OK, data);
		} else if (workChanged || commentAdded) {
			Intent data = new Intent();
			data.putExtra("work", worksInfo);
			setResult(RESULT_OK, data);
		}
		super.finish();
	}

	@Override
	public void onClick(View v) {
		// Back works before details load; every other button needs worksInfo.
		if (v == backButton) {
			finish();
		} else {

			if (null == worksInfo) {
				return;
			}
			if (v == chorusButton) {// 点击一键合唱或者主播按钮
				MobclickAgent.onEvent(IchangApplication.getInstance(), "T0012");
				// The label set in showWorksInfo and a "chorus_star" opusType both open the chorus
				// list and then close this screen.
				if ("加入合唱".equals(chorusButton.getText().toString())) {
					MobclickAgent.onEvent(IchangApplication.getInstance(), "JRBY_005");// 点击加入合唱
					ChorusListActivity.startFromWorks(this, worksInfo);
					finish();
				} else if ("chorus_star".equals(worksInfo.opusType)) {
					MobclickAgent.onEvent(IchangApplication.getInstance(), "JRBY_005");// 点击一键合唱
					ChorusListActivity.startFromWorks(this, worksInfo);
					finish();
				} else {
					if (worksInfo.subIrc != 0) {
						MobclickAgent.onEvent(IchangApplication.getInstance(), "JRBY_015");
					}
					// In any other case, the song for worksInfo.sid is fetched while a loading
					// dialog shows, and SongLoadCallback gets that sid.
					final String uuid = worksInfo.sid;
					showMessageDialog("加载中...", false, null);
					HttpRequest request = new HttpRequest("showSongDetail");
					request.put("uuid", uuid);
					ApiClient.sendRequest(this, request, null, new SongLoadCallback(this, uuid));
				}
			} else if (v == giftButton) {

				// Without login, this starts login and opens no dialog.
				if (!UserManager.getInstance().isLogin()) {
					UserManager.getInstance().login();
					return;
				}
				// sendFlowers sets flowerSending; while it stays true, no new gift dialog opens.
				if (flowerSending) {
					ToastUtil.showShortToast("当前正在赠送鲜花中。。。");
					return;
				}
				giftDialog = new FlowerGiftDialog(context);
				giftDialog.setSendCallback(new FlowerSendListener(this));
				giftDialog.show();

			} else if (v == commentButton) {
				if (!UserManager.getInstance().isLogin()) {
					UserManager.getInstance().login();
				} else {
					MobclickAgent.onEvent(IchangApplication.getInstance(), "T0010");
					// Request code 101 matches the branch in onActivityResult that inserts the new
					// comment.
					WorksCommentActivity.startComment(this, 101, this.worksUuid, 0);
				}
			} else if (v == recommendButton) {
				MobclickAgent.onEvent(IchangApplication.getInstance(), "T0011");
				if (UserManager.getInstance().isLogin()) {
					UserManager.getInstance().getCurUser().getId().intValue();
					int worksUid = worksInfo.uid;
				}
				RecommendWorkDynamicActivity.start(this, worksInfo);

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A GONE detailContainer means the header hosts playback. Otherwise the player is attached
		// to mediaPlayView in the container, and onPause undoes this.
		if (detailContainer.getVisibility() == View.GONE) {
			headerView.onResume();
		} else {
			mediaPlayView.attachPlayer();
			mediaPlayView.setVisibility(View.VISIBLE);
		}
		// An open gift dialog reloads its flower count on each resume.
		if (null != giftDialog) {
			giftDialog.refreshFlowerCount();
		}
		// The screen stays on only while this page is in the foreground; onPause allows it to turn
		// off again.
		CommonUtils.keepScreenOn(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (detailContainer.getVisibility() == View.GONE) {
			headerView.onPause();
		} else {
			mediaPlayView.placeholder();
			mediaPlayView.setVisibility(View.GONE);
		}
		CommonUtils.allowScreenOff(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Playback stops whenever the page is no longer visible, as well as in finish.
		headerView.stopPlayback();
	}

	@Override
	protected synchronized void onDestroy() {
		headerView.onDestroy();
		// The container player is detached only in the same visibility state in which onResume
		// attached it.
		if (detailContainer.getVisibility() == View.VISIBLE) {
			mediaPlayView.detachView();
		}
		if (null != this.shareHelper) {
			shareHelper.bindListener();
		}
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, which is why the call is wrapped.
		try {
			unregisterReceiver(stopReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
		worksInfo = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != shareHelper) {
			SocialShareHelper.handleActivityResult(requestCode, resultCode, data);
		}
		// A new comment from the comment screen is inserted right after the title row whose index
		// is 1. If no such row exists, nothing is inserted, but the count still rises: for example
		// 4 becomes 5 and the title shows "最新评论(5)".
		if (requestCode == 101 && resultCode == RESULT_OK) {
			// 评论
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				CommentInfo commentInfo = (CommentInfo) bundle.getSerializable("data");
				// Each of these must be present before the list can be changed.
				if (commentInfo != null && worksInfo != null && dataList != null && adapter != null) {
					for (int i = 0; i < dataList.size(); i++) {
						if (dataList.get(i) instanceof CommentTitleInfo) {
							CommentTitleInfo commentTitleInfo = (CommentTitleInfo) dataList.get(i);
							if (commentTitleInfo.index == 1) {
								dataList.add(i + 1, commentInfo);
								break;
							}
						}
					}
					// Setting commentAdded makes finish return the updated work.
					commentAdded = true;
					worksInfo.commentCount++;
					updateCommentTitle(worksInfo.commentCount);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	private BroadcastReceiver stopReceiver = new MusicStateReceiver(this);

	Handler handler = new HeaderVisibilityHandler(this);

	// 评论分页加载中的标记
	boolean commentsLoading = false;

	private SocializeListeners.SnsPostListener shareListener = new WorksShareListener(this);

	boolean flowerSending = false;
	private View.OnClickListener clickListener = new WorksDetailsClickListener(this);
	private PlaybackControlListener mediaPlayCallback = null;

	/**
	 * Created once and cached, so bindListeners and onBackPressed use the same instance.
	 */
	public final PlaybackControlListener getMediaPlayCallback() {
		if (mediaPlayCallback != null) {
			return mediaPlayCallback;
		}

		mediaPlayCallback = new OrientationChangeListener(this);
		return mediaPlayCallback;
	}

	void loadMoreComments() {
		// commentsLoading is set here, and calls made while it is true are ignored.
		if (!commentsLoading) {
			commentsLoading = true;
			pageStateView.setState(LoadStatus.load);
			HttpRequest request = new HttpRequest("listComment");
			request.put("rid", worksUuid);
			// pageIndex picks the page to fetch; it starts at 1.
			request.put("page", pageIndex);
			ApiClient.sendRequest(context, request, true, commentsCallback);
		}
	}

	/**
	 * flowerSending blocks a second request. The request names worksInfo.uid as the receiver and
	 * this work's uuid as mvid, and uses the application context.
	 */
	void sendFlowers(int fromUid, long flowerCount) {
		if (!flowerSending) {
			flowerSending = true;
			HttpRequest request = new HttpRequest(ApiUrls.flowerApi);
			request.put("from", fromUid);
			request.put("to", worksInfo.uid);
			request.put("count", flowerCount);
			request.put("mvid", worksUuid);
			ApiClient.sendRequest(context.getApplicationContext(), request,
					new FlowerSendResultCallback(this, flowerCount));
		}
	}

	/**
	 * The animation is built on the first call: a 2-second scale from 40% to full size about the
	 * view centre, run with a fade from opaque to transparent, each child keeping its own
	 * interpolator. Later calls replay the same set. The flower image is loaded only on that first
	 * call.
	 */
	void showFlowerAnimation(long flowerCount) {
		flowerCountView.setText(flowerCount + "朵鲜花");
		if (flowerAnimation != null) {
			flowerView.clearAnimation();
			flowerView.startAnimation(flowerAnimation);
		} else {
			loadBitmapIntoViewById(R.id.mv_ding_flower, R.drawable.flower);
			flowerAnimation = new AnimationSet(false);
			flowerAnimation.setAnimationListener(new HeaderAnimationListener(this));
			ScaleAnimation scaleAnimation = new ScaleAnimation(0.4f, 1.0f, 0.4f, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(2000L);
			scaleAnimation.setInterpolator(new DecelerateInterpolator());
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
			alphaAnimation.setDuration(2000L);
			flowerAnimation.addAnimation(scaleAnimation);
			flowerAnimation.addAnimation(alphaAnimation);
			flowerView.clearAnimation();
			flowerView.setVisibility(View.VISIBLE);
			flowerView.startAnimation(flowerAnimation);
		}
	}

	void deleteComment(CommentInfo info) {
		// Without login, this starts login and sends nothing.
		if (!UserManager.getInstance().isLogin()) {
			UserManager.getInstance().login();
		} else {
			showMessageDialog("删除中...", true, null);
			HttpRequest request = new HttpRequest("delComment");
			request.put("uid", UserManager.getInstance().getCurUser().getId());
			request.put("uuid", info.uuid);
			ApiClient.sendRequest(context, request, new CommentDeleteCallback(this, info));
		}
	}

	/**
	 * uid and token are sent only when a user is logged in. uuids is a one-element array holding
	 * this work's uuid.
	 */
	void submitWorks() {
		showMessageDialog("提交中...", true, null);
		HttpRequest request = new HttpRequest(ApiUrls.worksSubmitApi);
		if (UserManager.getInstance().isLogin()) {
			request.put("uid", UserManager.getInstance().getCurUser().getId());
			request.put("token", UserManager.getInstance().getCurUser().getToken());
		}
		request.put("uuids", new String[] { worksUuid });
		ApiClient.sendRequest(context, request, new WorkDeleteCallback(this));
	}

	/**
	 * Sets the praise count on every comment in dataList whose uuid matches. uuid must not be
	 * null.
	 */
	public final void updateCommentPraise(String uuid, int praiseCount) {
		int count = 0;
		for (Object item : dataList) {
			if (item instanceof CommentInfo) {
				CommentInfo comment = (CommentInfo) item;
				if (uuid.equals(comment.uuid)) {
					comment.praise = praiseCount;
					count++;
				}
			}
		}
		if (count > 1) {
			adapter.notifyDataSetChanged();
		}
	}
}

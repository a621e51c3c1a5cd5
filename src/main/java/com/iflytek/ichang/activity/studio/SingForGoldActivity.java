/*
 * Runs the gold-battle screen: a header with the user's gold, remaining challenges and a challenge
 * button, above a four-row list of simulated dynamics that roll in one at a time. Each onResume
 * requests the battle info, and also reloads the dynamics when needsReload is set. The responses
 * go to the callback fields and feed showBattleInfo and showDynamics. showDynamics starts rolling
 * by posting one message to the single shared handler, and updateItems rotates the rows by pushing
 * pendingRow in at the top and dropping the bottom row. stopRolling, called from loadDynamics,
 * onPause and onDestroy, halts the scroll controller and clears every pending message and runnable
 * on that handler.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.GoldBattleDynamic;
import com.iflytek.ichang.domain.GoldBattleInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.DeviceUuid;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class SingForGoldActivity extends TitleBaseActivity implements View.OnClickListener {

	/**
	 * 金币大作战 背景图片
	 */
	ImageView headerImage;
	
	/**
	 * 金币大作战 剩余挑战次数状态
	 */
	TextView statusText;
	
	/**
	 * 金币大作战 当前的总金币数
	 */
	TextView goldText;
	
	/**
	 * 金币大作战 开始挑战
	 */
	Button challengeButton;
	
	/**
	 * 金币大作战 动态列表容器
	 */
	ViewGroup dynamicContainer;
	
	/**
	 * 金币大作战 动态列表的四行
	 */
	ViewGroup currentRow, nextRow, thirdRow, fourthRow;
	
	/**
	 * 金币大作战 要显示的模拟动态列表
	 */
	List<GoldBattleDynamic> dynamics = new ArrayList<GoldBattleDynamic>();
	
	/**
	 * 界面重新显示的时候是否需要重新加载动态
	 */
	boolean needsReload = false;
	
	/**
	 * 金币大作战的背景图片
	 */
	Bitmap bitmap;
	
	/**
	 * 金币大作战 Handler
	 */
	Handler uiHandler;
	
	/**
	 * 金币大作战的当前信息
	 */
	GoldBattleInfo battleInfo;
	
	/**
	 * 动画是否在滚动
	 */
	boolean rolling = false;
	
	/**
	 * 滚动显示的动态序号
	 */
	AtomicInteger rollCounter;
	

	/**
	 * Created once by getRollController on the shared handler; later calls only swap its listener.
	 */
	private SmoothScrollRunnable rollController;  
	
	
	/**
	 * Avatar display options with the default user logo as placeholder, used by fillRow for every
	 * row.
	 */
	private DisplayImageOptions imageOptions = CommonUtils.createDisplayOptionsSized(R.drawable.default_user_logo_img, 200);
	
	/**
	 * 动态项目高度定义
	 */
	int expandedHeight = CommonUtils.dpToPxApp(200.0F);
	
	/**
	 * Height that stopRolling gives the first row: 50 dp converted to pixels for the device
	 * density.
	 */
	int collapsedHeight = CommonUtils.dpToPxApp(50.0F);
	
	
	
	/**
	 * Passed with the gold-detail request sent from onResume.
	 */
	private HttpCallback infoCallback = new GoldBattleInfoResultCallback(this);
	
	/**
	 * 获取模拟动态的回调
	 */
	private HttpCallback dynamicsCallback = new GoldBattleDynamicResultCallback(this);
	
	/**
	 * 启动挑战的回调
	 */
	private HttpCallback challengeCallback = new GoldBattleChallengeResultCallback(this);
	
	
	
	/**
	 * Loaded once from dynamic_top_in by getRollAnimation and then reused.
	 */
	Animation rollAnimation;
	
	/**
	 * Created on demand by getRollListener and then reused.
	 */
	ScrollCallback rollListener;
	
	
	/**
	 * 清空动态列表的某一行
	 */
	void clearRow(Context context, ViewGroup row){
		// A uid of -1 is the placeholder that fillRow treats as an empty row, hiding its avatar
		// and user info.
		GoldBattleDynamic dynamic = new GoldBattleDynamic();
		dynamic.setUid(-1);
		fillRow(context, row, dynamic);
	}
	
	/**
	 * 显示获取到的模拟动态，首次加载时用最后四条重建动态列表，并开始滚动
	 */
	void showDynamics(List<GoldBattleDynamic> list){
		if(EmptyUtils.isNotEmpty(list)){
			// First load is decided before the list is replaced, so the rows are rebuilt only when
			// nothing was shown yet.
			boolean firstLoad = dynamics.isEmpty();
			dynamics.clear();
			dynamics.addAll(list);
			int size = list.size();
			if(firstLoad){
				int start;
				// Keeps at most the last four items: with 50 items start is 46, and with 3 items
				// start is 0.
				if(size - 4 < 0){
					start = 0;
				}else{
					start = size - 4;
				}
				List<GoldBattleDynamic> lastItems = dynamics.subList(start, size);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				if(EmptyUtils.isNotEmpty(lastItems)){
					// Rows are inserted at index 0 in reverse order, so lastItems.get(0) ends up
					// on top and get(3) at the bottom; each inflateRow call also overwrites
					// pendingRow, which leaves it equal to currentRow.
					dynamicContainer.removeAllViews();
					if(lastItems.size() > 3){
						GoldBattleDynamic dynamic = lastItems.get(3);
						fourthRow = inflateRow();
						dynamicContainer.addView(fourthRow, 0, params);
						fillRow(context, fourthRow, dynamic);
					}
					if(lastItems.size() > 2){
						GoldBattleDynamic dynamic = lastItems.get(2);
						thirdRow = inflateRow();
						dynamicContainer.addView(thirdRow, 0, params);
						fillRow(context, thirdRow, dynamic);
					}
					if(lastItems.size() > 1){
						GoldBattleDynamic dynamic = lastItems.get(1);
						nextRow = inflateRow();
						dynamicContainer.addView(nextRow, 0, params);
						fillRow(context, nextRow, dynamic);
					}
					GoldBattleDynamic dynamic = lastItems.get(0);
					currentRow = inflateRow();
					dynamicContainer.addView(currentRow, 0, params);
					fillRow(context, currentRow, dynamic);
					dynamicContainer.invalidate();
				}
				// The pre-decrement points the counter one item above the shown block: 50 items
				// gives 45, while 4 or fewer give -1, which blocks rolling below.
				rollCounter = new AtomicInteger(--start);
			}else{
				// On later loads the counter starts at the list size.
				rollCounter = new AtomicInteger(size);
			}
			// Rolling begins with one empty message to the shared handler; a negative counter
			// leaves the list static.
			if(!EmptyUtils.isEmpty(dynamics) && rollCounter.get() >= 0){
				rolling = true;
				getHandler(getApplicationContext()).obtainMessage().sendToTarget();
			}
		}
	}
	
	/**
	 * 显示金币总数、剩余挑战次数和挑战按钮状态
	 */
	void showBattleInfo(GoldBattleInfo info){
		int totalGold = info.getTotalGold();
		int nowTotalGold = info.getNowTotalGold();
		String goldStr;
		// With no current gold left, the total gold is shown instead of the current amount.
		if(nowTotalGold <= 0){
			goldStr = String.format(context.getResources().getString(R.string.remain_challenge_golds_empty), totalGold);
		}else{
			goldStr = String.format(context.getResources().getString(R.string.remain_challenge_golds), nowTotalGold);
		}
		SpannableString spannable;
		if(StringUtils.isAllWhitespace(goldStr)){
			spannable = null;
		}else{
			spannable = new SpannableString(goldStr);
			// The two values from findDigitRange bound the part restyled with the large red text
			// appearance.
			int[] range = StringUtils.findDigitRange(goldStr);
			spannable.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.TextAppearanceRedLarge), range[0], range[1], Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		goldText.setText(spannable);
		
		int remainCount = info.getRemainCount();
		int currentGold = info.getNowTotalGold();
		String timeText = CommonUtils.getNextTimeText();
		// Status priority: no gold first, then no remaining count, otherwise the remaining count
		// itself.
		statusText.setText(currentGold <= 0 ? String.format(context.getResources().getString(R.string.challenge_next_time_delay), timeText)
				: remainCount <= 0 ? String.format(context.getResources().getString(R.string.challenge_next_time_delay2), timeText)
				: String.format(context.getResources().getString(R.string.remain_challenge_count), remainCount));
		
		// Only the background changes here; onClick repeats the checks itself, so the button still
		// receives clicks.
		if(info.getNowTotalGold() > 0 && info.getRemainCount() > 0){
			challengeButton.setBackgroundResource(R.drawable.btn_sing4gold_start_selector);
		}else{
			challengeButton.setBackgroundResource(R.drawable.but_taozhan_disabled);
		}
	}
	
	ScrollCallback getRollListener(){
		if(rollListener == null){
			rollListener = new ScrollAnimationCallback(this);
		}
		return rollListener;
	}
	
	Animation getRollAnimation(){
		if(rollAnimation == null){
			rollAnimation = AnimationUtils.loadAnimation(context, R.anim.dynamic_top_in);
		}
		return rollAnimation;
	}
	
	/**
	 * 一分钟后执行刷新任务
	 */
	void postDelayedRefresh(){
		// Runs AutoStartRunnable after 60 000 ms on the shared handler; stopRolling removes it if
		// it is still pending.
		getHandler(getApplicationContext()).postDelayed(new AutoStartRunnable(this), 60000L);
	}
	
	/**
	 * 开启界面，把任务栈中的最上面的界面作为Context 来开启新的界面
	 */
	public static void startFromTopActivity(){
		// No activity is passed in, so the one on top of ActivityStack starts the screen.
		Activity tempActivity = ActivityStack.getInstance().peekTopActivity();
		tempActivity.startActivity(new Intent(tempActivity.getApplicationContext(), SingForGoldActivity.class));
	}
	
	public static void start(Activity context){
		context.startActivity(new Intent(context.getApplicationContext(), SingForGoldActivity.class));
	}
	
	public static void startClearTop(Activity context){
		Intent intent = new Intent(context.getApplicationContext(), SingForGoldActivity.class);
		// NEW_TASK with CLEAR_TOP reuses an instance already in the task and finishes the
		// activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_singforgold;
	}

	@Override
	protected final void initViews() {
		headerImage = (ImageView) findViewById(R.id.header_image);
		statusText = (TextView) findViewById(R.id.header_gold_status);
		goldText = (TextView) findViewById(R.id.header_gold_num);
		challengeButton = (Button) findViewById(R.id.header_gold_challenge_button);
		
		dynamicContainer = (ViewGroup) findViewById(R.id.header_gold_dynamics);
		// The four rows come from the layout; on its first load showDynamics replaces them with
		// inflated rows.
		currentRow = (ViewGroup) findViewById(R.id.header_dynamic_item1);
		nextRow = (ViewGroup) findViewById(R.id.header_dynamic_item2);
		thirdRow = (ViewGroup) findViewById(R.id.header_dynamic_item3);
		fourthRow = (ViewGroup) findViewById(R.id.header_dynamic_item4);
	}

	@Override
	protected final void loadData() {
		setTitleText("金币大作战");
		Context context = getApplicationContext();
		
		// Every row starts hidden through the uid -1 placeholder until dynamics arrive.
		GoldBattleDynamic dynamic = new GoldBattleDynamic();
		dynamic.setUid(-1);

		fillRow(context, currentRow, dynamic);
		fillRow(context, nextRow, dynamic);
		fillRow(context, thirdRow, dynamic);
		fillRow(context, fourthRow, dynamic);
		
		// 加载背景图片
		getHandler(getApplicationContext()).post(new BackgroundImageLoader(this));
	}
	
	
	
	/**
	 * 填充动态列表的某一行
	 * @param context
	 * @param row
	 * @param dynamic
	 */
	private void fillRow(Context context, ViewGroup row, GoldBattleDynamic dynamic){
		ImageView imageView = (ImageView) row.findViewById(R.id.chatItem_logo);
		ViewGroup infoBox = (ViewGroup) row.findViewById(R.id.item_user_info_box);
		TextView nameText = (TextView) row.findViewById(R.id.chatItem_userName);
		ImageView genderIcon = (ImageView) row.findViewById(R.id.genderIcon);
		ImageView vipIcon = (ImageView) row.findViewById(R.id.iv_vipIcon);
		TextView goldDynamicText = (TextView) row.findViewById(R.id.tv_nearby_user_distance);
		
		// Placeholder rows hide only the avatar and info box and skip every text update.
		if(-1 == dynamic.getUid()){
			imageView.setVisibility(View.INVISIBLE);
			infoBox.setVisibility(View.INVISIBLE);
		}else{
			imageView.setVisibility(View.VISIBLE);
			infoBox.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(dynamic.getPoster(), imageView, imageOptions);
			nameText.setText(dynamic.getUserName());
			
			/**
			 * 性别
			 */
			if("male".equals(dynamic.getGender())){
				genderIcon.setImageResource(R.drawable.male_icon_unselected);
				genderIcon.setVisibility(View.VISIBLE);
			}else if("female".equals(dynamic.getGender())){
				genderIcon.setImageResource(R.drawable.female_icon_unselected);
				genderIcon.setVisibility(View.VISIBLE);
			}else{
				genderIcon.setVisibility(View.GONE);
			}
			
			/**
			 * Vip
			 */
			if(EmptyUtils.isNotEmpty(dynamic.getLogos())){
				// The VIP icon shows only when the logos contain "vip"; empty logos hide it.
				if(dynamic.getLogos().contains("vip")){
					vipIcon.setVisibility(View.VISIBLE);
				}else{
					vipIcon.setVisibility(View.GONE);
				}
			}else{
				vipIcon.setVisibility(View.GONE);
			}
			
			
			int goldNum = dynamic.getGoldNum();
			String goldStatus = dynamic.getGoldStatus();
			
			// The random source is created lazily, on first use, and then shared by every row. The
			// value of variant, from 0 to 4, picks which message is shown.
			if(random == null){
				random = new Random(System.currentTimeMillis());
			}
			
			int variant = random.nextInt(5);
			String dynamicText = "";
			// Any status other than "ok", null included, selects the failure messages; only
			// success variant 0 shows goldNum.
			if("ok".equals(goldStatus)){
				switch(variant) {
				case 1:
					dynamicText = context.getResources().getString(R.string.singforgold_dynamic_success1);
					break;
				case 2:
					dynamicText = context.getResources().getString(R.string.singforgold_dynamic_success2);
					break;
				case 3:
					dynamicText = context.getResources().getString(R.string.singforgold_dynamic_success3);
					break;
				case 4:
					dynamicText = context.getResources().getString(R.string.singforgold_dynamic_success4);
					break;
				default:
					dynamicText = String.format(context.getResources().getString(R.string.singforgold_dynamic_success0), goldNum);
				}
			}else{
				switch(variant) {
				case 1:
					dynamicText = context.getResources().getString(R.string.singforgold_dynamic_falied1);
					break;
				case 2:
					dynamicText = context.getResources().getString(R.string.singforgold_dynamic_falied2);
					break;
				case 3:
					dynamicText = context.getResources().getString(R.string.singforgold_dynamic_falied3);
					break;
				case 4:
					dynamicText = context.getResources().getString(R.string.singforgold_dynamic_falied4);
					break;
				default:
					dynamicText = context.getResources().getString(R.string.singforgold_dynamic_falied0);
				}
			}
			
			goldDynamicText.setText(dynamicText);
			
			
			// A new listener bound to this dynamic replaces the previous one each time the row is
			// refilled.
			imageView.setOnClickListener(new PersonCenterClickListener(this, dynamic));

		}
		
	}
	
	@Override
	protected final void bindListeners() {
		leftButton.setOnClickListener(this);
		challengeButton.setOnClickListener(this);
		
		// HeaderLayoutListener is notified on every global layout pass of the dynamics container.
		dynamicContainer.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
	}

	/**
	 * 每次界面显示的时候，都重新加载一下金币数据
	 */
	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		
		// needsReload decides whether coming back to the screen also refetches the dynamics list.
		if(needsReload){
			loadDynamics();
		}
		
		HttpRequest request = new HttpRequest(ApiUrls.goldDetailApi);
		if(UserManager.getInstance().isLogin()){
			// uid is sent only for a logged-in user; otherwise the request goes out without it.
			request.put("uid", UserManager.getInstance().getCurUser().getId().intValue());
		}
		showMessageDialog("加载中...", true, null);
		ApiClient.sendRequest(this, request, infoCallback);
	}
	
	/**
	 * Set false in onResume, and true in onPause after rolling has stopped.
	 */
	boolean paused = false;
	@Override
	protected void onPause() {
		// Rolling stops before the flag is set, so queued roll messages are dropped while the
		// screen is hidden.
		stopRolling();
		paused = true;
		super.onPause();
	}

	private Handler getHandler(Context context){
		if(uiHandler == null){
			// Lazily creates one handler on the main looper; roll messages, the background loader
			// and the delayed refresh all share it, so one removeCallbacksAndMessages clears them
			// all.
			uiHandler = new DynamicMessageHandler(this, context.getMainLooper());
		}
		return uiHandler;
	}
	
	
	SmoothScrollRunnable getRollController(ScrollCallback listener){
		if(rollController == null){
			// A null listener, as passed by stopRolling and onDestroy, replaces the current
			// listener on the cached controller.
			rollController = new SmoothScrollRunnable(getHandler(getApplicationContext()), listener);
		}else{
			rollController.setListener(listener);
		}
		return rollController;
	}
	
	/**
	 * 检查动态列表是否是有更新
	 * 有更新则更新UI
	 */
	final void updateItems(){
		// Acts only when pendingRow carries a GoldBattleDynamic as its tag; clearing the tag first
		// makes a repeated call do nothing.
		GoldBattleDynamic dynamic = (GoldBattleDynamic) pendingRow.getTag();
		if(dynamic != null){
			pendingRow.setTag(null);
			/**
			 * 移除最后一行，其余各行依次后移，新的一行放在最前面
			 */
			dynamicContainer.removeView(fourthRow);
			// After the bottom row is removed, the references shift down one slot, and pendingRow
			// becomes the top row, filled with the tagged dynamic.
			fourthRow = thirdRow;
			thirdRow = nextRow;
			nextRow = currentRow;
			currentRow = pendingRow;
			fillRow(context, currentRow, dynamic);
			LogUtils.logInfo("goldd", "updateItems---" + dynamic.getUid());
		}
	}
	
	
	private ViewGroup pendingRow;
	final ViewGroup inflateRow(){
		// Inflated without a parent, so the caller adds the row to dynamicContainer; the row is
		// also kept as pendingRow for updateItems.
		pendingRow = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.activity_singforgold_dynamic_item_row, null);
		return pendingRow;
	}

	private Random random;
	
	/**
	 * 加载头部要显示的模拟动态
	 */
	final void loadDynamics() {
		// Stopping first settles any rolled row and drops queued roll messages before the new list
		// arrives.
		stopRolling();
		
		HttpRequest request = new HttpRequest(ApiUrls.goldTrendApi);
		request.put("page", 1);
		// Asks for the first 50 dynamics; on first load showDynamics shows the last four of them.
		request.put("limit", 50);
		ApiClient.sendRequest(context, request, dynamicsCallback);
	}
	
	@Override
	protected synchronized void onDestroy() {
		// The image is cleared before the bitmap is recycled, so the view never draws a recycled
		// bitmap.
		headerImage.setImageBitmap(null);
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
		// Stops the controller directly, because stopRolling does so only while rolling is set.
		getRollController(null).stop();
		
		currentRow.clearAnimation();
		stopRolling();
		dismissDialog();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.base_title_left_btn:
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "JB003");
				finish();
				break;
			case R.id.header_gold_challenge_button:
				boolean log = UserManager.getInstance().isLogin();
				if(log){
					MobclickAgent.onEvent(IchangApplication.getAppContext(), "JB002");
					// -1 is read when no time is stored, so the spacing test passes for any
					// service time above 29.
					long lastUsed = PreferenceHelper.getInstance(context).getLong("last_gold_battle_challenge_time", -1L);
					long now = CommonUtils.getServiceTime();
					// While battleInfo is still null, before the info response, a click does
					// nothing.
					if(battleInfo != null) {
						// Checks run in this order: remaining count, at least 10 gold, a song list
						// id, then more than 30 units of service time since the stored challenge
						// time.
						if(battleInfo.getRemainCount() <= 0) {
							ToastUtil.showShortToast(R.string.singforgold_daycount_used);
						}else if(battleInfo.getNowTotalGold() < 10) {
							ToastUtil.showShortToast(R.string.singforgold_gold_not_enough);
						}else if(!StringUtils.isNotBlank(battleInfo.getSongListId())) {
							ToastUtil.showShortToast(R.string.singforgold_song_not_enough);
						}else if(now - lastUsed > 30){
							HttpRequest request = new HttpRequest(ApiUrls.goldStartApi);
							int uid = UserManager.getInstance().getCurUser().getId();
							// The device id goes out as sn and is also passed to sendRequest next
							// to the callback.
							String snCode = DeviceUuid.createDeviceUuid(this);
							request.put("uid", uid);
							request.put("sn", snCode);
							showMessageDialog("加载中...", true, null);
							ApiClient.sendRequest(context, request, snCode, challengeCallback);
						}else{
							DialogHelper.showMessageDialog(null, context.getResources().getString(R.string.singforgold_too_much_click), new String[]{"关闭"}, null, true, true, null);
						}                                                  
					}
				}else{
					// A logged-out user is sent to login and none of the checks run.
					UserManager.getInstance().login();
				}
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Logs the back event but still lets the default handling close the screen.
		if(KeyEvent.KEYCODE_BACK == keyCode){
			MobclickAgent.onEvent(IchangApplication.getAppContext(), "JB003");
		}
		
		return super.onKeyDown(keyCode, event);
	}

	private void stopRolling(){
		if(rolling){
			rolling = false;
			getRollController(null).stop();
			// The first child of the container is reset to collapsedHeight before updateItems
			// applies any pending row.
			ViewGroup vg = (ViewGroup) dynamicContainer.getChildAt(0);
			ViewGroup.LayoutParams params = vg.getLayoutParams();
			params.height = collapsedHeight;
			vg.setLayoutParams(params);
			
			LogUtils.logInfo("goldd", "stopRollingTask..." );
			updateItems();
			
		}
		// Runs even when not rolling, dropping every queued message and runnable, including the
		// 60-second refresh.
		if(uiHandler != null){
			uiHandler.removeCallbacksAndMessages(null);
		}
	}
}

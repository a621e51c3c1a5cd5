/*
 * Runs the personal-center tab: it binds the profile header, count rows and entry layouts, then
 * shows either the login prompt or the current user's avatar, nickname, gender, VIP mark and
 * counters. initData creates the main-looper handler, caches the login flag and draws the first
 * state. onResume resyncs that flag, refreshes the local works count, decides from the "invite"
 * service config whether the activity entry is shown, and may request fresh user details. The
 * response listener and the user-state listener both hold this fragment and call back into its
 * package-private helpers. Most entry clicks open a screen when logged in and start login
 * otherwise.
 */
package com.iflytek.ichang.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.ActDetailActivity;
import com.iflytek.ichang.activity.find.FindFriendsActivity;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.activity.setting.SystemSettingActivity;
import com.iflytek.ichang.activity.studio.FlowerAccountActivity;
import com.iflytek.ichang.activity.studio.LocalRecordActivity;
import com.iflytek.ichang.activity.user.FollowsListActivity;
import com.iflytek.ichang.activity.user.MyFavoriteActivity;
import com.iflytek.ichang.activity.user.MyGoldAccountActivity;
import com.iflytek.ichang.activity.user.MyPhotoActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.activity.user.PersonWorksActivity;
import com.iflytek.ichang.activity.user.UserTaskActivity;
import com.iflytek.ichang.domain.ActivityInfo;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.ViewUtil;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.iflytek.ttk.chang.ServiceConfig;
import com.umeng.analytics.MobclickAgent;

public class PersonCenterFragment extends BaseFragment implements View.OnClickListener {
	private ViewGroup			loginLayout;
	private ViewGroup			userLayout;
	private ViewGroup			worksLayout;
	private ViewGroup			localRecordLayout;
	private ViewGroup			favoriteLayout;
	private ViewGroup			photoLayout;
	private ViewGroup			taskLayout;
	private ViewGroup			flowerLayout;
	private ViewGroup			goldLayout;
	private ViewGroup			followsLayout;
	private ViewGroup			fansLayout;
	private ViewGroup			settingsLayout;
	private ViewGroup			activityLayout;
	/**
	 * Parsed again from the "invite" service config on every resume. When parsing yields null, the
	 * activity entry is hidden.
	 */
	private ActivityInfo		activityInfo;
	private Button				loginButton;
	private ImageView			avatarImage;
	private TextView			nicknameText, taskTipText;
	TextView					findFriendsTipText;
	private ImageView			genderImage;
	private ImageView			vipImage;
	private ImageView			activityBadgeImage;
	private TextView			mvCountText;
	private TextView			worksCountText;
	private TextView			localRecordCountText;
	private TextView			favorCountText;
	private TextView			flowerCountText;
	private TextView			goldCountText;
	private TextView			followCountText;
	private TextView			fansCountText;
	private TextView			taskAwardCountText;
	private TextView			messageCountText;
	private Button				findFriendsButton;

	/**
	 * Placeholder options for the avatar, so an empty or failed poster load still shows the small
	 * default avatar.
	 */
	private DisplayImageOptions	defaultAvatar	= CommonUtils.createDisplayOptions(R.drawable.default_avatar_small);
	/**
	 * Starts at 0, so in onResume the throttle test passes for any service time above 10 until
	 * this value changes.
	 */
	long						lastRequestTime	= 0L;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_person_center;
	}

	@Override
	protected void initViews() {
		// initData and initListeners dereference these fields, so this lookup has to be done
		// before either of them runs.
		loginLayout = (ViewGroup) findView(R.id.loginLayout);
		userLayout = (ViewGroup) findView(R.id.userLayout);
		worksLayout = (ViewGroup) findView(R.id.worksLayout);
		localRecordLayout = (ViewGroup) findView(R.id.localRecordLayout);
		favoriteLayout = (ViewGroup) findView(R.id.favoriteLayout);
		photoLayout = (ViewGroup) findView(R.id.photoLayout);
		taskLayout = (ViewGroup) findView(R.id.taskLayout);
		flowerLayout = (ViewGroup) findView(R.id.flowerLayout);
		goldLayout = (ViewGroup) findView(R.id.goldLayout);
		followsLayout = (ViewGroup) findView(R.id.followsLayout);
		fansLayout = (ViewGroup) findView(R.id.fansLayout);
		settingsLayout = (ViewGroup) findView(R.id.settingsLayout);
		loginButton = (Button) findView(R.id.loginButton);
		avatarImage = (ImageView) findView(R.id.iv_user_icon);
		nicknameText = (TextView) findView(R.id.nicknameText);
		genderImage = (ImageView) findView(R.id.genderImage);
		vipImage = (ImageView) findView(R.id.vipImage);
		mvCountText = (TextView) findView(R.id.mvCountText);
		worksCountText = (TextView) findView(R.id.worksCountText);
		localRecordCountText = (TextView) findView(R.id.localRecordText);
		favorCountText = (TextView) findView(R.id.favoriteText);
		taskTipText = (TextView) findView(R.id.taskTipText);
		flowerCountText = (TextView) findView(R.id.flowerCountText);
		goldCountText = (TextView) findView(R.id.goldCountText);
		followCountText = (TextView) findView(R.id.followCountText);
		fansCountText = (TextView) findView(R.id.fansCountText);
		settingsLayout = (ViewGroup) findView(R.id.settingsLayout);
		taskAwardCountText = (TextView) findView(R.id.taskAwardCountText);
		messageCountText = (TextView) findView(R.id.messageCountText);
		activityLayout = (ViewGroup) findView(R.id.activityLayout);
		activityBadgeImage = (ImageView) findView(R.id.tvActivityBadge);
		findFriendsButton = (Button) findView(R.id.fragment_rank_common_button);
		findFriendsTipText = (TextView) findView(R.id.findFriendsTip);

	}

	@Override
	protected void initData() {
		((TextView) findView(R.id.fragment_rank_common_text)).setText("我的");
		findFriendsButton.setBackgroundResource(R.drawable.lx_icon_findfrindes);
		findFriendsButton.setVisibility(View.VISIBLE);
		findFriendsTipText.setVisibility(View.GONE);
		// Bound to the main looper; onDestroy clears its pending callbacks and messages.
		handler = new PersonCenterHandler(this, Looper.getMainLooper());
		isLogin = UserManager.getInstance().isLogin();
		// Calls updateLoginState directly: checkLoginState would see the flag it just stored as
		// unchanged and would draw nothing.
		updateLoginState(isLogin);
	}

	@Override
	protected void initListeners() {
		loginButton.setOnClickListener(this);
		userLayout.setOnClickListener(this);
		worksLayout.setOnClickListener(this);
		localRecordLayout.setOnClickListener(this);
		favoriteLayout.setOnClickListener(this);
		photoLayout.setOnClickListener(this);
		taskLayout.setOnClickListener(this);
		flowerLayout.setOnClickListener(this);
		goldLayout.setOnClickListener(this);
		followsLayout.setOnClickListener(this);
		fansLayout.setOnClickListener(this);
		settingsLayout.setOnClickListener(this);
		activityLayout.setOnClickListener(this);
		findFriendsButton.setOnClickListener(this);
		// Paired with unRegisterUserState in onDestroy, so the manager drops this listener, which
		// holds this fragment.
		UserManager.getInstance().registerUserState(userStateListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The works row counts recordings kept on the device, capped for display, e.g. 1200 shows
		// "999+".
		int worksCount = WorksManager.getInstance().getLocalWorks().size();
		setCountText(worksCountText, worksCount, true);

		// Resync first, so a login or logout done on another screen is reflected before the
		// isLogin branch below reads the flag.
		checkLoginState();
		activityInfo = JsonUtils.parseObject(ServiceConfig.getServiceConfig("invite"), ActivityInfo.class);
		if (activityInfo != null) {
			long beginTime = activityInfo.beginTime;
			long endTime = activityInfo.endTime;
			long time = CommonUtils.getServiceTime();
			// The entry shows only inside the inclusive window [beginTime, endTime]; with begin
			// 100 and end 200, a time of 200 still shows it. Inside the window, a logo value of
			// exactly 1 adds the badge.
			if (time >= beginTime && time <= endTime) {
				activityLayout.setVisibility(View.VISIBLE);
				if (1 == activityInfo.logo) {
					activityBadgeImage.setVisibility(View.VISIBLE);
				} else {
					activityBadgeImage.setVisibility(View.GONE);
				}
			} else
				activityLayout.setVisibility(View.GONE);
		} else
			activityLayout.setVisibility(View.GONE);
		if (isLogin) {
			User user = UserManager.getMyUserInfo();
			// Casts the host to HomeActivity, so this fragment must be hosted by it.
			int dynamicsCount = ((HomeActivity) getHostActivity()).getDynamicsCount();// 动态消息数量
			updateMessageCount(dynamicsCount);
			// New dynamics always trigger a detail request. Without any, a request goes out only
			// when more than 10 units of service time have passed since lastRequestTime.
			if (dynamicsCount > 0) {
				requestUserDetails();
			} else {
				if (CommonUtils.getServiceTime() - lastRequestTime > 10) {
					requestUserDetails();
				}
			}
			// Draws the cached profile at once, so the screen is filled while the request is still
			// pending.
			updateUserInfo(user);
		}
		// The flag is stored before the bubble appears, so the tip is shown at most once for as
		// long as the preference is kept.
		if (PreferenceHelper.getInstance().getBoolean("person_center_find_friend_tip_is_shown", false) == false) {
			PreferenceHelper.getInstance().putBoolean("person_center_find_friend_tip_is_shown", true);
			ViewUtil.setBubbleBackground(findFriendsTipText, findFriendsButton, CommonUtils.dpToPxApp(5));
			findFriendsTipText.setVisibility(View.VISIBLE);
			Animation showAnim = AnimationUtils.loadAnimation(getAppContext(), R.anim.anim_rotate_scale_show);
			findFriendsTipText.startAnimation(showAnim);
			// Handler() binds to the looper of the calling thread, here the main thread; the
			// runnable hides the tip after 5000 ms.
			new Handler().postDelayed(new PersonCenterHideViewRunnable(this), 5000);
		}
	}

	/** 刷新消息数量与任务信息 */
	public final void refreshUserInfo() {
		// Unlike onResume, there is no throttled request when the count is 0, and only the task
		// rows are redrawn, not the whole profile.
		if (isLogin) {
			User user = UserManager.getMyUserInfo();
			int dynamicsCount = ((HomeActivity) getHostActivity()).getDynamicsCount();// 动态消息数量
			updateMessageCount(dynamicsCount);
			if (dynamicsCount > 0) {
				requestUserDetails();
			}
			updateTaskInfo(user);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// A null token removes every pending callback and message, so none runs against this
			// destroyed fragment.
			handler.removeCallbacksAndMessages(null);
		}
		UserManager.getInstance().unRegisterUserState(userStateListener);
	}

	@Override
	public void onClick(View view) {
		// Every branch compares the clicked view by identity with the fields bound in initViews; a
		// view not listed here does nothing.
		if (view == loginButton) {
			// Clicking while already logged in does nothing.
			if (!isLogin) {
				UserManager.getInstance().login();
			}
		} else if (view == userLayout) {// 用户资料
			// When logged out this entry does nothing, unlike the rows below, which start login
			// instead.
			if (isLogin) {
				PersonCenterActivity.open(getHostActivity(), UserManager.getMyUserInfo().getId());
			}
		} else if (view == worksLayout) {// 我的作品
			if (isLogin) {
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "C004");
				PersonWorksActivity.startWorks(getHostActivity());
			} else {
				UserManager.getInstance().login();
			}
		} else if (view == localRecordLayout) {// 本地录音
			// Local recordings and settings open whether or not the user is logged in.
			MobclickAgent.onEvent(IchangApplication.getAppContext(), "C003");
			LocalRecordActivity.start(getHostActivity());
		} else if (view == favoriteLayout) {// 我的收藏
			if (isLogin) {
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "WD_001");
				MyFavoriteActivity.launch(getHostActivity());
			} else {
				UserManager.getInstance().login();
			}
		} else if (view == photoLayout) {// 我的照片
			MobclickAgent.onEvent(IchangApplication.getAppContext(), "C005");
			if (isLogin) {
				MyPhotoActivity.start(getHostActivity(), UserManager.getMyUserInfo().getId());
			} else {
				UserManager.getInstance().login();
			}
		} else if (view == taskLayout) {// 新手任务
			if (isLogin) {
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "C0015");
				UserTaskActivity.start(getHostActivity());
			} else {
				UserManager.getInstance().login();
			}
		} else if (view == flowerLayout) {// 鲜花账户
			if (isLogin) {
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "C0012");
				FlowerAccountActivity.start(getHostActivity());
			} else {
				UserManager.getInstance().login();
			}
		} else if (view == goldLayout) {
			if (isLogin) {
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "C0012");
				MyGoldAccountActivity.launch(getHostActivity());
			} else {
				UserManager.getInstance().login();
			}
		} else if (view == followsLayout) {
			if (isLogin) {
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "WDGZ001");
				FollowsListActivity.start(this, UserManager.getMyUserInfo().getId());
			} else {
				UserManager.getInstance().login();
			}
		} else if (view == fansLayout) {
			if (isLogin) {
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "WDFS001");
				FollowsListActivity.startFans(this, UserManager.getMyUserInfo().getId());
			} else {
				UserManager.getInstance().login();
			}
		} else if (view == settingsLayout) {
			MobclickAgent.onEvent(IchangApplication.getAppContext(), "C001");
			SystemSettingActivity.start(getHostActivity());
		} else if (view == activityLayout) {// 我的活动
			// Reads the live login state instead of the cached isLogin. When logged in, the detail
			// opens only if activityInfo was parsed; when logged out, the host HomeActivity
			// receives the call.
			if (UserManager.getInstance().isLogin()) {
				if (activityInfo != null) {
					ActDetailActivity.launch(activityInfo);
				}
			} else {
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "YQYL002");
				((HomeActivity) getHostActivity()).openActivityDetail(activityInfo, false);
			}
		} else if (view == findFriendsButton) {
			FindFriendsActivity.launch(getAppContext());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result with request code 9029 triggers the refresh, and only when the cached
		// flag says the user is logged in.
		if (Activity.RESULT_OK == resultCode && 9029 == requestCode) {
			if (isLogin) {
				requestUserDetails();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 请求用户详情 */
	private void requestUserDetails() {
		// The response is handled by the listener, which holds this fragment.
		UserManager.getInstance().requestMySelfDetails(getHostActivity(), new PersonCenterUserResponseListener(this));
	}

	/**
	 * Set in initData; onDestroy checks for null because initData may not have run.
	 */
	PersonCenterHandler						handler;
	/**
	 * Cached login flag; checkLoginState compares it with UserManager and redraws only when the
	 * two differ.
	 */
	boolean									isLogin;
	/**
	 * Created with the fragment so that the same instance is both registered and unregistered.
	 */
	private UserManager.OnUserState	userStateListener	= new PersonCenterUserStateListener(this);

	/** 清空消息数量 */
	void clearMessageCount() {
		// Passing 0 hides the badge and empties its text.
		updateMessageCount(0);
	}

	/** 重新读取登录状态并刷新界面 */
	void reloadLoginState() {
		isLogin = UserManager.getInstance().isLogin();
		updateLoginState(isLogin);
	}

	/** 处理登录状态的更改 */
	final void checkLoginState() {
		// When the flag is unchanged nothing is redrawn, so repeated resumes do not refresh the
		// header.
		if (isLogin != UserManager.getInstance().isLogin()) {
			isLogin = UserManager.getInstance().isLogin();
			updateLoginState(isLogin);
		}

	}

	private void updateLoginState(boolean loggedIn) {
		if (loggedIn) {
			loginLayout.setVisibility(View.GONE);
			userLayout.setVisibility(View.VISIBLE);
			// Toggles the layouts here, and updateUserInfo sets them again from whether it gets a
			// user, so a null current user still shows the login prompt.
			updateUserInfo(UserManager.getInstance().getCurUser());
		} else {
			loginLayout.setVisibility(View.VISIBLE);
			userLayout.setVisibility(View.GONE);
			updateUserInfo(null);
		}
	}

	void updateUserInfo(User user) {
		// A null user resets the header, shows the login prompt and blanks or zeroes every counter
		// below.
		if (null == user) {
			avatarImage.setImageResource(R.drawable.default_avatar_small);
			nicknameText.setText("");
			genderImage.setVisibility(View.GONE);
			vipImage.setVisibility(View.GONE);
			userLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
		} else {
			userLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(user.getPosterSmall(), avatarImage, defaultAvatar);
			nicknameText.setText(user.getNickname());
			// Only the exact strings "male" and "female" show an icon; any other value, or null,
			// hides it.
			if ("male".equals(user.getGender())) {
				genderImage.setImageResource(R.drawable.icon_male);
				genderImage.setVisibility(View.VISIBLE);
			} else if ("female".equals(user.getGender())) {
				genderImage.setImageResource(R.drawable.icon_female);
				genderImage.setVisibility(View.VISIBLE);
			} else {
				genderImage.setVisibility(View.GONE);
			}
			// The VIP mark needs logos to be non-empty and to contain "vip"; otherwise it is
			// hidden.
			if (EmptyUtils.isNotEmpty(user.logos)) {
				if (user.logos.contains("vip")) {
					vipImage.setVisibility(View.VISIBLE);
				} else {
					vipImage.setVisibility(View.GONE);
				}
			} else {
				vipImage.setVisibility(View.GONE);
			}
		}
		// With no user this shows "0", while the flower, gold, follow and fans rows below are set
		// to empty text.
		int photosCount = user == null ? 0 : user.photoCount;
		setCountText(localRecordCountText, photosCount, true);
		updateMvCount(user);
		updateTaskInfo(user);
		// The value is formatted as a string into the resource's pattern; the text is empty when
		// there is no user.
		String flowerAccountFormat = getHostActivity().getString(R.string.check_flower_text);
		if (user == null) {
			flowerCountText.setText("");
		} else {
			flowerCountText.setText(String.format(flowerAccountFormat, user.flower + ""));
		}
		String goldAccountFormat = getHostActivity().getString(R.string.jinbi);
		if (user == null) {
			goldCountText.setText("");
		} else {
			goldCountText.setText(String.format(goldAccountFormat, user.gold + ""));
		}
		if (user == null) {
			followCountText.setText("");
		} else {
			// Follow and fans counts are cast to int and shown uncapped, e.g. 1500 shows "1500".
			setCountText(followCountText, (int) user.followNum, false);
		}
		if (user == null) {
			fansCountText.setText("");
		} else {
			setCountText(fansCountText, (int) user.fansNum, false);
		}
		// The favourites count uses the 999 cap, e.g. 1000 shows "999+".
		int favorMvCount = user == null ? 0 : user.favorMvNum;
		setCountText(favorCountText, favorMvCount, true);
	}

	private void updateTaskInfo(User user) {
		if (null == user) {
			taskAwardCountText.setText("");
			taskAwardCountText.setVisibility(View.GONE);
			taskTipText.setText("");
		} else {
			// Pending tasks are total minus done; with 5 tasks and 3 done, the tip is formatted
			// with "2". A result of 0 or less leaves the tip empty.
			int taskAwardCount = user.getTaskAwardAvailableCount();
			int taskAcceptCount = user.getTaskCount() - user.getTaskDoneCount();
			String taskAcceptFormat = getHostActivity().getResources().getString(R.string.xsrw_task_count_tip);
			// The award badge appears only for a positive count of awards still available.
			if (taskAwardCount <= 0) {
				taskAwardCountText.setText("");
				taskAwardCountText.setVisibility(View.GONE);
			} else {
				taskAwardCountText.setVisibility(View.VISIBLE);
				taskAwardCountText.setText(taskAwardCount + "");
			}
			if (taskAcceptCount <= 0) {
				taskTipText.setText("");
			} else {
				taskTipText.setText(String.format(taskAcceptFormat, taskAcceptCount + ""));
			}
		}
	}

	/** 作品数：MV 数与合唱数之和 */
	void updateMvCount(User user) {
		// E.g. 800 MVs and 300 choruses give 1100, shown as "999+"; a null user shows "0".
		int mvCount = (user == null ? 0 : user.mvCount + user.chorusSongCount);
		setCountText(mvCountText, mvCount, true);
	}

	/** 更新消息数量 */
	private void updateMessageCount(int dynamicsCount) {
		if (dynamicsCount <= 0) {
			// Touches the view only when its visibility must change, except that a positive count
			// always rewrites the text.
			if (View.GONE != messageCountText.getVisibility()) {
				messageCountText.setText("");
				messageCountText.setVisibility(View.GONE);
			}
		} else {
			if (messageCountText.getVisibility() != View.VISIBLE) {
				messageCountText.setVisibility(View.VISIBLE);
			}
			messageCountText.setText(dynamicsCount + "");
		}
	}

	/**
	 * The cap applies only when percent is true and value is above 999: 999 shows "999", 1000
	 * shows "999+", and 1000 with percent false shows "1000". Negative values are printed as they
	 * are.
	 */
	private static void setCountText(TextView countText, int value, boolean percent) {
		if (value > 999 && percent)
			countText.setText("999+");
		else
			countText.setText(value + "");
	}
}

/*
 * Shows the signed-in user's task list and a gold reward popup. Each resume and each footer tap
 * first gets the user's sign-in state, from a local cache or a server query, and then requests the
 * task list with that result. A requesting flag lets only one such chain start at a time. When a
 * task pays gold, the popup animates, and then completed tasks are reported or the list reloads.
 */
package com.iflytek.ichang.activity.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.UserTask.UserTaskType;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.StringItemHolder;
import com.iflytek.ichang.listitem.TaskItem;
import com.iflytek.ichang.listitem.UserTaskItem;
import com.iflytek.ichang.listitem.UserTaskListener;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.share.SocialShareHelper;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户任务列表页
 */
public class UserTaskActivity extends TitleBaseActivity implements UserTaskListener {
	PullToRefreshListView pullListView;
	private ListView listView;
	MultiTypeAdapter adapter;
	
	ListFooterAdapterHelper statusHelper; 
	/**
	 * Shared backing list of the adapter, holding task rows and string rows; reportCompletedTasks
	 * scans it for UserTaskItem entries.
	 */
	List<Object> items;
	View goldView;
	private TextView goldCountText;
	private TextView goldTipText;
	private AnimationSet tipAnimation;
	
	/**
	 * Set as soon as a load starts; while it is true, further loads return at once.
	 * clearRequesting resets it.
	 */
	boolean requesting;
	private UserManager userManager = UserManager.getInstance();

	/**
	 * Makes only the first resume show the footer loading state; later resumes reload silently.
	 */
	boolean firstResume = true;

	/**
	 * Lets other classes in the package run the private status load with the footer loading state
	 * shown.
	 */
	static void loadStatusShowingFooter(UserTaskActivity activity) {
		activity.loadSignInStatus(true);
	}

	static void passSignInResult(UserTaskActivity activity, boolean showStatus, User user, boolean isSign, int gold,
			int goldTomorrow) {
		activity.requestSignIn(showStatus, user, isSign, gold, goldTomorrow);
	}

	/**
	 * Resets the in-flight flag so the next load can start; it always returns false.
	 */
	static boolean clearRequesting(UserTaskActivity activity) {
		activity.requesting = false;
		return false;
	}
	
	public static void start(Context context) {
		Intent i= new Intent(context, UserTaskActivity.class);
		context.startActivity(i);
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_usertask;
	}

	@Override
	protected final void initViews() {
		pullListView = (PullToRefreshListView) findViewById(R.id.latestList);
		listView = pullListView.getRefreshableView();

		goldView = findViewById(R.id.goldView);
		goldCountText = (TextView)goldView.findViewById(R.id.goldCountText);
		goldTipText = (TextView)goldView.findViewById(R.id.goldTipText);
	}

	@Override
	protected final void loadData() {
		setTitle(R.string.userinfo_task);

		items = new ArrayList<Object>();
		adapter = new MultiTypeAdapter(this, items);
		adapter.registerTypeAt(R.layout.list_item_user_task, TaskItem.class, this);
		adapter.registerTypeAt(R.layout.string_item, StringItemHolder.class);
		
		statusHelper = new ScrollDispatcher(null).createListViewHelper(listView, adapter);
		statusHelper.setFooterClickListener(new View.OnClickListener() {		// 底部loading点击回调
			@Override
			public void onClick(View v) {
				loadSignInStatus(true);
			}
		});
		
		listView.setAdapter(adapter);
	}

	@Override
	protected final void bindListeners() {
		pullListView.setOnRefreshListener(new UserTaskRefreshListener(this));
	}
	
	@Override
	public void finish() {
		// Logs an analytics event each time the screen closes, before the normal finish.
		MobclickAgent.onEvent(IchangApplication.getAppContext(), "WDEW_001");
		super.finish();
	}
	
	@Override
	protected synchronized void onDestroy() {
		// Stops and removes any running gold animation before teardown, so it no longer runs on
		// the view.
		if (goldView != null) {
			if (goldView.getAnimation() != null) {
				goldView.getAnimation().cancel();
			}
			goldView.clearAnimation();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if (firstResume) {
			loadSignInStatus(true);
			firstResume = false;
		} else {
			loadSignInStatus(false);
		}
	}

	/**
	 * Loads the task list for the current user. It returns without acting when no one is signed in
	 * or a load is already running; showStatus decides whether the footer shows loading.
	 */
	private void loadSignInStatus(boolean showStatus) {
		final User user = userManager.getCurUser();
		if (user == null) {
			return;
		}
		
		// The flag is set before either path, so even the cached path counts as in flight until it
		// is cleared.
		if (requesting) return;
		requesting = true;
		
		if (showStatus) {
			statusHelper.setState(LoadStatus.load);
		}
		
		// 先判断缓存
		final boolean isSignInCache = userManager.isSignedInCache(user.getId());
		// With a cached sign-in record, both gold amounts come from the cache and the server
		// sign-in query is skipped.
		if (isSignInCache) {
			int gold = userManager.getSignedGoldInCache(user.getId());
			int goldTomorrow = userManager.getSignedGoldTomorrowInCache(user.getId());
			
			requestSignIn(showStatus, user, isSignInCache, gold, goldTomorrow);
			
			return;
		}
		
		// 判断用户是否已经签到
		UserManager.getInstance().getSignInfo(user.getId(), user.getToken(), new UserTaskSignCallback(this, showStatus, user));
	}

		
	/**
	 * Requests the task list; the callback gets the sign-in flag, both gold amounts, the user and
	 * showStatus.
	 */
	private void requestSignIn(final boolean showStatus, final User user,
			final boolean isSign, final int gold, final int goldTomorrow) {
		HttpRequest request = new HttpRequest(ApiUrls.taskListApi);
		request.put("uid", user.getId());
		request.put("token", user.getToken());
		request.setSendRaw(true);

		ApiClient.sendRequest(getApplicationContext(), request, new UserTaskListCallback(this, isSign, goldTomorrow, gold, user, showStatus));
	}
	
	/**
	 * Sends the types of task rows that are neither sign-in nor unknown to the task check service.
	 * Nothing is sent when no one is signed in, the list is empty or no such rows exist.
	 */
	private void reportCompletedTasks() {
		User user = UserManager.getMyUserInfo();
		if (user == null || items.isEmpty()) {
			return;
		}
		
		HttpRequest request = new HttpRequest(ApiUrls.taskCheckApi);
		request.put("uid", user.getId());
		request.put("token", user.getToken());

		List<UserTaskItem> tasks = new ArrayList<UserTaskItem>();
		List<String> taskTypes = new ArrayList<String>();
		for (final Object object : items) {
			if (!(object instanceof UserTaskItem)) {
				continue;
			}

			UserTaskItem task = (UserTaskItem)object;
			if (task.task.getUserTaskType() == UserTaskType.USER_TASK_TYPE_SIGN ||
					task.task.getUserTaskType() == UserTaskType.USER_TASK_TYPE_UNKNOWN) {
				continue;
			}

			// taskTypes and tasks grow together, so entry i of each refers to the same row.
			taskTypes.add(task.task.getUserTaskType().getValue());
			tasks.add(task);
		}
		if (taskTypes.isEmpty()) {
			return;
		}

		request.put("types", taskTypes);
		
		request.setSendRaw(false);
		
		ApiClient.sendRequest(getApplicationContext(), request, new TaskStatusCallback(this, tasks));
	}
	
	@Override
	public final void onTaskEvent(final UserTaskType taskType, final int gold) {
		goldView.clearAnimation();
		goldCountText.setText(String.valueOf(gold));
		goldTipText.setText(getString(R.string.gold_count, gold));
		goldView.setVisibility(View.VISIBLE);
		// The animation set is built once, on the first reward, and reused afterwards; its
		// listener is attached only then.
		if (tipAnimation != null) {
			goldView.startAnimation(tipAnimation);
		} else {
			// Passing false lets each child keep its own interpolator, so only the scale
			// decelerates.
			tipAnimation = new AnimationSet(false);
			tipAnimation.setAnimationListener(new GoldAnimationListener(goldView));
			// Grows from 40% to full size around the view's center while fading from opaque to
			// clear, both over 2000 ms.
			ScaleAnimation scale = new ScaleAnimation(0.4f, 1f, 0.4f, 1f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(2000);
			scale.setInterpolator(new DecelerateInterpolator());
			AlphaAnimation alpha = new AlphaAnimation(1, 0);
			alpha.setDuration(2000);
			tipAnimation.addAnimation(scale);
			tipAnimation.addAnimation(alpha);

			goldView.startAnimation(tipAnimation);
		}
		
		// A profile-info task reports completed tasks; every other type reloads the list without
		// the footer loading state.
		if (taskType == UserTaskType.USER_TASK_TYPE_USER_INFO) {
			reportCompletedTasks();
		} else {
			loadSignInStatus(false);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SocialShareHelper.handleActivityResult(requestCode, resultCode, data);
	}
}

/*
 * Shows the signed-in user's works in two ViewPager pages, each a WorksListFragment (types 1 and
 * 2). The tabs show counts from UserManager.getMyUserInfo. The right button toggles an edit mode
 * for selecting items in the current page's fragment and deleting them. updateLayout mirrors the
 * selection in the bottom bar, and handleResult sends the delete request. currentTab, set by
 * selectTab, decides which fragment each action and result goes to.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.fragment.WorksListFragment;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;
import com.iflytek.ttk.chang.R;

public class PersonWorksActivity extends AbsWorksListActivity implements
		View.OnClickListener {
	private TextView deleteText;
	/**
	 * Index 0 holds type 1 and index 1 holds type 2; they are created once and reused if loadData
	 * runs again.
	 */
	WorksListFragment[] worksFragments;
	/**
	 * Half the screen width, the width of one tab slot; a screen 1080 px wide gives 540.
	 */
	int viewportWidth;
	FrameLayout scrollContainer;
	private View myWorksTab;
	private View collabTab;
	private TextView myWorksCountText;
	private TextView chorusCountText;
	private ViewPager pager;
	private View editBar;
	private View shareButton;
	private View deleteButton;
	private ImageButton selectAllToggle;
	private ImageButton deleteIcon;
	/**
	 * Must be 0 or 1, since it indexes worksFragments.
	 */
	private int currentTab = 0;

	// moves the tab indicator along with the pager scroll
	void scrollIndicator(int position, int offsetPixels, int width) {
		// A width of 0 is skipped. A negative x moves the content right: position 1, offset 0 and
		// width 540 give scrollTo(-540, 0), which puts the cursor under the second tab. Offsets
		// during a swipe place it in between.
		if (width != 0) {
			this.scrollContainer.scrollTo(-(position * width + offsetPixels), 0);
		}
	}

	public static void startWorks(Activity activity) {
		// Without a login it only starts the login and does not open this screen.
		if (!UserManager.getInstance().isLogin())
			UserManager.getInstance().login();
		else
			activity.startActivity(new Intent(activity.getApplicationContext(),
					PersonWorksActivity.class));
	}

	public static void startWorksNewTask(Activity activity) {
		if (!UserManager.getInstance().isLogin())
			UserManager.getInstance().login();
		else {
			Intent intent = new Intent(activity.getApplicationContext(),
					PersonWorksActivity.class);
			// CLEAR_TOP removes activities above an existing instance so it comes to the front.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_person_works;
	}

	@Override
	protected final void initViews() {
		this.pager = ((ViewPager) findViewById(R.id.fragmentVp));
		this.scrollContainer = ((FrameLayout) findViewById(R.id.slide_bar));
		this.myWorksTab = findViewById(R.id.tabNormal);
		this.collabTab = findViewById(R.id.tabChorus);
		this.myWorksCountText = ((TextView) findViewById(R.id.tabNormalCount));
		this.chorusCountText = ((TextView) findViewById(R.id.tabChorusCount));
		this.editBar = findViewById(R.id.chooseAndDeleteLl);
		this.shareButton = findViewById(R.id.chooseAllLl);
		this.deleteButton = findViewById(R.id.deleteLl);
		this.selectAllToggle = ((ImageButton) findViewById(R.id.chooseCheckIb));
		this.deleteIcon = ((ImageButton) findViewById(R.id.deleteIb));
		this.deleteText = ((TextView) findViewById(R.id.deleteTv));
	}

	@Override
	protected final void loadData() {
		setTitleText("我的作品");
		this.rightButton.setText("编辑");
		this.rightButton.setPadding(0, 0, CommonUtils.dpToPxApp(10.0F), 0);

		Resources resources = this.context.getResources();
		DisplayMetrics metrics = resources
				.getDisplayMetrics();
		int margin = resources
				.getDimensionPixelSize(R.dimen.kroom_common_margin);
		this.viewportWidth = (metrics.widthPixels / 2);

		View slotView = findViewById(R.id.slide_bar_width);
		ViewGroup.LayoutParams slotParams = slotView
				.getLayoutParams();
		slotParams.width = this.viewportWidth;
		slotView.setLayoutParams(slotParams);

		View cursorView = findViewById(R.id.slide_cursor);
		ViewGroup.LayoutParams cursorParams = cursorView
				.getLayoutParams();
		// The cursor is the slot width minus the common margin on each side.
		cursorParams.width = (this.viewportWidth - margin * 2);
		cursorView.setLayoutParams(cursorParams);

		slotView.invalidate();
		if (this.worksFragments == null) {
			this.worksFragments = new WorksListFragment[2];
		}
		// Each fragment is created only when missing, so existing instances are reused by the new
		// adapter.
		if (this.worksFragments[0] == null) {
			this.worksFragments[0] = WorksListFragment.newInstance(1);
		}
		if (this.worksFragments[1] == null) {
			this.worksFragments[1] = WorksListFragment.newInstance(2);
		}
		this.pager.setAdapter(new WorksPagerAdapter(this,
				getSupportFragmentManager()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counts refresh every time the screen returns to the front.
		refreshWorkCounts();
	}

	private void refreshWorkCounts() {
		if (UserManager.getInstance().isLogin()) {
			this.myWorksCountText.setText(String
					.valueOf(UserManager.getMyUserInfo().mvCount));
			this.chorusCountText.setText(String
					.valueOf(UserManager.getMyUserInfo().chorusSongCount));
		} else {
			this.myWorksCountText.setText("0");
			this.chorusCountText.setText("0");
		}
	}

	@Override
	protected final void bindListeners() {
		this.rightButton.setOnClickListener(this);
		this.shareButton.setOnClickListener(this);
		this.deleteButton.setOnClickListener(this);
		this.myWorksTab.setOnClickListener(this);
		this.collabTab.setOnClickListener(this);
		this.pager.setOnPageChangeListener(new PersonWorksPageListener(this));
		// Highlights the first tab at start, matching currentTab 0.
		selectTab(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (RESULT_OK == resultCode) {
			// Request 4098: with no data the current page reloads, and with "picUploaded" its
			// poster for that uuid is replaced; other data is ignored. Request 11 removes the
			// returned uuid from the current page and needs a non-null intent.
			if (4098 == requestCode) {
				if (intent == null) {
					this.worksFragments[this.currentTab].refresh();
				} else if (intent.getBooleanExtra("picUploaded", false)) {
					String uuid = intent.getStringExtra("uuid");
					String netWorkPoster = intent
							.getStringExtra("netWorkPoster");
					this.worksFragments[this.currentTab].updatePoster(uuid,
							netWorkPoster);
				}
			} else if (11 == requestCode) {
				String uuid = intent.getStringExtra("uuid");
				this.worksFragments[this.currentTab].removeWork(uuid);
			}
		}
	}

	@Override
	public final void updateLayout(int checkedCount, int totalCount) {
		// Select-all shows as selected only when the list is non-empty and fully checked; 0 of 0
		// stays unselected.
		this.selectAllToggle.setSelected((checkedCount != 0)
				&& (checkedCount >= totalCount));
		if (checkedCount > 0) {
			// The count is capped at the total, so 5 checked of 3 reads "删除（3）".
			int count = checkedCount <= totalCount ? checkedCount
					: totalCount;
			this.deleteIcon.setSelected(true);
			this.deleteText.setTextColor(getResources().getColor(
					R.color.delete_choose));
			this.deleteText.setText("删除（" + count + "）");
		} else {
			this.deleteIcon.setSelected(false);
			this.deleteText.setTextColor(getResources().getColor(
					R.color.delete_unchoose));
			this.deleteText.setText("删除");
		}
	}

	@Override
	public void onClick(View view) {
		if (view == this.rightButton) {
			MobclickAgent.onEvent(IchangApplication.getAppContext(), "ZP007");
			// Flips edit mode without reporting a change, so the counts are not refreshed.
			toggleBusy(false);
		}
		else
		{
			if (view == this.shareButton) {
				// shareButton is bound to chooseAllLl and toggles select-all in the current page.
				this.worksFragments[this.currentTab].toggleSelectAll();
			} else
			{
				if (view == this.deleteButton) {
					// The current page's selected works go to the superclass's confirmDeleteWorks.
					confirmDeleteWorks(this.worksFragments[this.currentTab].getSelectedWorks());
				} else {
					if (view == this.myWorksTab)
					{
						// A tab moves the pager only when it names a different page.
						if (this.currentTab != 0)
							this.pager.setCurrentItem(0);
					}
					else if (view == this.collabTab)
					{
						MobclickAgent.onEvent(IchangApplication.getAppContext(), "JRBY_009");
						if (1 != this.currentTab)
							this.pager.setCurrentItem(1);
					}
				}
			}
		}
	}

	@Override
	public final void handleResult(String[] uuids,
			HttpCallback callback) {
		showMessageDialog("提交中...", true, null);

		// uid and token are added only when logged in. uuids go as an array, and the caller's
		// callback gets the response.
		HttpRequest request = new HttpRequest(ApiUrls.delMvApi, false);
		if (UserManager.getInstance().isLogin()) {
			request.put("uid", UserManager.getInstance().getCurUser()
					.getId());
			request.put("token", UserManager.getInstance().getCurUser()
					.getToken());
		}
		request.put("uuids", uuids);
		ApiClient
				.sendRequest(this.context, request, callback);
	}

	@Override
	public final void toggleBusy(boolean change) {
		super.toggleBusy(change);
		// Passes this.busy as the superclass leaves it after toggling.
		applyEditState(this.busy, change);
	}

	@Override
	public final void setBusy(boolean editing, boolean changed) {
		super.setBusy(editing, changed);
		applyEditState(editing, changed);
	}

	/**
	 * The fragment gets this.busy, not the editing argument. Leaving edit mode resets the delete
	 * bar through updateLayout(0, 0), and a true changed value also refreshes the tab counts.
	 */
	private void applyEditState(boolean editing, boolean changed) {
		if (editing) {
			this.editBar.setVisibility(View.VISIBLE);
			this.rightButton.setText("取消");
		} else {
			updateLayout(0, 0);
			this.editBar.setVisibility(View.GONE);
			this.rightButton.setText("编辑");
		}

		this.worksFragments[this.currentTab].deleteSelected(this.busy,
				changed);
		if (changed)
			refreshWorkCounts();
	}

	void selectTab(int tab) {
		// Values other than 0 and 1 change no highlight but are still stored.
		if (tab == 0) {
			this.myWorksTab.setSelected(true);
			this.collabTab.setSelected(false);
		} else if (tab == 1) {
			this.myWorksTab.setSelected(false);
			this.collabTab.setSelected(true);
		}
		this.currentTab = tab;
	}
}

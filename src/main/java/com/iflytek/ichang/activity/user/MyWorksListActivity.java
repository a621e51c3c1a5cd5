/*
 * Lists the logged-in user's works in a paged pull-to-refresh list, with an edit mode for picking
 * several works and deleting them. loadData builds the adapter and the footer load helper, creates
 * the main-thread handler and loads page 1. Every list response goes to the shared
 * responseCallback. Edit mode is switched through the base class's toggleBusy and setBusy, which
 * both end in applyEditAction. That method swaps the labels and edit bar and, on a delete, removes
 * works locally, lowers the cached work count and reloads. selectedWorks, keyed by uuid, decides
 * each work's isChoose flag through markSelected.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.im.PushMessageEntity;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.im.ImMessageHelper;
import com.iflytek.ichang.listitem.WorksInfoItemHolder;
import com.iflytek.ichang.service.PlayBroadcaster;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWorksListActivity extends AbsWorksListActivity {
	/**
	 * onActivityResult matches a returning result against this code to refresh a work after
	 * editing.
	 */
	public static int editRequestCode = 77;
	PullToRefreshListView pullToRefreshList;
	MultiTypeAdapter worksAdapter;
	List<WorksInfo> worksList;
	ListFooterAdapterHelper listLoader;
	private ListView listView;
	/**
	 * Passed to both the list request and the delete request.
	 */
	protected boolean needsAuth = false;
	BaseHintView hintView;
	/**
	 * Created in loadData on the main looper; clearFinishedUploads posts to it, so it must not run
	 * before loadData.
	 */
	Handler handler;
	int page = 1;
	private LinearLayout editBar;
	private LinearLayout selectAllLayout;
	private LinearLayout deleteLayout;
	private ImageButton selectAllButton;
	private ImageButton deleteButton;
	private TextView deleteText;

	static void refreshSelection(MyWorksListActivity activity, List list) {
		activity.markSelected(list);
	}

	static void reloadWorks(MyWorksListActivity activity, boolean refresh) {
		activity.loadWorks(refresh);
	}

	// Matches the loaded works against pending upload tasks and finishes those tasks.
	static void clearFinishedUploads(MyWorksListActivity activity, List list) {
		// Tasks are put in a map by uuid so each loaded work is checked with one lookup; if two
		// tasks share a uuid, the later one wins.
		if (!EmptyUtils.isEmpty(list)) {
			List<UploadTask> tasks = UploadManager.getInstance().getUploadTasks();
			if (!EmptyUtils.isEmpty(tasks)) {
				Map<String, UploadTask> taskMap = new HashMap<String, UploadTask>();
				for (UploadTask task : tasks) {
					taskMap.put(task.uuid, task);
				}
				for (WorksInfo worksInfo : (List<WorksInfo>) list) {
					if (taskMap.containsKey(worksInfo.uuid)) {
						UploadTask task = taskMap.get(worksInfo.uuid);
						// For coverType 128, the local work is kept and a runnable is posted only
						// when snsSettings is non-zero; for any other cover type, the local work
						// is deleted by uploadId.
						if (128 == task.coverType) {
							if (task.snsSettings != 0) {
								int snsSettings = task.snsSettings;
								activity.handler.post(new WorksItemRunnable(activity, worksInfo, snsSettings));
							}
						} else {
							WorksManager.getInstance().deleteWorkById(task.uploadId, true);
						}
						// In every matched case the upload record itself is removed.
						UploadManager.getInstance().deleteUpload(task.uploadId, false);
					}
				}
			}
		}
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_works_list;
	}

	@Override
	protected void initViews() {
		editBar = (LinearLayout) findViewById(R.id.id_works_edit_bar);
		selectAllLayout = (LinearLayout) findViewById(R.id.id_select_all_layout);
		deleteLayout = (LinearLayout) findViewById(R.id.id_delete_layout);
		selectAllButton = (ImageButton) findViewById(R.id.id_select_all_view);
		deleteButton = (ImageButton) findViewById(R.id.id_delete_view);
		deleteText = (TextView) findViewById(R.id.id_delete_text);
		pullToRefreshList = (PullToRefreshListView) findView(R.id.pull_list);
		listView = (ListView) pullToRefreshList.getRefreshableView();
		hintView = (BaseHintView) findView(R.id.base_hint_view);
	}

	/**
	 * Keyed by uuid, so choosing the same work twice keeps one entry.
	 */
	HashMap<String, WorksInfo> selectedWorks = new HashMap<String, WorksInfo>();

	@Override
	protected final void loadData() {
		setTitleText("我的作品");
		worksList = new ArrayList<WorksInfo>();
		worksAdapter = new MultiTypeAdapter(context, worksList);
		worksAdapter.registerTypeWithArgs(WorksInfoItemHolder.class, this, 1, new MyWorksSelectionListener(this));
		listLoader = new ScrollDispatcher(new MyWorksLoadMoreListener(this)).createListViewHelper(listView, worksAdapter);
		listLoader.setFooterClickListener(new MyWorksRetryClickListener(this));
		listView.setDividerHeight(0);
		listView.setAdapter(worksAdapter);
		// The handler must exist before loadWorks so that a fast response can post to it.
		handler = new Handler(getMainLooper());
		loadWorks(true);
		PreferenceHelper.getInstance(this).putBoolean("homepage_make_mv_tip", false);
		rightButton.setText("编辑");
		rightButton.setPadding(0, 0, CommonUtils.dpToPx(this, 10.0F), 0);
		// The edit button starts hidden.
		rightButton.setVisibility(View.GONE);
	}

	@Override
	public final void toggleBusy(boolean change) {
		super.toggleBusy(change);
		// busy is the inherited flag as super.toggleBusy has just set it.
		applyEditAction(busy, change);
	}

	@Override
	public final void setBusy(boolean busy, boolean deleteAction) {
		super.setBusy(busy, deleteAction);
		applyEditAction(busy, deleteAction);
	}

	private void applyEditAction(boolean busy, boolean deleteAction) {
		if (busy) {
			rightButton.setText("取消");
			editBar.setVisibility(View.VISIBLE);
			// The counts feed updateLayout, which sets the select-all and delete controls.
			int selectedCount = selectedWorks.size();
			int totalCount = worksList.size();
			updateLayout(selectedCount, totalCount);
		} else {
			rightButton.setText("编辑");
			editBar.setVisibility(View.GONE);
			// When leaving without a delete, the selection is dropped. On a delete it is kept so
			// the block below can remove those works.
			if (!deleteAction) {
				selectedWorks.clear();
			}
			markSelected(worksList);
		}
		if (deleteAction) {
			// There are two delete paths: several works chosen in edit mode, or one inherited
			// selectedWorksInfo when nothing is in the map.
			if (!selectedWorks.isEmpty()) {
				int deleteCount = selectedWorks.size();
				for (Map.Entry<String, WorksInfo> entry : selectedWorks.entrySet()) {
					WorksInfo worksInfo = entry.getValue();
					worksList.remove(worksInfo);
					PlayBroadcaster.getInstance();
					// Playback of a removed work is stopped by its uuid.
					PlayBroadcaster.stopIfPlaying(worksInfo.uuid);
				}
				worksAdapter.notifyDataSetChanged();
				selectedWorks.clear();
				if (UserManager.getInstance().isLogin()) {
					User user = UserManager.getMyUserInfo();
					// The cached count is lowered only when it is positive; for example, 5 works
					// with 2 deleted gives 3.
					if (user.getMvCount() > 0) {
						user.setMvCount(user.getMvCount() - deleteCount);
					}
					UserManager.getInstance().enCodeCurUserInfo();
				}
				// The list reloads from page 1 so it matches the server after the delete.
				loadWorks(true);
			} else if (selectedWorksInfo != null) {
				worksList.remove(selectedWorksInfo);
				PlayBroadcaster.getInstance();
				PlayBroadcaster.stopIfPlaying(selectedWorksInfo.uuid);
				worksAdapter.notifyDataSetChanged();
				selectedWorksInfo = null;
				if (UserManager.getInstance().isLogin()) {
					User user = UserManager.getMyUserInfo();
					if (user.getMvCount() > 0) {
						user.setMvCount(user.getMvCount() - 1);
					}
					UserManager.getInstance().enCodeCurUserInfo();
				}
				loadWorks(true);
			}
		} else {
			worksAdapter.notifyDataSetChanged();
		}
	}

	void markSelected(List<WorksInfo> worksInfos) {
		for (WorksInfo worksInfo : worksInfos) {
			// Sets isChoose for every work given, true exactly when its uuid is in selectedWorks.
			worksInfo.isChoose = selectedWorks.containsKey(worksInfo.uuid);
		}
	}

	@Override
	protected final void bindListeners() {
		pullToRefreshList.setOnRefreshListener(new MyWorksRefreshListener(this));
		hintView.setNoNetworkListener(new WorksLoadClickListener(this));
		rightButton.setOnClickListener(new WorksRefreshClickListener(this));
		selectAllLayout.setOnClickListener(new WorksSelectAllClickListener(this));
		deleteLayout.setOnClickListener(new MyWorksDeleteClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		ImMessageHelper.hasGuestbookType(5);
		PushMessageEntity.delMessage("mv");
	}

	private HttpCallback responseCallback = new MyWorksResultCallback(this);

	void loadWorks(boolean refresh) {
		// While a load is running, a new call is ignored. The uid is always the logged-in user's
		// own id.
		if (!listLoader.isLoading()) {
			if (refresh) {
				page = 1;
			}
			listLoader.setState(LoadStatus.load);
			HttpRequest request = new HttpRequest(getListAction(), needsAuth);
			request.put("uid", UserManager.getMyUserInfo().getId());
			request.put("page", page);
			// Raw sending follows the refresh flag, and only "active" works are requested.
			request.setSendRaw(refresh);
			request.put("status", new String[] { "active" });
			ApiClient.sendRequest(context, request, refresh, responseCallback);
		}
	}

	protected String getListAction() {
		// Can be overridden to list works with another action.
		return "listUserMV";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == editRequestCode) {
				// With no result data the whole list reloads; otherwise only the matching work is
				// patched in place.
				if (data == null) {
					loadWorks(true);
				} else {
					boolean picUploaded = data.getBooleanExtra("picUploaded", false);
					if (picUploaded) {
						String uuid = data.getStringExtra("uuid");
						String poster = data.getStringExtra("netWorkPoster");
						if (uuid != null) {
							for (WorksInfo w : worksList) {
								if (uuid.equals(w.uuid)) {
									// The poster fields are replaced only by a non-blank poster,
									// while pic always gets one more entry.
									if (StringUtils.isNotBlank(poster)) {
										w.posterMiddle = poster;
										w.poster = poster;
										w.posterSmall = poster;
									}
									if (w.pic == null) {
										w.pic = new ArrayList<String>();
									}
									w.pic.add("");
									break;
								}
							}
							worksAdapter.notifyDataSetChanged();
						}
					}
				}
			} else if (requestCode == 11) {
				String uuid = data.getStringExtra("uuid");
				if (uuid != null) {
					for (WorksInfo w : worksList) {
						if (uuid.equals(w.uuid)) {
							// The loop stops right after the removal, so the for-each loop never
							// continues over the changed list.
							worksList.remove(w);
							break;
						}
					}
					worksAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public final void updateLayout(int selectCount, int listSize) {
		// Select-all shows selected only when every work is chosen; for example, 3 of 5 leaves it
		// off and shows a delete count of 3. A count above the list size is capped, so 6 of 5
		// shows 5.
		boolean notAllSelected = selectCount == 0 || selectCount < listSize;
		selectAllButton.setSelected(!notAllSelected);
		if (selectCount > 0) {
			selectCount = selectCount > listSize ? listSize : selectCount;
			deleteButton.setSelected(true);
			deleteText.setTextColor(getResources().getColor(R.color.gray_dark_color));
			deleteText.setText("删除（" + selectCount + "）");
		} else {
			deleteButton.setSelected(false);
			deleteText.setTextColor(getResources().getColor(R.color.gray_light_color));
			deleteText.setText("删除");
		}
	}

	@Override
	public final void handleResult(String[] ids, HttpCallback responseCallback) {
		// The caller supplies the callback. uid and token are added only when logged in.
		showMessageDialog("提交中...", true, null);
		HttpRequest request = new HttpRequest(ApiUrls.delMvApi, needsAuth);
		if (UserManager.getInstance().isLogin()) {
			request.put("uid", UserManager.getInstance().getCurUser().getId());
			request.put("token", UserManager.getInstance().getCurUser().getToken());
		}
		request.put("uuids", ids);
		ApiClient.sendRequest(context, request, responseCallback);
	}

}

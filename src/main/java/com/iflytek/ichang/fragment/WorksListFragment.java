/*
 * Lists the logged-in user's works in a pull-to-refresh list and manages their selection and
 * deletion. Mode 2 requests songs through listUserSongApi, and any other mode requests MVs. Works
 * are loaded page by page into works, which backs the adapter, and each response goes to
 * WorksListResultCallback. Selection lives in selectedWorks keyed by uuid, and markChosen copies
 * it onto each work's isChoose flag. Deleting removes works locally, lowers the user's cached
 * count, and then reloads from page 1.
 */
package com.iflytek.ichang.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.ichang.activity.user.AbsWorksListActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.ChooseCallback;
import com.iflytek.ichang.listitem.WorksInfoItemHolder;
import com.iflytek.ichang.service.PlayBroadcaster;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WorksListFragment extends BaseFragment {
	MultiTypeAdapter adapter;
	BaseHintView hintView;
	PullToRefreshListView refreshView;
	/**
	 * Read from the type argument and defaults to 1 when there are no arguments; 2 selects the
	 * song request and the chorus count, and 1 selects the MV count.
	 */
	int mode = 1;
	/**
	 * Page for the next loadWorks call; it is set back to 1 before each full reload.
	 */
	int page = 1;
	ListFooterAdapterHelper loader;
	List<WorksInfo> works = new ArrayList();
	/**
	 * Selected works keyed by uuid, so selecting the same work twice keeps only one entry.
	 */
	Map<String, WorksInfo> selectedWorks = new HashMap();
	private View.OnClickListener clickListener = new WorksListClickListener(this);
	
	private ChooseCallback uploadListener = new WorksListSelectionCallback(this);
	
	private ActionListener chooseListener = new WorksListReloadListener(this);
	
	private PullToRefreshBase.OnRefreshListener refreshListener = new WorksListRefreshListener(this);
	
	private View.OnClickListener pageClickListener = new WorksListRetryClickListener(this);

	static int resetPage(WorksListFragment fragment) {
		fragment.page = 1;
		return 1;
	}

	static void callMarkChosen(WorksListFragment fragment, List list) {
		fragment.markChosen(list);
	}

	/**
	 * 处理已上传完成的任务：封面任务按设置分享，其余删除本地作品，并移除对应上传任务
	 */
	static void syncUploadTasks(WorksListFragment fragment, List list) {
		// Upload tasks are put in a map by uuid so each listed work is matched with one lookup;
		// when two tasks share a uuid, the later one wins.
		if (!EmptyUtils.isEmpty(list)) {
			List<UploadTask> tasks = UploadManager.getInstance().getUploadTasks();
			if (!EmptyUtils.isEmpty(tasks)) {
				Map map = new HashMap<>();
				for (UploadTask task : tasks) {
					map.put(task.uuid, task);
				}
				for (WorksInfo info : (List<WorksInfo>) list) {
					if (map.containsKey(info.uuid)) {
						UploadTask task = (UploadTask) map.get(info.uuid);
						if (128 == task.coverType) {
							if (task.snsSettings != 0) {
								int snsSettings = task.snsSettings;
								fragment.getHostActivity();
								AbsWorksListActivity.shareToSina(info, snsSettings);
							}
						} else {
							WorksManager.getInstance().deleteWorkById(task.uploadId, true);
						}
						// Every matched task, whether it was shared or not, is removed from the
						// upload manager.
						UploadManager.getInstance().deleteUpload(task.uploadId, false);
					}
				}
			}
		}
	}

	/**
	 * Stores mode in the arguments under "type" so getLayoutId and onRestoreState can read it
	 * back.
	 */
	public static WorksListFragment newInstance(int mode) {
		WorksListFragment fragment = new WorksListFragment();
		Bundle args = new Bundle();
		args.putInt("type", mode);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected final int getLayoutId() {
		Bundle args = getArguments();
		if (args != null) {
			this.mode = args.getInt("type");
		}
		return R.layout.fragment_works_list;
	}

	@Override
	protected final void initViews() {
		this.refreshView = ((PullToRefreshListView) findView(R.id.pull_list));
		this.hintView = ((BaseHintView) findView(R.id.hintView));
	}

	@Override
	protected final void initData() {
		this.adapter = new MultiTypeAdapter(getHostActivity().getApplicationContext(), this.works);
		this.adapter.registerTypeWithArgs(WorksInfoItemHolder.class, getHostActivity(), this.mode, this.uploadListener);
		this.loader = new ScrollDispatcher(this.chooseListener).createListViewHelper((ListView) this.refreshView.getRefreshableView(),
				this.adapter);
		this.loader.setFooterClickListener(this.pageClickListener);
		((ListView) this.refreshView.getRefreshableView()).setAdapter(this.adapter);
	}

	@Override
	protected final void initListeners() {
		this.hintView.setNoNetworkListener(this.clickListener);
		this.refreshView.setOnRefreshListener(this.refreshListener);
		// Installing listeners also starts the first load from page 1.
		this.page = 1;
		loadWorks();
	}

	@Override
	protected final void onRestoreState(Bundle savedState) {
		super.onRestoreState(savedState);
		Bundle args = getArguments();
		if (args != null) {
			this.mode = args.getInt("type");
		}
	}

	public final void refresh() {
		this.page = 1;
		loadWorks();
	}

	public final void updatePoster(String uuid, String posterMiddle) {
		// Both values must be non-blank; otherwise nothing changes and the adapter is not
		// notified.
		if ((!StringUtils.isNotBlank(uuid)) || (!StringUtils.isNotBlank(posterMiddle))) {
			return;
		}
		Iterator iterator = this.works.iterator();
		for (;;) {
			if (!iterator.hasNext()) {
				break;
			}
			WorksInfo work = (WorksInfo) iterator.next();
			// Only the first work with a matching uuid is updated: all three poster fields get the
			// same value and pic gains one entry.
			if (uuid.equals(work.uuid)) {
				if (StringUtils.isNotBlank(posterMiddle)) {
					work.posterMiddle = posterMiddle;
					work.poster = posterMiddle;
					work.posterSmall = posterMiddle;
				}
				if (work.pic == null) {
					work.pic = new ArrayList();
				}
				work.pic.add("");
				break;
			}
		}
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
	}

	public final void removeWork(String uuid) {
		if (!StringUtils.isNotBlank(uuid)) {
			return;
		}
		Iterator iterator = this.works.iterator();
		for (;;) {
			if (!iterator.hasNext()) {
				break;
			}
			WorksInfo work = (WorksInfo) iterator.next();
			// Removing through the list while iterating works here only because the loop breaks at
			// once; continuing the loop could throw ConcurrentModificationException.
			if (uuid.equals(work.uuid)) {
				this.works.remove(work);
				break;
			}
		}
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
	}

	final void loadWorks() {
		// No request is sent while logged out or while the loader is already loading, so repeated
		// calls during a load are dropped.
		if (!UserManager.getInstance().isLogin() || this.loader.isLoading())
			return;
		this.loader.setState(LoadStatus.load);
		HttpRequest request = new HttpRequest(2 == mode ? ApiUrls.listUserSongApi
				: "listUserMV");
		request.put("uid", UserManager.getMyUserInfo().getId());
		request.put("page", page);
		request.setSendRaw(page == 1);
		request.put("status", new String[] { "active" });
		ApiClient.sendRequest(getHostActivity().getApplicationContext(), request, new WorksListResultCallback(this));
	}

	/**
	 * With deleteSelected false, this only updates the selection, and keepSelection false clears
	 * it and resets every isChoose flag. With deleteSelected true, it removes the selected works,
	 * or the activity's single selected work when nothing is selected, then reloads.
	 */
	public final void deleteSelected(boolean keepSelection, boolean deleteSelected) {
		if (deleteSelected) {
			if (!selectedWorks.isEmpty()) {
				// The size is taken before the map is cleared, because the user's count is lowered
				// by this amount.
				int size = selectedWorks.size();
				Iterator<Map.Entry<String, WorksInfo>> it = selectedWorks.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, WorksInfo> next = it.next();
					WorksInfo info = next.getValue();
					works.remove(info);
					PlayBroadcaster.getInstance();
					PlayBroadcaster.stopIfPlaying(info.uuid);
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				selectedWorks.clear();
				if (UserManager.getInstance().isLogin()) {
					User userInfo = UserManager.getMyUserInfo();
					if (1 == mode) {
						// Counts drop only when positive and are clamped at 0; an mvCount of 2
						// with 3 deleted gives -1, which is stored as 0.
						if (userInfo.getMvCount() > 0) {
							int countMv = userInfo.getMvCount() - size;
							if (countMv < 0) {
								countMv = 0;
							}
							userInfo.setMvCount(countMv);
						}
					} else if (2 == mode) {
						if (userInfo.getChorusSongCount() > 0) {
							int chorusCount = userInfo.getChorusSongCount() - size;
							if (chorusCount < 0) {
								chorusCount = 0;
							}
							userInfo.setChorusSongCount(chorusCount);
						}
					}
					UserManager.getInstance().enCodeCurUserInfo();
				}
				// After deleting, the list reloads from page 1; loadWorks skips this if a load is
				// still running.
				page = 1;
				loadWorks();
			} else {
				// The host is cast to AbsWorksListActivity, which supplies the single selected
				// work; null ends the call with nothing changed.
				WorksInfo worksInfo = ((AbsWorksListActivity) getHostActivity()).getSelectedWorksInfo();
				if (worksInfo == null) {
					return;
				}
				works.remove(worksInfo);
				PlayBroadcaster.getInstance();
				PlayBroadcaster.stopIfPlaying(worksInfo.uuid);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				((AbsWorksListActivity) getHostActivity()).clearSelectedWorksInfo();
				if (UserManager.getInstance().isLogin()) {
					User userInfo = UserManager.getMyUserInfo();
					if (1 == mode) {
						if (userInfo.getMvCount() > 0) {
							// A single delete lowers the count by exactly 1, with the same
							// positive check and clamp.
							int countMv = userInfo.getMvCount() - 1;
							if (countMv < 0) {
								countMv = 0;
							}
							userInfo.setMvCount(countMv);
						}
					} else if (2 == mode && userInfo.getChorusSongCount() > 0) {
						int chorusCount = userInfo.getChorusSongCount() - 1;
						if (chorusCount < 0) {
							chorusCount = 0;
						}
						userInfo.setChorusSongCount(chorusCount);
					}
					UserManager.getInstance().enCodeCurUserInfo();
				}
				page = 1;
				loadWorks();
			}
		} else {
			if (!keepSelection) {
				selectedWorks.clear();
				// With the map empty, markChosen sets isChoose to false on every work.
				markChosen(works);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Toggles between clearing and selecting every work, tells the host the new selected and total
	 * counts, and returns true only when everything ended up selected.
	 */
	public final boolean toggleSelectAll() {
		// A selection at least as large as the list counts as all selected, so an empty list with
		// no selection also takes the clear path and returns false.
		if (selectedWorks.size() >= works.size()) {
			selectedWorks.clear();
			Iterator<WorksInfo> it = works.iterator();
			while (it.hasNext()) {
				it.next().isChoose = false;
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			((AbsWorksListActivity) getHostActivity()).updateLayout(selectedWorks.size(), works.size());
			return false;
		}
		Iterator<WorksInfo> it = works.iterator();
		while (it.hasNext()) {
			WorksInfo tmp = it.next();
			tmp.isChoose = true;
			// Works sharing a uuid collapse to one map entry, so the selected count can end up
			// below the list size.
			selectedWorks.put(tmp.uuid, tmp);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		((AbsWorksListActivity) getHostActivity()).updateLayout(selectedWorks.size(), works.size());
		return true;
	}

	/**
	 * Returns the live map, not a copy, so callers see and can change this fragment's selection.
	 */
	public final Map<String, WorksInfo> getSelectedWorks() {
		return this.selectedWorks;
	}

	void markChosen(List<WorksInfo> list) {
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			WorksInfo work = (WorksInfo) iterator.next();
			// isChoose is overwritten both ways, so works missing from the map are unmarked.
			work.isChoose = this.selectedWorks.containsKey(work.uuid);
		}
	}

}

/*
 * Drives a friends' dynamics feed list. It pages items from the server into a shared list that the
 * fragment's adapter displays, keeps in-progress uploads (UploadTask and PhotoDynamic) on top of
 * that list, and keeps the newest timestamp and a new-item count in preferences.
 * requestNewDynamicCount(true) asks how many items are newer than the cached timestamp, then calls
 * requestLatestDynamics, which resets to page 1 and loads through requestNextDynamics. On each
 * successful page, published uploads are matched against pending tasks before refreshUploadTasks
 * rebuilds the upload rows. registerGlobalListeners and unregisterGlobalListeners must be called
 * in pairs, since they attach this controller to the upload, login-state and push-message hubs.
 */
package com.iflytek.ichang.domain.controller;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.ITimeStampEntity;
import com.iflytek.ichang.domain.PhotoDynamic;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.im.PushMessageEntity;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.fragment.DynamicFragment;
import com.iflytek.ichang.http.ApiResultListener;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.im.session.DataObserver;
import com.iflytek.ichang.im.session.DataObserverHub;
import com.iflytek.ichang.service.PlaybackController;
import com.iflytek.ichang.upload.task.PhotoUploadManager;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 动态列表：上传列表控制器
 */
public class DynamicController extends AbsDynamicController implements IDynamicController, ItemClickCallback {

	/**
	 * Uses the fragment's simple name, so log lines from this controller appear under the
	 * fragment's tag.
	 */
	static final String TAG = DynamicFragment.class.getSimpleName();

	/**
	 * 1-based number of the next page to fetch. requestLatestDynamics resets it to 1, and it only
	 * advances after a non-empty page that came from the network.
	 */
	int mPageIndex = 1;
	DynamicFragment mFragment;
	MultiTypeAdapter mAdapter;
	/**
	 * Same list instance the caller passed in, backing mAdapter. It mixes UploadTask, PhotoDynamic
	 * and PublicDynamicInfo objects, and methods here mutate it in place rather than replacing it,
	 * so the adapter keeps seeing the same list.
	 */
	List<Object> mDynamics;

	UploadDynamicController mUploadController;
	PhotoUploadManager mPhotoDynamicController;

	/**
	 * On logout, empties the shared list and switches the fragment to its not-logged-in view; the
	 * adapter is not notified here.
	 */
	private UserManager.OnUserStateLogout mUserStateListener = new UserManager.OnUserStateLogout() {
		@Override
		public void logout() {
			mDynamics.clear();
			mFragment.showNotLoginState();
		}
	};

	/**
	 * Ignored while the fragment is paused; a push message of type "mv" requests the new count
	 * and, through isLatest, a reload of page 1.
	 */
	private DataObserver mPushMsgListener = new DataObserver() {
		@Override
		public void dataChange(int dataType, Object originData) {
			if (mFragment.isPaused())
				return;
			if (originData instanceof PushMessageEntity) {
				if ("mv".equals(((PushMessageEntity) originData).type)) {
					requestNewDynamicCount(true);
				}
			}
		}
	};

	/**
	 * @param fragment
	 *            动态列表所在的Fragment
	 * @param adapter
	 *            上传列表的数据适配器
	 * @param datas
	 *            上传列表的数据
	 */
	public DynamicController(DynamicFragment fragment, MultiTypeAdapter adapter, List<Object> datas) {
		mFragment = fragment;
		mAdapter = adapter;
		mDynamics = datas;
		mUploadController = new UploadDynamicController(fragment, this, adapter);
		// A shared singleton rather than a per-controller object, so the listener added in
		// registerGlobalListeners stays attached until removed.
		mPhotoDynamicController = PhotoUploadManager.getInstance();
	}

	public void registerGlobalListeners() {
		// Must be balanced by unregisterGlobalListeners, because the singleton manager and hubs
		// keep references to this controller's listeners and, through them, the fragment.
		mUploadController.registerUploadListener();
		mPhotoDynamicController.addListener(mUploadController);

		UserManager.getInstance().registerUserState(mUserStateListener);
		DataObserverHub.getInstance().addObserver(PushMessageEntity.MSG_PUSH_MESSAGE_CHANGE, mPushMsgListener);
	}

	public void unregisterGlobalListeners() {
		mUploadController.unRegisterUploadListener();
		mPhotoDynamicController.removeListener(mUploadController);

		UserManager.getInstance().unRegisterUserState(mUserStateListener);
		DataObserverHub.getInstance().removeObserver(PushMessageEntity.MSG_PUSH_MESSAGE_CHANGE, mPushMsgListener);
	}

	/** 从后台请求数据,重新加载第1页 */
	public void requestLatestDynamics(final boolean isRefresh, final int newDynamicsCount) {
		// Resetting the page first makes the response handler clear the list and re-add the upload
		// rows.
		mPageIndex = 1;
		requestNextDynamics(isRefresh, newDynamicsCount);
	}

	public void requestNextDynamics(final boolean isRefresh, final int newDynamicsCount) {
		// Pull-to-refresh has its own indicator, so the load-more footer is shown only for
		// non-refresh loads.
		if (!isRefresh) {
			mFragment.showLoadMore();
		}
		HttpRequest request = new HttpRequest(ApiUrls.listFriendsDynamicApi);
		request.put("uid", UserManager.getInstance().getCurUser().getId());
		request.put("page", mPageIndex);
		request.setSendRaw(mPageIndex == 1); // page=1, send and process result
												// raw
		FirstResultCallback homeCallback = new FirstResultCallback() {

			@Override
			public void resultUI(VolleyError error, HttpResponse target) {
				// Stopped before checking the result, so the refresh indicator ends on both
				// success and failure.
				mFragment.stopRefresh();
				if (target.result.isSuccess()) {
					List<PublicDynamicInfo> listBody = target.result.getListBody(PublicDynamicInfo.class);
					if (EmptyUtils.isNotEmpty(listBody)) {
						List<UploadTask> uploadTasks = mUploadController.getUploadingTasks();
						List<PhotoDynamic> photoDynamics = mPhotoDynamicController.getPhotos();
						// 合并 UploadTaskItem 与 WebServerDynamicItem(已发布)
						boolean isMerged = mergeUploadTaskItemWithDynamics(uploadTasks, listBody);

						// Page 1 rebuilds the list from scratch: upload rows first, then server
						// items, so pending uploads stay on top.
						if (1 == mPageIndex) {
							mDynamics.clear();
							LogUtils.logInfo(TAG, "requestNextDynamics clear all");
							// 第一页，刷新上传中列表项到第一页中
							if (EmptyUtils.isNotEmpty(uploadTasks) || EmptyUtils.isNotEmpty(photoDynamics)) {
								refreshUploadTasks(uploadTasks, photoDynamics);
								LogUtils.logInfo(TAG, "requestNextDynamics add uploading task, size=" + uploadTasks.size());
							}

						} else if (isMerged) {
							// 合并过程中移除了某个项，则需要刷新上传列表项
							refreshUploadTasks(uploadTasks, photoDynamics);
							LogUtils.logInfo(TAG, "requestNextDynamics auto refreshed uploading task, size=" + uploadTasks.size());
						}

						mDynamics.addAll(listBody);
						LogUtils.logInfo(TAG, "requestNextDynamics add network dynamics, size=" + listBody.size());
						// Cached responses still fill the list, but they neither advance the page
						// nor update the stored timestamp, so the next request asks for the same
						// page again.
						if (!target.fromCache) {
							if (mPageIndex == 1) {
								// 第一页缓存最新一项的动态更新时间
								PublicDynamicInfo dynamic = listBody.get(0);
								refreshCachedDynamicUpdateTimestamp("" + dynamic.createAt);
								// 显示最新数量条目
								mFragment.showNewDynamicCount(newDynamicsCount);
							}
							mPageIndex++;
						}

					}
					// Runs even for an empty page, letting the fragment judge from page index and
					// list size whether more can be loaded.
					mFragment.showLoadMoreProgress(mPageIndex, mDynamics.size());
					mFragment.clearNewDynamicCount();
					mAdapter.notifyDataSetChanged();
					LogUtils.logInfo(TAG, "requestNextDynamics notifyDataSetChanged");

				} else {
					// The page index was not advanced, so the fragment reports the error against
					// the page that failed.
					mFragment.onDynamicsResult(mPageIndex, error, target);
					mAdapter.notifyDataSetChanged();
				}
			}

		};
		ApiClient.sendRequest(mFragment.getHostActivity(), request, homeCallback);
	}

	/**
	 * 合并 UploadTaskItem 与 WebServerDynamicItem(已发布)
	 * 
	 * @param uploadTasks
	 *            正在上传的任务
	 * @param dynamics
	 *            已发布的动态(WebServerDynamicItem)
	 * @return true：存在被移除的与{@code uploadTasks}相同的项
	 */
	final boolean mergeUploadTaskItemWithDynamics(List<UploadTask> uploadTasks, List<PublicDynamicInfo> dynamics) {
		boolean isExistedSame = false;
		// Only acts for a logged-in user with both lists non-empty; otherwise it returns false
		// without touching anything.
		if (UserManager.getInstance().isLogin() && !EmptyUtils.isEmpty(dynamics) && !EmptyUtils.isEmpty(uploadTasks)) {
			Map<String, PublicDynamicInfo> uploadingMaps = new HashMap<String, PublicDynamicInfo>();
			int myUid = UserManager.getMyUserInfo().getId();
			// Maps works uuid to server item, only for upload_show/upload_song items posted by the
			// current user; a repeated uuid keeps the later item.
			for (PublicDynamicInfo item : dynamics) {
				if ("upload_show".equals(item.dynamicType) || "upload_song".equals(item.dynamicType)) {
					WorksInfo worksInfo = (WorksInfo) item.getInfoData();
					if (worksInfo != null && item.uid == myUid) {
						uploadingMaps.put(worksInfo.uuid, item);
					}
				}
			}
			if (!EmptyUtils.isEmpty(uploadingMaps)) {
				// Each matched task is finished with its published item and removed from the
				// caller's list. Example: tasks A and B, and the page holds my upload_song with
				// uuid B → B is finished and removed, A stays, and the result is true.
				for (Iterator<UploadTask> iterator = uploadTasks.iterator(); iterator.hasNext();) {
					UploadTask uploadTaskItem = iterator.next();
					if (uploadTaskItem != null && uploadingMaps.containsKey(uploadTaskItem.uploadId)) {
						mUploadController.autoFinishUploadTask(uploadTaskItem, uploadingMaps.get(uploadTaskItem.uploadId));
						iterator.remove();
						isExistedSame = true;
					}
				}
			}
		}
		return isExistedSame;
	}

	/** 请求最新的动态数 */
	public void requestNewDynamicCount(boolean isLatest) {
		// Nothing happens when logged out, including the footer and the reload.
		if (UserManager.getInstance().isLogin()) {
			if (isLatest)
				mFragment.showLoadMore();
			String lastDynamicUpdateTimestamp = getCurrentDynamicUpdateTimestamp();
			HttpRequest request = new HttpRequest(ApiUrls.dynamicCountApi);
			request.put("uid", UserManager.getInstance().getCurUser().getId());
			request.put("createAt", lastDynamicUpdateTimestamp);
			request.put(ApiUrls.dynamicCountApi + lastDynamicUpdateTimestamp, false);

			// Background listener caches only positive counts, so a reply of 0 leaves the previous
			// cached count in place.
			ApiResultListener firstSimpleCallback = new ApiResultListener() {
				@Override
				public void result(VolleyError e, HttpResponse response) {
					if (response.result.isSuccess()) {
						int countBody = response.result.getBody("count", Integer.class);
						if (countBody > 0) {
							refreshCachedNewDynamicCount(countBody);
						}
					}
				}
			};
			// With isLatest, a successful count reloads page 1 and passes the count on for
			// display, and a failure goes to onDynamicsResult; without isLatest only the cache is
			// updated.
			ApiClient.sendRequest(mFragment.getHostActivity(), request, firstSimpleCallback, new HttpCallback() {
				@Override
				public void resultUI(VolleyError e, HttpResponse response) {
					if (isLatest) {
						int newDynamicCount = 0;
						if (response.result.isSuccess()) {
							newDynamicCount = response.result.getBody("count", Integer.class);
							requestLatestDynamics(true, newDynamicCount);
						} else {
							mFragment.onDynamicsResult(mPageIndex, e, response);
						}
					}
				}
			});
		}
	}

	/**
	 * Static variant that needs no fragment. It reads the same preference keys through the
	 * application, stores any non-negative count (0 included, unlike the instance version), and
	 * broadcasts "dynamic_notify_timer" when the count is positive.
	 */
	public static void requestNewDynamicCount() {
		String timestamp = PreferenceHelper.getInstance(IchangApplication.getInstance()).getString("last_dynamics_update_time");
		if (StringUtils.isAllWhitespace(timestamp)) {
			timestamp = String.valueOf(CommonUtils.getServiceTime());
		} else if (CommonUtils.parseLongSafe(timestamp) < 1000000000) {
			timestamp = String.valueOf(CommonUtils.getServiceTime());
		}

		HttpRequest request = new HttpRequest(ApiUrls.dynamicCountApi);
		int uid = UserManager.getInstance().getCurUser().getId();
		request.put("uid", uid);
		request.put("createAt", timestamp);
		LogUtils.logInfo(TAG, "requestNewDynamicCount send request:uid=" + uid + ", createAt=" + timestamp);
		ApiClient.sendRequest(IchangApplication.getInstance(), request, new ApiResultListener() {
			@Override
			public void result(VolleyError e, HttpResponse response) {
				LogUtils.logInfo(TAG, "requestNewDynamicCount response=" + response.result.body);
				if (response.result.isSuccess()) {
					int countBody = response.result.getBody("count", Integer.class);
					if (countBody >= 0) {
						PreferenceHelper.getInstance(IchangApplication.getAppContext()).putInt("new_dynamics_count", countBody);
					}
				}
			}
		}, new HttpCallback() {
			@Override
			public void resultUI(VolleyError e, HttpResponse response) {
				if (response.result.isSuccess()) {
					int newDynamicCount = response.result.getBody("count", Integer.class);
					if (newDynamicCount > 0) {
						IchangApplication.getAppContext().sendBroadcast(new Intent("dynamic_notify_timer"));
					}
				}
			}
		});
	}

	// 刷新已缓存的新动态数
	public void refreshCachedNewDynamicCount(int newDynamicCount) {
		// Same "new_dynamics_count" key the static request writes and getCachedNewDynamicCount
		// reads.
		PreferenceHelper.getInstance(mFragment.getHostActivity().getApplicationContext()).putInt("new_dynamics_count", newDynamicCount);
	}

	// 获取已缓存的新动态数
	private int getCachedNewDynamicCount() {
		// Returns -1 when nothing is stored; autoRefreshDynamicList treats any value of 0 or less
		// as no new items.
		return PreferenceHelper.getInstance(mFragment.getHostActivity().getApplicationContext()).getInt("new_dynamics_count", -1);
	}

	/** 刷新已缓存的动态更新时间 */
	public void refreshCachedDynamicUpdateTimestamp(String newDynamicTimestamp) {
		// Written only by network loads of page 1.
		PreferenceHelper.getInstance(mFragment.getHostActivity().getApplicationContext()).putString("last_dynamics_update_time",
				newDynamicTimestamp);
	}

	private String getCachedDynamicUpdateTimestamp() {
		return PreferenceHelper.getInstance(mFragment.getHostActivity().getApplicationContext()).getString("last_dynamics_update_time");
	}

	/**
	 * Example: a stored value of "12345" parses below the threshold and is replaced by the current
	 * server time; a blank value is replaced the same way.
	 */
	private String getCurrentDynamicUpdateTimestamp() {
		String timestamp = getCachedDynamicUpdateTimestamp();
		if (StringUtils.isAllWhitespace(timestamp)) {
			timestamp = String.valueOf(CommonUtils.getServiceTime());
		} else if (CommonUtils.parseLongSafe(timestamp) < 1000000000) { // 9位及以下的时间戳视为错误数据，改用当前时间
			timestamp = String.valueOf(CommonUtils.getServiceTime());
		}
		return timestamp;
	}

	/**
	 * 重新显示上传列表中UploadTaskItem，当没有上传项，且数据有更新的时候自动请求数据
	 */
	public void autoRefreshDynamicList() {
		List<UploadTask> uploadTasks = mUploadController.getUploadingTasks();
		List<PhotoDynamic> photoDynamics = mPhotoDynamicController.getPhotos();
		// Number of upload rows expected in the list, used below to tell whether any server items
		// are present.
		int uploadCount = EmptyUtils.size(uploadTasks) + EmptyUtils.size(photoDynamics);
		boolean isRefreshedUploadTask = refreshUploadTasks(uploadTasks, photoDynamics);
		if (isRefreshedUploadTask) {
			mFragment.refreshEmptyState();
		}

		// Reloads when the list holds nothing beyond upload rows or a positive new count is
		// cached. Example: 2 rows and 2 pending uploads give 0, so it reloads; with a saved
		// timestamp it goes through the count request, otherwise straight to page 1 as a
		// load-more.
		if ((mDynamics.size() - uploadCount) <= 0 || getCachedNewDynamicCount() > 0) {
			if (StringUtils.isNotBlank(getCachedDynamicUpdateTimestamp())) {
				requestNewDynamicCount(true); // 已有缓存时间，先请求新动态数
			} else {
				requestLatestDynamics(false, -1); // 首次加载，需要从网络上加载
			}
		}

	}

	/**
	 * 刷新正在上传的列表中项的顺序，以及已完成的项
	 * 
	 * @param tasks
	 *            正在上传的任务
	 * @param photoDynamics
	 *            正在上传的图片
	 * @return true：列表已刷新
	 */
	final boolean refreshUploadTasks(List<UploadTask> tasks, List<PhotoDynamic> photoDynamics) {
		// Stays true unless there was nothing to remove and nothing to insert.
		boolean isRefreshed = true;
		boolean isRemoved = false;
		// 移除旧项
		List<Object> removedDatas = new ArrayList<Object>(mDynamics);
		for (Iterator<Object> iterator = removedDatas.iterator(); iterator.hasNext();) {
			Object data = iterator.next();
			if (data instanceof UploadTask || data instanceof PhotoDynamic) {
				iterator.remove();
				isRemoved = true;
			}
		}

		int tasksSize = EmptyUtils.size(tasks);
		int photoSize = EmptyUtils.size(photoDynamics);
		// No pending uploads: if rows were stripped, the copy is written back; otherwise the list
		// is untouched and false is returned.
		if (tasksSize + photoSize <= 0) {
			if (isRemoved) {
				mDynamics.clear();
				mDynamics.addAll(removedDatas);
			} else {
				isRefreshed = false;
			}
		} else {
			// 转换为ITimeStampEntity
			ITimeStampEntity[] entities = new ITimeStampEntity[tasksSize + photoSize];
			int index = 0;
			if (tasksSize > 0) {
				for (UploadTask uploadTask : tasks) {
					entities[index++] = uploadTask;
				}
			}
			if (photoSize > 0) {
				for (PhotoDynamic photoDynamic : photoDynamics) {
					entities[index++] = photoDynamic;
				}
			}
			// 对entities进行排序 时间由近及远
			Arrays.sort(entities, new Comparator<ITimeStampEntity>() {
				@Override
				public int compare(ITimeStampEntity lhs, ITimeStampEntity rhs) {
					return lhs.getTimeStamp() > rhs.getTimeStamp() ? -1 : (lhs.getTimeStamp() < rhs.getTimeStamp() ? 1 : 0);
				}
			});

			// 按顺序插入上传列表顶部，状态为3的项不插入
			int uploadIndex = 0;
			// Inserts the sorted entities at the front in order, skipping an UploadTask whose
			// status is UPLOAD_SUCCESSED or a PhotoDynamic with status 3; contains() uses equals,
			// so an entity already present among the remaining items is not added again.
			for (int i = 0; i < entities.length; i++) {
				ITimeStampEntity entity = entities[i];
				if (!removedDatas.contains(entity)) {
					if (entity instanceof UploadTask) {
						if (((UploadTask) entity).status != UploadTask.STATUS.UPLOAD_SUCCESSED) {
							removedDatas.add(uploadIndex++, entity);
						}
					} else if (entity instanceof PhotoDynamic) {
						if ((((PhotoDynamic) entity)).getStatus() != 3) {
							removedDatas.add(uploadIndex++, entity);
						}
					}
				}
			}
			// The list is cleared and refilled even when the order is unchanged; callers must
			// notify the adapter themselves.
			mDynamics.clear();
			if (EmptyUtils.isNotEmpty(removedDatas))
				mDynamics.addAll(removedDatas);
		}
		return isRefreshed;
	}

	public void deleteUploadTaskItem(String uploadId) {
		// List rows are removed only when the upload controller reports the task deleted; every
		// UploadTask row with that uploadId goes.
		if (StringUtils.isNotBlank(uploadId) && mUploadController.deleteUploadTask(uploadId)) {
			// 刷新页面
			boolean isRemoved = false;
			for (Iterator<Object> iterator = mDynamics.iterator(); iterator.hasNext();) {
				Object object = iterator.next();
				if (object instanceof UploadTask && uploadId.equals(((UploadTask) object).uploadId)) {
					iterator.remove();
					isRemoved = true;
				}
			}
			if (isRemoved) {
				mFragment.refreshEmptyState();
			}
		}
	}

	/**
	 * Only removes list rows matched by dynamicId; cancelling the upload itself is
	 * deletePhotoDynamicUploadTask.
	 */
	public void deletePhotoDynamicUploadItem(PhotoDynamic dynamic) {
		if (dynamic != null) {
			// 刷新页面
			boolean isRemoved = false;
			for (Iterator<Object> iterator = mDynamics.iterator(); iterator.hasNext();) {
				Object object = iterator.next();
				if (object instanceof PhotoDynamic) {
					PhotoDynamic photoDynamic = (PhotoDynamic) object;
					if (dynamic.dynamicId.equals(photoDynamic.dynamicId)) {
						iterator.remove();
						isRemoved = true;
					}
				}
			}
			if (isRemoved) {
				mFragment.refreshEmptyState();
			}
		}
	}

	/**
	 * 删除动态
	 * 
	 * @param worksUuid
	 *            作品或视频的uuid
	 */
	public void deleteDynamicByWorksId(final String worksUuid) {
		if (!StringUtils.isAllWhitespace(worksUuid)) {
			// 刷新页面
			List<Object> datas = new ArrayList<Object>(mDynamics);
			boolean isRemoved = false;
			for (Iterator<Object> iterator = datas.iterator(); iterator.hasNext();) {
				Object object = iterator.next();
				if (object instanceof PublicDynamicInfo) {
					PublicDynamicInfo info = (PublicDynamicInfo) object;
					// Falls back to getInfoData() when the field is unset, the same accessor the
					// merge step uses.
					Object infoData = info.infoData != null ? info.infoData : info.getInfoData();
					if (infoData != null && infoData instanceof WorksInfo && worksUuid.equals(((WorksInfo) infoData).uuid)) {
						iterator.remove();
						isRemoved = true;
					}
				}
			}
			if (isRemoved) {
				mDynamics.clear();
				if (EmptyUtils.isNotEmpty(datas))
					mDynamics.addAll(datas);
				mFragment.refreshEmptyState();
			}
		}
	}

	public void notifyUploadTaskDataChanged(UploadTask task) {
		// Refreshes only the holders showing this task instead of the whole list.
		mAdapter.refreshHolders(task);
	}

	public void removeUploadTaskItem(UploadTask data) {
		mDynamics.remove(data);
		mFragment.refreshEmptyState();
	}

	/**
	 * 动态上传完成，添加至动态列表，插入顺序为已发布动态前
	 * 
	 * @param data
	 *            已发布的动态
	 */
	public void addPublishDynamicItem(PublicDynamicInfo data) {
		// Inserts before the first PublicDynamicInfo, i.e. after the upload rows. Example: [task,
		// photo, info1] gives index 2, so the result is [task, photo, data, info1]; with no server
		// item it appends and logs -1.
		if (data != null) {
			if (!EmptyUtils.isEmpty(mDynamics)) {
				int index = -1;
				for (int i = 0; i < mDynamics.size(); i++) {
					Object oneItem = mDynamics.get(i);
					if (oneItem instanceof PublicDynamicInfo) {
						index = i;
						break;
					}
				}
				if (-1 == index) {
					mDynamics.add(data);
				} else {
					List<Object> objects = new ArrayList<Object>(mDynamics);
					objects.add(index, data);
					mDynamics.clear();
					mDynamics.addAll(objects);
				}
				LogUtils.logInfo(TAG, "addPublishDynamicItem insert upload dynamic at " + index);
			} else {
				mDynamics.add(data);
			}
			mFragment.refreshEmptyState();
		}
	}

	@Override
	public void deleteSelfDynamic(final PublicDynamicInfo data) {
		// When logged out it starts login and returns without sending the request.
		if (!UserManager.getInstance().isLogin()) {
			UserManager.getInstance().login();
			return;
		}
		mFragment.showLoadingDialog("删除中...");
		HttpRequest request = new HttpRequest("delDynamic");
		request.put("uuid", data.uuid);
		request.put("uid", data.uid);
		ApiClient.sendRequest(mFragment.getHostActivity(), request, new FirstResultCallback() {
			@Override
			public void resultUI(VolleyError e, HttpResponse response) {
				// UI work is skipped once the host activity is finishing.
				if (!mFragment.getHostActivity().isFinishing()) {
					mFragment.dismissLoadingDialog();
					if (response.result.isSuccess()) {
						// Removing the item from the list is left to the fragment.
						mFragment.removePublicDynamic(data);
					} else {
						ToastUtil.showShortToast("删除失败,请稍后重试!");
					}
				}
			}
		});
	}

	@Override
	public Activity getActivityContext() {
		return mFragment.getHostActivity();
	}

	@Override
	public Object getStartActivitySourceContext() {
		return mFragment.getParentFragment();
	}

	@Override
	public int getDynamicDetailRequestCode() {
		return 2;
	}

	@Override
	protected void sendFlowerSuccess(PublicDynamicInfo data, long totalFlower) {

		// 刷新数据
		if (data != null && EmptyUtils.isNotEmpty(mDynamics)) {
			PublicDynamicInfo need2Refresh = null;
			// Finds the first PublicDynamicInfo whose uuid equals data.uuid; list items' uuids are
			// dereferenced directly.
			for (Object o : mDynamics) {
				if (o == null || !(o instanceof PublicDynamicInfo)) {
					continue;
				}
				if (((PublicDynamicInfo) o).uuid.equals(data.uuid)) {
					need2Refresh = (PublicDynamicInfo) o;
					break;
				}
			}
			if (need2Refresh != null) {
				// Normal dynamics keep flowers in dFlowerCount, others in flowerCount, matching
				// the split between the detail refresh methods below.
				if (need2Refresh.isNormalDynamic()) {
					need2Refresh.dFlowerCount += totalFlower;
				} else {
					need2Refresh.flowerCount += totalFlower;
				}
				mAdapter.refreshHolders(need2Refresh);
			}

		}

		// The animation plays even when no list item matched.
		mFragment.playFlowerAnimation(totalFlower);
	}

	@Override
	public void startWorkDetailActivity(PublicDynamicInfo item) {
		// After super, a works item with a non-empty uuid logs an analytics event, clears the
		// playback queue and opens works detail from the parent fragment with request code 11.
		super.startWorkDetailActivity(item);
		if (item != null && item.infoData != null && item.infoData instanceof WorksInfo) {
			WorksInfo worksInfo = (WorksInfo) item.infoData;
			if (EmptyUtils.isNotEmpty(worksInfo.uuid)) {
				MobclickAgent.onEvent(IchangApplication.getInstance(), "SY_018");
				PlaybackController.getInstance().setQueue(null);
				WorksDetailsActivity.startForResult(getStartActivitySourceContext(), worksInfo.uuid, 11);
			}
		}
	}

	@Override
	public void startPersonDetailActivity(int uid) {
		// A uid of 0 or less is ignored.
		if (uid > 0) {
			PersonCenterActivity.open(mFragment.getHostActivity(), uid);
		}
	}

	/***
	 * 删除上传服务中的照片动态
	 */
	public boolean deletePhotoDynamicUploadTask(PhotoDynamic dynamic) {
		if (dynamic == null) {
			return false;
		}

		// Result of the manager's deletion only; the list row is removed separately by
		// deletePhotoDynamicUploadItem.
		return mPhotoDynamicController.deletePhoto(dynamic);
	}

	@Override
	public void refreshDynamicFromWorkComment() {
		// Increments the inherited target's comment count locally by one, refreshes its holders,
		// then defers to super.
		if (mTargetDynamicInfo != null && !mAdapter.isEmpty()) {
			mTargetDynamicInfo.commentCount++;
			mAdapter.refreshHolders(mTargetDynamicInfo);

			super.refreshDynamicFromWorkComment();
		}
	}

	@Override
	public void refreshDynamicFromDynamicDetail(PublicDynamicInfo data) {
		// Copies dynamic-detail flower and comment counts only when the returned item's uuid
		// matches the target.
		if (data != null && mTargetDynamicInfo != null && !mAdapter.isEmpty() && data.uuid.equals(mTargetDynamicInfo.uuid)) {
			mTargetDynamicInfo.dFlowerCount = data.dFlowerCount;
			mTargetDynamicInfo.dCommentCount = data.dCommentCount;
			mAdapter.refreshHolders(mTargetDynamicInfo);
			super.refreshDynamicFromDynamicDetail(data);
		}
	}

	@Override
	public void refreshDynamicFromWorkDetail(long flowerCount, long commentCount) {
		// Negative counts are ignored, leaving the target unchanged.
		if (flowerCount >= 0 && commentCount >= 0 && mTargetDynamicInfo != null && !mAdapter.isEmpty()) {
			mTargetDynamicInfo.flowerCount = flowerCount;
			mTargetDynamicInfo.commentCount = commentCount;
			mAdapter.refreshHolders(mTargetDynamicInfo);

			super.refreshDynamicFromWorkDetail(flowerCount, commentCount);
		}
	}
}

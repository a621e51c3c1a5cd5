/*
 * Connects upload events from UploadManager to the dynamic feed screen. It acts both as an
 * UploadListener for work uploads, keyed by uploadId, and as an UploadCallback for photo dynamics.
 * Work-upload events arrive only between registerUploadListener and unRegisterUploadListener.
 * Progress and failure events refresh adapter holders in place. A successful work upload is
 * swapped from an upload item to a published dynamic item through the shared DynamicController,
 * and chorus friends stored in a per-work cache file may be invited. It also deletes finished
 * tasks and can post a delayed share.
 */
package com.iflytek.ichang.domain.controller;

import android.graphics.BitmapFactory;
import android.webkit.URLUtil;

import com.alibaba.fastjson.JSON;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.PhotoDynamic;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.WorkPublishCacheInfo;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.fragment.DynamicFragment;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.upload.UploadListener;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.upload.task.UploadCallback;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.share.SocialShareHelper;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.List;
import com.iflytek.ttk.chang.R;

public class UploadDynamicController implements UploadListener, UploadCallback {
	private static final String TAG = UploadDynamicController.class
			.getSimpleName();
	/**
	 * mController makes list-level changes (removing and adding items, refreshing the cached
	 * timestamp). mAdapter only redraws holders already bound to a task or photo dynamic.
	 * mFragment supplies the host activity for the finishing checks, dialogs and delayed UI work.
	 */
	private DynamicController mController;
	private MultiTypeAdapter mAdapter;
	private DynamicFragment mFragment;

	public UploadDynamicController(DynamicFragment fragment,
			DynamicController controller, MultiTypeAdapter adapter) {
		mFragment = fragment;
		mController = controller;
		mAdapter = adapter;
	}

	/** 获取正在上传的动态 */
	public List<UploadTask> getUploadingTasks() {
		// Returns whatever list the manager holds; no copy or filtering is done here.
		return UploadManager.getInstance().getUploadTasks();
	}

	/**
	 * 删除任务，不删除对应作品
	 * 
	 * @param uploadId
	 */
	public boolean deleteUploadTask(String uploadId) {
		// The false flag keeps the work itself, as the doc says. The boolean result is what
		// autoFinishUploadTask uses to decide whether to share.
		return UploadManager.getInstance().deleteUpload(uploadId, false);
	}

	/**
	 * 将当前任务信息更新到数据库
	 * 
	 * @param uploadTask
	 */
	public void updateUploadTask(UploadTask uploadTask) {
		// The database row is matched by uploadId, so a null task or a blank id skips the update
		// entirely.
		if (uploadTask != null && StringUtils.isNotBlank(uploadTask.uploadId)) {
			AppComponents.dataManager.updateWhere(uploadTask, " uploadId=? ",
					new String[] { uploadTask.uploadId });
		}
	}

	public void registerUploadListener() {
		UploadManager.getInstance().addListener(this);
	}

	public void unRegisterUploadListener() {
		UploadManager.getInstance().removeListener(this);
	}

	/** 作品的上传步骤 */
	@Override
	public void onUploadStart(String uploadId) {
	}

	@Override
	public void onUploadError(String uploadId) {
		// Events that arrive after the host activity starts finishing are dropped, so no dialog or
		// list change is attempted on a closing screen.
		if (mFragment.getHostActivity().isFinishing()) {
			return;
		}
		// 更新相应的UI。
		UploadTask uploadTask = UploadManager.getInstance().getUploadTask(
				uploadId);
		// The task is looked up again by id. If the manager no longer has it, nothing is redrawn.
		// resultBody is checked before getBodyIntValue reads the "staus" field from it. In every
		// case where the task exists, its item is redrawn.
		if (uploadTask != null) {
			if (uploadTask.resultBody != null
					&& uploadTask.getBodyIntValue("staus") == -509) {// 账号被封提示
				mFragment.showKnownDialog();
			}
			mController.notifyUploadTaskDataChanged(uploadTask);
		}
	}

	@Override
	public void onUploadProgress(String uploadId, int progress, long total) {
		if (mFragment.getHostActivity().isFinishing()) {
			return;
		}
		// 更新相应的UI。
		UploadTask uploadTask = UploadManager.getInstance().getUploadTask(
				uploadId);
		if (uploadTask != null) {
			// Only holders bound to this task are refreshed; progress and total are not used here,
			// since the holder reads the task itself.
			mAdapter.refreshHolders(uploadTask);
		}
	}

	@Override
	public void onUploadSuccess(UploadTask uploadTask) {
		// This callback has no finishing check. The upload item is always removed first, and then
		// the "dynamic" body field decides what replaces it.
		mController.removeUploadTaskItem(uploadTask);
		String dynamic = uploadTask.getBodyValue("dynamic");

		/** 签到传作品的uploadType为128，不需要更新UI*/
		if (Works.COVER_TYPE_MV == uploadTask.coverType) {
			uploadTask.status = UploadTask.STATUS.UPLOAD_SUCCESSED;
			updateUploadTask(uploadTask);
		}
		else if (dynamic != null) {
			// If the "dynamic" field is missing or fails to parse, the removed upload item is not
			// replaced by anything.
			PublicDynamicInfo dynamicInfo = JsonUtils.parseObject(dynamic,PublicDynamicInfo.class);
			if (dynamicInfo != null) {
				// The new dynamic's createAt is passed as a string so that the controller's cached
				// update timestamp follows it.
				mController.refreshCachedDynamicUpdateTimestamp(String.valueOf(dynamicInfo.createAt));			
				final String domain = dynamicInfo.domain;
				// 和唱
				if ("org_chorus".equals(dynamicInfo.dynamicType)) {
					MobclickAgent.onEvent(IchangApplication.getAppContext(), "QJTJ022");
					WorksInfo chorusWorksInfo = (WorksInfo) dynamicInfo.getInfoData();
					Works uploadWorks = uploadTask.uploadWorks;
					// The inner works info gets the dynamic's domain only when its own domain is
					// blank and the dynamic's is not. Invitations are attempted only when this
					// work's cache file exists on disk.
					if (uploadWorks != null && chorusWorksInfo != null) {
						if (StringUtils.isAllWhitespace(chorusWorksInfo.domain) && StringUtils.isNotBlank(domain)) {
							chorusWorksInfo.domain = domain;
						}
						final String serializeFilePath = WorkPublishCacheInfo.getSerializeFilePath(uploadWorks.workId);
						final File cacheFile = new File(serializeFilePath);
						if (cacheFile.exists()) {
							LogUtils.logInfo(TAG, "onUploadSuccess decode serializeFile:" + serializeFilePath);
							inviteChorusFriends(chorusWorksInfo, serializeFilePath);
						}
					}
				} 
				//含有组队演唱的上传单曲。
				else if ("upload_song".equals(dynamicInfo.dynamicType)) {
					MobclickAgent.onEvent(IchangApplication.getAppContext(), "QJTJ020");
					WorksInfo dynamicWorkInfo = (WorksInfo) dynamicInfo.getInfoData();
					Works uploadWorks = uploadTask.uploadWorks;
					// Same steps as the chorus branch above, but only for uploaded songs whose
					// opusType is "chorus".
					if (dynamicWorkInfo != null && uploadWorks != null && "chorus".equals(dynamicWorkInfo.opusType)) {
						if (StringUtils.isAllWhitespace(dynamicWorkInfo.domain) && StringUtils.isNotBlank(domain)) {
							dynamicWorkInfo.domain = domain;
						}
						final String serializeFilePath = WorkPublishCacheInfo.getSerializeFilePath(uploadWorks.workId);
						final File cacheFile = new File(serializeFilePath);
						if (cacheFile.exists()) {
							LogUtils.logInfo(TAG, "onUploadSuccess decode serializeFile:" + serializeFilePath);
							inviteChorusFriends(dynamicWorkInfo, serializeFilePath);
						}
					}
				}
				// Every parsed dynamic is added to the list, whatever its type and whether or not
				// invitations were sent.
				mController.addPublishDynamicItem(dynamicInfo);
			}
		}
	}
	
	@Override
	public void onUploadPause(String uploadId) {
		// A paused upload is taken out of the list by its id rather than redrawn.
		mController.deleteUploadTaskItem(uploadId);
	}
	
	/**
	 * 异步读取并反序列化缓存文件，然后邀请和唱好友。
	 * @param worksInfo
	 * @param serializeFilePath
	 */
	private void inviteChorusFriends(final WorksInfo worksInfo, final String serializeFilePath) {
		// The file read runs in the background. The file is deleted right after reading, whatever
		// it held, so one cache file can trigger invitations at most once.
		new IChangAsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				String cacheString = FileUtils.readFile(serializeFilePath, "utf-8");
				FileUtils.deleteFile(serializeFilePath);
				if (StringUtils.isNotBlank(cacheString)) {
					// Only a non-empty mChorusInviteFriends list leads to a request; a blank file
					// ends the task silently.
					WorkPublishCacheInfo workPublishCache = JSON.parseObject(cacheString, WorkPublishCacheInfo.class);
					if (EmptyUtils.isNotEmpty(workPublishCache.mChorusInviteFriends)) {
						requestChorusInviteFriends(worksInfo, workPublishCache.mChorusInviteFriends);
					}
				}
				return null;
			}
		}.execute();
	}

	/**
	 * 邀请和唱好友
	 * 
	 * @param friends
	 */
	final void requestChorusInviteFriends(final WorksInfo worksInfo, final List<User> friends) {
		// Nothing is sent without a works info, without friends, or when no user is logged in.
		if (worksInfo == null || EmptyUtils.isEmpty(friends) || !UserManager.getInstance().isLogin()) {
			return;
		}
		int friendsSize = EmptyUtils.size(friends);
		// The friends' uids are sent as an int array in list order; for example, uids 7 and 9 give
		// tos [7, 9], alongside mvId set to the works uuid. The response is ignored.
		int[] uIds = new int[friendsSize];
		for (int i = 0; i < friendsSize; i++) {
			uIds[i] = friends.get(i).uid;
		}
		HttpRequest request = new HttpRequest(ApiUrls.inviteChorusApi);
		request.put("mvId", worksInfo.uuid);
		request.put("tos", uIds);
		ApiClient.sendRequest(mFragment.getHostActivity(), request, new HttpCallback() {
			@Override
			public void resultUI(VolleyError error, HttpResponse response) {
			}
		});
	}

	public void autoFinishUploadTask(UploadTask uploadTask , PublicDynamicInfo dynamicInfo){
		// The share is sent only when both arguments are present, the task deletion (which keeps
		// the work) reports success, and snsSettings is non-zero. snsSettings is then used as the
		// platform code.
		if(uploadTask != null && dynamicInfo !=null){
			boolean isDeleteSucess = deleteUploadTask(uploadTask.uploadId);
			if(isDeleteSucess && uploadTask.snsSettings!=0){
				sendShareRequest(dynamicInfo,uploadTask.snsSettings);
			}
		}
	}
	public void sendShareRequest(final PublicDynamicInfo info,final int platform) {
		if (info != null) {
			// The share runs later on the UI thread. Only platform value 1 is handled; any other
			// value does nothing.
			mFragment.runOnUiThreadDelayed(new Runnable() {
				@Override
				public void run() {
					final WorksInfo infoData = (WorksInfo) info.getInfoData();
					if (infoData != null) {
						switch (platform) {
						// 新浪
						case 1:
							//检查一下授权状态
							if (!SocialShareHelper.isAuthenticated(IchangApplication.getAppContext(), SHARE_MEDIA.SINA)) {
								return;
							}
							final SocialShareHelper socialShareHelper = new SocialShareHelper(IchangApplication.getAppContext());
							StringBuffer shareMessage = new StringBuffer();
							shareMessage.append("我制作了一个超赞的MV《").append(infoData.name).append("》，快来围观吧！（来自@欢歌时光）");
							String shareTitle = IchangApplication.getAppContext().getString(
									R.string.app_name);
							// A works url that is not a network url is treated as relative and
							// appended to the dynamic's domain.
							String shareURL = URLUtil.isNetworkUrl(infoData.url) ? infoData.url
									: info.domain + infoData.url;
							Object shareImage;
							// shareImage is an Object because it holds either the launcher icon
							// bitmap, when there is no middle poster, or the domain-prefixed
							// poster path string.
							if (EmptyUtils.isEmpty((Object) infoData.posterMiddle)) {
								shareImage = BitmapFactory.decodeResource(IchangApplication.getAppContext()
										.getResources(),
										R.drawable.ic_launcher);
							} else {
								shareImage = (info.domain + infoData.posterMiddle);
							}
							LogUtils.logInfo("mvShare", "send share success..............");
							socialShareHelper
									.directShareMusic(SHARE_MEDIA.SINA,
											shareURL,ApiUrls.getShareUrl(
													infoData.uuid),
											shareImage, shareTitle, shareMessage.toString(),null);
							break;
						default:
							break;
						}
					}
				}
			});
		}
	}

	@Override
	public void onUploadStart(PhotoDynamic photoDynamic) {
		// The photo-dynamic callbacks for start, failure and progress only redraw the holders
		// bound to that photo dynamic.
		if (mFragment.getHostActivity().isFinishing()) {
			return;
		}
		LogUtils.logInfo(TAG, "onUploadStart...");
		mAdapter.refreshHolders(photoDynamic);
	}

	@Override
	public void onUploadSuccess(PhotoDynamic photoDynamic) {
		// The analytics event is recorded before the finishing check, so it counts even when the
		// screen is closing.
		MobclickAgent.onEvent(IchangApplication.getAppContext(),"FBDT_004");//发布动态
		if (mFragment.getHostActivity().isFinishing()) {
			return;
		}
		LogUtils.logInfo(TAG, "onUploadSuccess...");
		// The local photo placeholder is removed before the published dynamic is added.
		mFragment.removePhotoDynamic(photoDynamic);
		mController.addPublishDynamicItem(photoDynamic.getDynamicInfo());
	}

	@Override
	public void onUploadFailed(PhotoDynamic photoDynamic) {
		if (mFragment.getHostActivity().isFinishing()) {
			return;
		}
		// 标记上传失败
		LogUtils.logInfo(TAG, "onUploadFailed...");
		mAdapter.refreshHolders(photoDynamic);
	}

	@Override
	public void onUploadProcess(PhotoDynamic photoDynamic) {
		if (mFragment.getHostActivity().isFinishing()) {
			return;
		}
		// 更新进度
		mAdapter.refreshHolders(photoDynamic);
	}
}

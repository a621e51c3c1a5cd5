/*
 * Bridges an activity web page to native league-contest features: query parameters arrive through
 * handleParams and are routed by their "to" value to dialing, list dialogs, local-file upload,
 * re-upload or logging. Answers go back to the page as javascript: URLs that dealWithJSCallback
 * builds and loads into the activity. A local upload copies the chosen file into a per-contest
 * cache folder, reads its duration with MediaPlayer, records a Works entry and hands an UploadTask
 * to UploadManager. List dialogs are kept in the inherited mDialog, so each new dialog closes the
 * previous one first.
 */
package com.iflytek.ichang.domain.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.activity.ActDetailActivity;
import com.iflytek.ichang.activity.studio.SelectSongActivity;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.DeviceUuid;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.ImagePicker;
import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.utils.ValueStore;
import com.iflytek.ichang.views.dialog.DialogCallback;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.CachePaths;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class LeagueActManager extends ActManager {
	private static final String TAG = LeagueActManager.class.getSimpleName();
	/**
	 * Item positions here are the "which" indexes handled by mRegisteCallback: 0 opens song
	 * selection, 1 opens the local file picker, and anything else dismisses the dialog.
	 */
	public static final String[] mRegisteItems = new String[] { "在天天K歌中演唱", "本地上传",
			"取消" };

	public static final String[] mRegisteFormItems = new String[] { "个人报名",
			"乐队报名", "取消" };

	public static final String[] mMoreItems = new String[] { "搜索", "赛制及报名",
			"我的咪咕印花", "取消" };

	public static final String[] mUploadPhotoItems = new String[] { "上传本地照片",
			"拍照", "取消" };

	public static final String AUDIO_WORK_TYPE = "audio/mpeg";
	/**
	 * Request code (256) passed to startActivityForResult by selectLocalWork, so the activity can
	 * tell this audio-picker result apart from others.
	 */
	public static final int REQUEST_CODE_CHOOSE_LOCAL_WORK = 0x100;
	public static final String PARAM_TO = "to";
	public static final String TO_DAIL = "dial";
	public static final String TO_UPLOAD = "upload";
	public static final String TO_REUPLOAD = "reupload";
	public static final String TO_LOG = "log";
	public static final String NAVIGATE_TYPE = "navigate_type";
	/**
	 * Values of the navigate_type parameter; toNavigate switches on them, and navType plus the
	 * item index form the two-digit call type sent back to the page.
	 */
	public static final int NAVIGATE_TYPE_REGISTE = 1;
	public static final int NAVIGATE_TYPE_REGISTE_FORM = 2;
	public static final int NAVIGATE_TYPE_MORE = 3;
	public static final int NAVIGATE_TYPE_FILE_EXPLOER = 11;
	public static final int NAVIGATE_TYPE_UPLOAD_PHOTO = 4;

	/**
	 * %s receives the work id for the upload start and the picker result for photo upload,
	 * respectively.
	 */
	public static final String JS_START_UPLOAD_RESULT = "javascript:startUploadResult('%s')";
	public static final String JS_AVATAR_UPLOAD_RESULT = "javascript:uploadResult('%s')";

	public static final String DAIL_PHONE = "phone";
	public static final String WORK_ID = "workid";
	public static final String LOCAL_PATH = "localpath";
	public static final String REUPLOAD_TYPE = "reuploadtype";
	public static final int REUPLOAD_TYPE_ILLEGLE = 1;
	public static final int REUPLOAD_TYPE_FAILED_ICHANG = 2;
	public static final int REUPLOAD_TYPE_FAILED_LOCAL = 3;
	public static final String LOG_TAG = "logtag";
	public static final String LOG_CONTENT = "logcontent";
	public static final String UPLOAD_TYPE_WORK_ICHANG = "upload_work_ichang";
	public static final String UPLOAD_TYPE_WORK_LOCAL = "upload_work_local";
	public static final String UPLOAD_TYPE_PHOTO = "upload_photo";

	public LeagueActManager(ActDetailActivity instance) {
		super(instance);
	}

	@Override
	public void genEmptyMap(Map<String, String> data) {
		// Base keys go in first, then every key this class reads is registered with a null value.
		super.genEmptyMap(data);
		data.put(PARAM_TO, null);
		data.put("navigate", null);
		data.put(TO_DAIL, null);
		data.put(TO_UPLOAD, null);
		data.put(NAVIGATE_TYPE, null);
		data.put(DAIL_PHONE, null);
		data.put(WORK_ID, null);
		data.put(TO_REUPLOAD, null);
		data.put(LOCAL_PATH, null);
		data.put(REUPLOAD_TYPE, null);
		data.put(TO_LOG, null);
		data.put(LOG_TAG, null);
		data.put(LOG_CONTENT, null);
	}

	@Override
	protected boolean handleParams(HashMap<String, String> dataMap) {
		// The base class gets first claim on the parameters; true means they were consumed and
		// nothing here runs.
		if (super.handleParams(dataMap))
			return true;
		String to = dataMap.get(PARAM_TO);
		// A missing or finishing activity stops all actions, because each one shows UI or starts
		// activities through it.
		if (mActInstance == null || mActInstance.isFinishing())
			return false;
		if (TextUtils.isEmpty(to))
			return false;
		if (TO_DAIL.equals(to)) {
			toDail(mActInstance, dataMap);
		} else if ("navigate".equals(to)) {
			toNavigate(dataMap);
		} else if (TO_UPLOAD.equals(to)) {
			toUpload(dataMap);
		} else if (TO_REUPLOAD.equals(to)) {
			toReUpload(dataMap);
		} else if(TO_LOG.equals(to)){
			toPrintLog(dataMap);
		}else
			return false;
		// Only a recognized "to" value reports the request as handled; unknown values fall through
		// to false.
		return true;
	}

	private void toPrintLog(Map<String, String> param) {
		String logTag = param.get(LOG_TAG);
		String logContent = param.get(LOG_CONTENT);
		if(TextUtils.isEmpty(logTag))
			logTag = TAG;
		if(!TextUtils.isEmpty(logContent))
			Log.i(logTag, logContent);
	}

	public void toReUpload(Map<String, String> param) {
		String workId = param.get(WORK_ID);
		// The work id is passed as given, including null, to UploadManager.pauseUpload.
		UploadManager.getInstance().pauseUpload(mActInstance, workId);
	}

	public void toUpload(Map<String, String> param) {
		String localPath = param.get(LOCAL_PATH);
		String workName = param.get("workName");
		if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(workName)) {
			ToastUtil.showShortToast("作品上传请求参数不全!");
			return;
		}
		try {
			// Both values arrive URL-encoded; decoding happens before any check on paths or names
			// so the checks see real characters.
			localPath = URLDecoder.decode(localPath, "utf-8");
			workName = URLDecoder.decode(workName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			ToastUtil.showShortToast("作品上传参数解码失败!");
			return;
		}
		final String decodedWorkName = workName;
		final String resNo = param.get("resourceno");
		final String actNo = param.get("activityno");
		if (TextUtils.isEmpty(workName) || TextUtils.isEmpty(resNo) || TextUtils.isEmpty(actNo)) {
			ToastUtil.showShortToast("作品上传请求参数不全!");
			return;
		}
		// Each upload gets a fresh folder, e.g. worksDir + "A12/1700000000000/", so repeated
		// uploads for the same contest do not overwrite each other.
		final String localDir = CachePaths.worksDir + actNo + "/"
				+ String.valueOf(System.currentTimeMillis()) + "/";
		// actNo and resNo come from the page and go into the path; both the folder and the final
		// file must resolve under their parent, so values like "../x" are turned away with the
		// same toast.
		if (!isInsideDir(CachePaths.worksDir, localDir)
				|| !isInsideDir(localDir, localDir + resNo + ".mp3")) {
			ToastUtil.showShortToast("作品上传请求参数不全!");
			return;
		}
		new IChangAsyncTask<String, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				mActInstance.showAvatar("复制本地作品文件...");
			}

			@Override
			protected Boolean doInBackground(final String... params) {
				// params[0] is the decoded localPath passed to execute below.
				String sourceFile = params[0];
				String destFile = localDir + resNo + ".mp3";
				File src = new File(sourceFile);
				if (!src.exists()) {
					mActInstance.showWaitDialog("本地作品文件不存在！");
					return false;
				}
				// The MP3 is copied into the cache folder as <resNo>.mp3; success is judged only
				// by whether the destination exists afterwards.
				FileUtils.copyFileOptions(src, new File(destFile),
						Boolean.TRUE, Boolean.FALSE);
				if (!new File(destFile).exists())
					return false;
				try {
					final MediaPlayer player = new MediaPlayer();
					player.setDataSource(destFile);
					// Duration is known only once preparation finishes, so startUpload runs from
					// this listener rather than from doInBackground; -1 from getDuration aborts
					// with a message.
					player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							int duration = mp.getDuration();
							mp.stop();
							mp.release();
							if(-1 == duration)
								mActInstance.showWaitDialog("获取文件时长错误，请重新选择！");
							else
								startUpload(decodedWorkName, localDir, resNo, actNo, duration);
						}
					});
					// Returns as soon as preparation starts; onPostExecute may therefore dismiss
					// the wait dialog before onPrepared runs.
					player.prepareAsync();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					mActInstance.showWaitDialog("文件格式错误，请选择mp3文件！");
					return false;
				}
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				// Runs for both true and false results, closing the wait dialog opened during
				// copying.
				mActInstance.dismissWaitDialog();
			}

		}.execute(localPath);
	}

	/**
	 * Compares canonical paths, so "..", "." and links are resolved before the prefix test.
	 */
	private static boolean isInsideDir(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The trailing separator stops a sibling sharing the prefix from passing: base
			// "/data/works" becomes "/data/works/", so "/data/worksX/a" fails while
			// "/data/works/a" passes.
			if (!base.endsWith(File.separator))
				base = base + File.separator;
			return target.startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * localDir is the folder holding <resNo>.mp3, and duration is in milliseconds from
	 * MediaPlayer.
	 */
	final void startUpload(String workName, String localDir, String resNo,
			String actNo, long duration) {
		Works works = new Works();
		// The same generated id becomes the upload id below, tying the cached record to its upload
		// task.
		works.workId = DeviceUuid.createDeviceUuid(mActInstance);
		works.workName = workName;
		works.localPath = localDir;
		works.date = System.currentTimeMillis();
		works.coverType = Works.COVER_TYPE_GENERAL;
		works.freeToRing = 0;
		works.soundType = 0;
		works.score = "0";
		works.snsSettings = 0;
		works.gisTag = getGisTag();
		works.programNo = "league";
		works.resNo = resNo;
		works.actNo = actNo;
		works.worksTime = duration;//文件时长，毫秒
		// If the record cannot be stored, no upload is started and the activity is not told about
		// the work.
		if (!WorksManager.getInstance().addWork(works, true)) {
			mActInstance.showWaitDialog("添加作品缓存记录失败!");
			return;
		}
		UploadTask task = new UploadTask();
		task.uploadId = works.workId;
		task.worksDir = works.localPath;
		task.worksName = works.workName;
		task.timeStamp = CommonUtils.getServiceTime();

		// The task carries the work folder and name; after it starts, the activity receives the
		// Works object.
		UploadManager.getInstance().startUpload(mActInstance, task);
		mActInstance.handleWorks(works);
	}

	public void toDail(Activity instance, Map<String, String> param) {
		String phoneStr = param.get(DAIL_PHONE);
		if (TextUtils.isEmpty(phoneStr)) {
			ToastUtil.showShortToast("电话号码为空!");
			return;
		}
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call
		// itself.
		String uri = String.format("tel:%s", phoneStr);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse(uri));
		instance.startActivity(intent);
	}

	public void toNavigate(Map<String, String> param) {
		// Any open dialog is closed first, so mDialog only ever holds the latest one.
		dismissDialog();
		String navType = param.get(NAVIGATE_TYPE);
		if (TextUtils.isEmpty(navType)) {
			ToastUtil.showShortToast("导航类别为空!");
			return;
		}
		ItemClickCallback callback = null;
		String[] items = null;
		// A non-numeric navigate_type makes parseInt throw NumberFormatException.
		switch (Integer.parseInt(navType)) {
		case NAVIGATE_TYPE_REGISTE:
			callback = mRegisteCallback;
			items = mRegisteItems;
			break;
		case NAVIGATE_TYPE_REGISTE_FORM:
			callback = mRegisteFormCallback;
			items = mRegisteFormItems;
			break;
		case NAVIGATE_TYPE_MORE:
			callback = mMoreCallback;
			items = mMoreItems;
			break;
		case NAVIGATE_TYPE_UPLOAD_PHOTO:
			callback = mUploadPhotoCallback;
			items = mUploadPhotoItems;
			break;
		// The file explorer type skips the list dialog and goes straight to the system audio
		// picker.
		case NAVIGATE_TYPE_FILE_EXPLOER:
			selectLocalWork();
			return;
		default:
			ToastUtil.showShortToast("非法的导航类别!");
			break;
		}
		// The chosen item array and callback are shown together, so item positions line up with
		// the callback's "which" values.
		mDialog = DialogUtils.showListDialog(items, null, callback, null);
	}

	private ItemClickCallback mRegisteCallback = new ItemClickCallback() {

		@Override
		public void onClickItem(View v, int which, Object object) {
			switch (which) {
			case 0:
				SelectSongActivity.startWithMode(mActInstance, initialSingMode());
				break;
			case 1:
				selectLocalWork();
				break;
			default:
				dismissDialog();
				break;
			}
		}
	};

	// <item>个人报名</item>
	// <item>乐队报名</item>
	// <item>取消</item>
	private ItemClickCallback mRegisteFormCallback = new ItemClickCallback() {

		@Override
		public void onClickItem(View v, int which, Object object) {
			switch (which) {
			case 0:
			case 1:
				// Index 0 or 1 is forwarded as the result code; e.g. picking "乐队报名" while logged
				// in as user 7 makes the page run navigateTo('21','<uuid>','7').
				String activityId = mActInstance.getActInfo().uuid;
				if (UserManager.getInstance().isLogin()) {
					int userId = UserManager.getInstance().getCurUser().getId();
					dealWithJSCallback("navigate",NAVIGATE_TYPE_REGISTE_FORM,
							which, activityId, String.valueOf(userId));
				} else {
					dealWithJSCallback("navigate",NAVIGATE_TYPE_REGISTE_FORM,
							which, activityId);
				}
				break;
			default:
				dismissDialog();
				break;
			}
		}
	};

	private ItemClickCallback mMoreCallback = new ItemClickCallback() {
		@Override
		public void onClickItem(View v, int which, Object object) {
			// Indexes 0, 1 and 3 are forwarded to the page like the registration form; the user id
			// is appended only when logged in.
			String activityId = mActInstance.getActInfo().uuid;
			switch (which) {
			case 0:
			case 1:
			case 3:
				if (UserManager.getInstance().isLogin()) {
					int userId = UserManager.getInstance().getCurUser().getId();
					dealWithJSCallback("navigate",NAVIGATE_TYPE_MORE, which,
							activityId, String.valueOf(userId));
				} else {
					dealWithJSCallback("navigate",NAVIGATE_TYPE_MORE, which,
							activityId);
				}
				break;
			case 2:
				// Index 2 needs a logged-in user; otherwise a confirm dialog replaces the list,
				// and its first button starts login.
				if (UserManager.getInstance().isLogin()) {
					int userId = UserManager.getInstance().getCurUser().getId();
					dealWithJSCallback("navigate",NAVIGATE_TYPE_MORE, 2,
							activityId, String.valueOf(userId));
				} else {
					dismissDialog();
					mDialog = DialogHelper.showMessageDialog(null, "尚未登录，请先登录！",
							new String[] { "确定", "取消" }, new DialogCallback() {
								@Override
								public void onCancelDialog(Dialog dialog, Object anchor) {
								}

								@Override
								public void onButtonClicked(Dialog dialog, int whichButton, Object anchor) {
									if(whichButton == 0)
										UserManager.getInstance().login(0);
								}
							}, false, true, null);
					mDialog.show();
				}
				break;
			default:
				dismissDialog();
				break;
			}
		}
	};

	private ItemClickCallback mUploadPhotoCallback = new ItemClickCallback() {

		@Override
		public void onClickItem(View v, int which, Object object) {
			switch (which) {
			case 0:
				// Index 0 opens the gallery and 1 the camera, both started from the activity.
				ImagePicker.pickFromGallery(mActInstance);
				break;
			case 1:
				ImagePicker.captureFromCamera(mActInstance);
				break;
			default:
				dismissDialog();
				break;
			}
		}
	};

	@Override
	public boolean dealWithJSCallback(String command, Object... params) {
		// Commands the base class handles never reach the branches below.
		if (super.dealWithJSCallback(command, params))
			return true;
		String script = null;
		if ("navigate".equals(command)) {
			// For "navigate", params[0] is the navigate type; photo upload passes a string result
			// in params[1], every other type an integer result code.
			int navType = (Integer) params[0];
			String callType = "";
			String logicalParam = "";
			if (NAVIGATE_TYPE_UPLOAD_PHOTO == navType) {
				String resultParam = (String) params[1];
				script = String.format(JS_AVATAR_UPLOAD_RESULT, resultParam);
			} else {
				int resultCode = (Integer) params[1];
				// navType and resultCode are joined as digits, e.g. 3 and 2 give "32"; each
				// remaining param is appended as ,'value'.
				callType = String.format("%d%d", navType, resultCode);
				StringBuffer buffer = new StringBuffer();
				for (int i = 2; i < params.length; i++) {
					buffer.append(String.format(",'%s'", (String) params[i]));
				}
				if (TextUtils.isEmpty(buffer)) {
					logicalParam = "";
				} else {
					logicalParam = buffer.toString();
				}

				script = String.format("javascript:navigateTo('%s'%s)",
						callType, logicalParam);
			}
			
		} else if (TO_UPLOAD.equals(command)) {
			String workId = (String) params[0];
			// Toast text depends on whether a work id exists, but the script is sent either way,
			// with an empty id when creation failed.
			if(TextUtils.isEmpty(workId)){
				ToastUtil.showShortToast("新建作品失败");
			}else{
				ToastUtil.showShortToast("作品上传中");
			}
			script = String.format(JS_START_UPLOAD_RESULT, workId);
		} else if (String.valueOf(0).equals(command)) {
			script = String.format("javascript:navigateTo('32','%s')",
					(String) params[0]);
		}else if (UPLOAD_TYPE_WORK_ICHANG.equals(command) || UPLOAD_TYPE_WORK_LOCAL.equals(command)){
			// Work upload results expect five params in order: success flag, total size, local
			// path, MP3 tag id, triples id; null or empty ids become '', and the flag becomes 1 or
			// 0.
			boolean isSuccess = (Boolean) params[0];
			String totalSize = (String) params[1];
			String locdPath = (String) params[2];
			String mp3TagId = (String) params[3];
			String triplesId = (String) params[4];
			String mp3TagIdStr = TextUtils.isEmpty(mp3TagId)?"":mp3TagId;
			String triplesIdStr = TextUtils.isEmpty(triplesId)?"":triplesId;
			script = String.format("javascript:uploadWorkResult('%d','%s','%s','%s','%s')",isSuccess?1:0,totalSize,locdPath,mp3TagIdStr,triplesIdStr);
		}
		// Only a built script counts as handled; unknown commands return false without loading
		// anything.
		if (!TextUtils.isEmpty(script)) {
			Log.i(TAG, "LOAD_URL=" + script);
			mActInstance.loadUrl(script);
			return true;
		}
		return false;
	}

	public void selectLocalWork() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType(AUDIO_WORK_TYPE);
		// The picker result comes back to the activity under REQUEST_CODE_CHOOSE_LOCAL_WORK.
		if (mActInstance != null)
			mActInstance.startActivityForResult(intent,
					REQUEST_CODE_CHOOSE_LOCAL_WORK);
	}

	/**
	 * 获取地域标签
	 */
	private String getGisTag() {
		// The address is read from ValueStore under "useraddress" and split on single spaces.
		UserAddress address = (UserAddress) ValueStore.getInstance().get(
				"useraddress");
		String gisTag = null;
		if (address != null && address.address != null) {
			String[] addressParts = address.address.split(" ");
			// With two or more parts, the second-to-last is taken, e.g. "省 市 区" gives "市"; a
			// single part is used whole, and an empty split falls back to the full address.
			if (addressParts != null && addressParts.length >= 2)
				gisTag = addressParts[addressParts.length - 2];
			else if (addressParts != null && addressParts.length > 0)
				gisTag = addressParts[addressParts.length - 1];
			else
				gisTag = address.address;
		}
		// null when no stored address exists; startUpload stores this as the work's gisTag.
		return gisTag;
	}
}

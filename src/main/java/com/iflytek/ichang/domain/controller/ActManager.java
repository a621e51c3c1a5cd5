/*
 * Handles URLs raised by the activity's WebView: each URL's query is parsed into mParamMap, and
 * the opentype value picks one of three paths. Type 1 opens the rebuilt URL in the system browser,
 * type 2 reloads it in the activity's WebView, and type 3 uses the "to" value to open an app
 * screen, show or dismiss a dialog, or manage an upload task. handleUrl returns true when the URL
 * was consumed and false so the caller can treat it normally. Upload results go back to the page
 * as javascript: URLs passed to mActInstance.loadUrl, and mDialog keeps the last alert so a later
 * alert_type 0 can close it.
 */
package com.iflytek.ichang.domain.controller;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.iflytek.ichang.activity.ActDetailActivity;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.studio.CappellaActivity;
import com.iflytek.ichang.activity.studio.SelectSongActivity;
import com.iflytek.ichang.activity.studio.SongRecordActivity;
import com.iflytek.ichang.activity.studio.ThemeSongListActivity;
import com.iflytek.ichang.domain.ActivityInfo;
import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.utils.FileUtil;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.dialog.DialogCallback;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.IchangApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Act页面URL处理器
 */
public class ActManager {

	/**
	 * Owning activity, used to start screens, load URLs into its WebView, read its ActivityInfo
	 * and update its works list.
	 */
	protected ActDetailActivity mActInstance;
	/**
	 * Reused for every URL. Only keys pre-filled by genEmptyMap are captured, plus format_url.
	 */
	protected HashMap<String, String> mParamMap;

	/**
	 * Key under which parseUrl stores the URL rebuilt without its recognised parameters; opentype
	 * 1 and 2 open that value.
	 */
	public static final String PATAM_FORMAT_URL = "format_url";
	// opentype: 1(系统浏览器地址跳转)、2(应用内Webview地址跳转)、3(应用内对应的页面跳转)
	protected static final String PARAM_OPEN_TYPE = "opentype";

	// 系统浏览器跳转
	private static final String OPENTYPE_SYS_BROWSER = "1";

	// 应用内WebView跳转
	private static final String OPENTYPE_APP_BROWSER = "2";

	// 应用内页面跳转
	private static final String OPENTYPE_APP = "3";

	// alert_type: 0关闭，1显示alert，2确定取消框，确定执行alert_fn回调脚本，3显示文本提示框
	protected static final String PARAM_ALERT_TYPE = "alert_type";
	protected static final String PARAM_ALERT_CONTENT = "alert_content";
	protected static final String PARAM_ALERT_FN = "alert_fn";
	protected static final String PARAM_ALERT_TITLE = "alert_title";

	// 作品编号，打开作品详情页使用
	protected static final String PARAM_COVER_ID = "coverid";

	// 应用跳转目的地
	protected static final String PARAM_OPEN_TO = "to";
	public static final String TO_NAVIGATE = "navigate";
	private static final String TO_APPRECIATE = "appreciate"; // 作品赏析
	private static final String TO_RECORD = "record"; // 录音室
	private static final String TO_ACT_MAIN = "back2main"; // 关闭活动页面
	private static final String TO_LOGIN = "login"; // 登录页
	private static final String TO_SELECT_SONG = "selectsong"; // 选择歌曲
	private static final String TO_SONG_LIST = "songlist"; // 跳转到歌曲列表
	protected static final String PARAM_SONG_LIST_UUID = "uuid"; // 歌曲列表uuid
	private static final String TO_ALERT = "alert"; // 显示弹层提示框
	private static final String TO_DELETE_UPLOAD = "deleteupload"; // 删除指定上传任务
	private static final String TO_REUPLOAD = "restartupload"; // 上传已经存在的任务.
	// --页面反馈脚本
	private static final String JS_DELETE_UPLOAD_RESULT = "javascript:delupload(\"%s\", \"%s\")";
	/**
	 * Both feedback scripts take the escaped work id and "true" or "false".
	 */
	private static final String JS_REUPLOAD_RESULT = "javascript:reupload(\"%s\", \"%s\")";
	// --作品参数
	protected static final String PARAM_RES_NO = "resourceno"; // 资源编号：录音室打开的歌曲
	protected static final String PARAM_ACT_NO = "activityno"; // 活动编号
	protected static final String PARAM_UID = "userhashid"; // 用户HashId
	protected static final String PARAM_RES_NAME = "resourcename"; // 资源名称
	protected static final String PARAM_UPLOAD_TASK_ID = "workid"; // 上传任务id
	protected static final String PARAM_UPLOAD_WORK_NAME = "workName"; // 上传任务作品名称

	/**
	 * Last dialog shown by toAlert, kept so alert_type 0 can dismiss it.
	 */
	protected Dialog mDialog;

	public ActManager(ActDetailActivity actInstance) {
		mActInstance = actInstance;
		mParamMap = new HashMap<String, String>();
	}

	public boolean handleUrl(WebView view, String url) {
		// The reset must come first so values from an earlier URL do not carry into this one.
		genEmptyMap(mParamMap);
		parseUrl(mParamMap, url);

		return handleParams(mParamMap);

	}

	/**
	 * 初始化为空值
	 * 
	 * @param params
	 */
	protected void genEmptyMap(Map<String, String> params) {
		// Pre-filling these keys with null decides which query names parseUrl captures: any other
		// name stays in format_url. A new parameter must be added here to be read.
		mParamMap.put(PARAM_OPEN_TYPE, null);
		mParamMap.put(PARAM_ALERT_CONTENT, null);
		mParamMap.put(PARAM_ALERT_FN, null);
		mParamMap.put(PARAM_ALERT_TITLE, null);
		mParamMap.put(PARAM_ALERT_TYPE, null);
		mParamMap.put(PARAM_COVER_ID, null);
		mParamMap.put(PARAM_OPEN_TO, null);
		mParamMap.put(PARAM_RES_NAME, null);
		mParamMap.put(PARAM_RES_NO, null);
		mParamMap.put(PARAM_ACT_NO, null);
		mParamMap.put(PARAM_UID, null);
		mParamMap.put(PARAM_UPLOAD_TASK_ID, null);
		mParamMap.put(PARAM_UPLOAD_WORK_NAME, null);
		mParamMap.put(PARAM_SONG_LIST_UUID, null);
	}

	private void parseUrl(Map<String, String> params, String url) {
		if (StringUtils.isNotBlank(url)) {
			// 把URL拆分成参数
			int index = url.indexOf("?");
			StringBuilder unknown = new StringBuilder();
			String basePart = url.substring(0, index + 1);
			String[] parts = url.substring(index + 1).split("&");
			unknown.append(basePart);
			if (parts != null && parts.length > 0) {
				String[] keypair;
				for (String part : parts) {
					// Parts like "a=b=c" (three pieces) or "flag" (one piece) are not key/value
					// pairs; they are kept raw in format_url.
					keypair = part.split("=");
					String key;
					String value;
					if (keypair != null && keypair.length == 2) {

						key = keypair[0];

						try {
							value = URLDecoder.decode(keypair[1],
									"UTF-8");
						} catch (UnsupportedEncodingException e) {
							value = keypair[1];
							e.printStackTrace();
						}
						// Known keys get the decoded value; unknown pairs go into format_url as
						// the raw, undecoded part.
						if (params.containsKey(key)) {
							params.put(key, value);
						} else {
							unknown.append(part);
							unknown.append("&");
						}
					} else {
						unknown.append(part);
						unknown.append("&");
					}

				}
			}
			int length = unknown.length();
			if (length > 0) {
				String lastStr = unknown.substring(length - 1);
				if (lastStr.equals("&")) {
					unknown.delete(length - 1, length);
				}
			}

			params.put(PATAM_FORMAT_URL, unknown.toString());
		}

		return;
	}

	/**
	 * 
	 * 获取参数值， 做对应的处理
	 * 
	 * @param params
	 * @return
	 */
	protected boolean handleParams(HashMap<String, String> params) {

		// A missing or unknown opentype, or opentype 3 with an unknown "to", returns false.
		String openType = params.get(PARAM_OPEN_TYPE);
		if (OPENTYPE_APP.equals(openType)) {
			String openTo = params.get(PARAM_OPEN_TO);
			if (TO_LOGIN.equals(openTo)) {
				// Starts login and sets pendingJoinRefresh on the activity; the URL counts as
				// handled.
				UserManager.getInstance().login(0);
				mActInstance.pendingJoinRefresh = true;
			} else if (TO_APPRECIATE.equals(openTo)) {
				toAppreciate(params);
			} else if (TO_RECORD.equals(openTo)) {
				toRecord(params);
			} else if (TO_ACT_MAIN.equals(openTo)) {
				mActInstance.finish();
			} else if (TO_SELECT_SONG.equals(openTo)) {
				toSelectSong(params);
			} else if (TO_ALERT.equals(openTo)) {
				toAlert(params);
			} else if (TO_REUPLOAD.equals(openTo)) {
				toReupload(params);
			} else if (TO_DELETE_UPLOAD.equals(openTo)) {
				toDeleteUpload(params);
			} else if (TO_SONG_LIST.equals(openTo)) {
				// 跳转歌曲列表
				toSongList(params);
			} else {
				return false;
			}
		} else if (OPENTYPE_APP_BROWSER.equals(openType)) {
			// 应用内WebView跳转
			mActInstance.loadUrl(params.get(PATAM_FORMAT_URL));
		} else if (OPENTYPE_SYS_BROWSER.equals(openType)) {
			// 系统浏览器跳转
			try {
				// Any failure here, such as no app able to handle the URI, shows a toast and still
				// returns true.
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse(params.get(PATAM_FORMAT_URL)));
				mActInstance.startActivity(intent);
			} catch (Exception e) {
				ToastUtil.showShortToast("URL无法加载");
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Returns false here for every method name.
	 */
	public boolean dealWithJSCallback(String jsMethod, Object... objs) {
		return false;
	}

	private void toSongList(HashMap<String, String> params) {
		String uuid = params.get(PARAM_SONG_LIST_UUID);
		// Only uuid and type are set on the ThemeInfo; name, desc and poster stay null.
		if (!StringUtils.isAllWhitespace(uuid)) {
			ThemeInfo info = new ThemeInfo();
			// 只需要设置uuid.
			info.uuid = uuid;
			info.name = null;
			info.desc = null;
			info.poster = null;
			info.type = "activity";
			ThemeSongListActivity.start(mActInstance, initialSingMode(), info);
		} else {
			ToastUtil.showShortToast("歌单编号不能为空！");
		}

	}

	/**
	 * 断点续传
	 * 
	 * @param params
	 */
	private void toReupload(HashMap<String, String> params) {
		String workId = params.get(PARAM_UPLOAD_TASK_ID);

		// A blank id reports "false" to the page without touching UploadManager.
		if (StringUtils.isAllWhitespace(workId)) {
			String js = String.format(JS_REUPLOAD_RESULT, escapeJsString(workId), "false");
			mActInstance.loadUrl(js);
		} else {
			UploadManager.getInstance().resumeUpload(mActInstance, workId);
			String js = String.format(JS_REUPLOAD_RESULT, escapeJsString(workId), "true");
			mActInstance.loadUrl(js);
		}
	}

	/**
	 * 删除一个上传任务，包括正在上传的任务
	 */
	private void toDeleteUpload(HashMap<String, String> params) {
		String workId = params.get(PARAM_UPLOAD_TASK_ID);

		if (StringUtils.isAllWhitespace(workId)) {
			String js = String.format(JS_DELETE_UPLOAD_RESULT, escapeJsString(workId), "false");
			mActInstance.loadUrl(js);
		} else {
			// Order: delete the work record, then the upload task, then remove it from the
			// activity's list, then notify the page.
			WorksManager.getInstance().deleteWorkById(workId, true);
			UploadManager.getInstance().deleteUpload(workId, true);
			mActInstance.removeWorks(workId);
			String js = String.format(JS_DELETE_UPLOAD_RESULT, escapeJsString(workId), "true");
			mActInstance.loadUrl(js);
		}

	}

	/**
	 * 将字符串转义为可放入JS双引号字符串中的形式
	 */
	private static String escapeJsString(String value) {
		// Null is returned as is, and String.format then writes it as the text "null".
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9') || c == '-' || c == '_'
					|| c == '.') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * 显示一个ALERT提示框
	 * 
	 * @param params
	 */
	private void toAlert(HashMap<String, String> params) {
		String alertTitle = params.get(PARAM_ALERT_TITLE);
		String alertContent = params.get(PARAM_ALERT_CONTENT);
		// Types other than 0 to 3 do nothing.
		int alertType = FileUtil.parseIntOrDefault(params
				.get(PARAM_ALERT_TYPE));
		if (1 == alertType) {
			mDialog = DialogHelper.showMessageDialog(alertTitle, alertContent,
					new String[] { "确定" }, null, false, true, null);
		} else if (2 == alertType) {
			// fn is loaded as a URL (for example a javascript: script) only when button 0, the
			// confirm button, is pressed; cancel does nothing.
			final String fn = params.get(PARAM_ALERT_FN);
			mDialog = DialogHelper.showMessageDialog(alertTitle, alertContent,
					new String[] { "确定", "取消" }, new DialogCallback() {

						@Override
						public void onCancelDialog(Dialog dialog, Object item) {
							// ignore
						}

						@Override
						public void onButtonClicked(Dialog dialog, int which,
								Object item) {
							if (which == 0)
								mActInstance.loadUrl(fn);
						}

					}, false, true, null);
		} else if (3 == alertType) {
			// Type 3 shows only the content; alert_title is not used.
			mDialog = DialogHelper.showTextDialog(alertContent, null, false,
					null);
		} else if (0 == alertType) {
			dismissDialog();
		}

	}

	private void toSelectSong(HashMap<String, String> params) {
		SelectSongActivity.startWithMode(mActInstance, initialSingMode());
	}

	/**
	 * 打开录音室
	 * 
	 * @param params
	 */
	private void toRecord(HashMap<String, String> params) {
		int mode = initialSingMode();

		String resourceNo = params.get(PARAM_RES_NO);

		// 未指定歌曲时打开清唱
		if (resourceNo == null || "".equals(resourceNo)) {
			CappellaActivity.start(mActInstance, mode);
		} else {
			SongRecordActivity
					.startRecordWithMode(mActInstance, resourceNo, mode);
		}
		return;
	}

	/**
	 * Returns 16 when activityType is "league" and 8 otherwise, including "common" and null. Each
	 * call also stores the activity uuid under "recodeActno" before a recording screen opens.
	 * getActInfo must not return null.
	 */
	protected int initialSingMode() {
		ActivityInfo actInfo = mActInstance.getActInfo();
		int mode = 8;
		// 联盟活动使用联盟录音模式
		if (!"common".equals(actInfo.activityType)) {
			if ("league".equals(actInfo.activityType)) {
				mode = 16;
			}
		}

		PreferenceHelper
				.getInstance(IchangApplication.getInstance().getApplicationContext())
				.putString("recodeActno", actInfo.uuid);
		return mode;
	}

	private void toAppreciate(HashMap<String, String> params) {
		params.get(PARAM_UID);
		String coverId = params.get(PARAM_COVER_ID);
		params.get(PARAM_RES_NAME);
		// coverid is passed on even when it is null.
		WorksDetailsActivity.start(mActInstance, coverId);
	}

	/**
	 * Can be called when no dialog exists or it is already closed.
	 */
	protected void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

}

/*
 * Hosts an event's detail page in a WebView and links the page to native features. loadData reads
 * the serialized ActivityInfo from the launch bundle, picks LeagueActManager or ActManager by
 * activityType, configures the WebView and loads the page. The page calls back through
 * InJavaScriptLocalObj, registered as "android_local", whose methods post their work to the UI
 * thread. Native results go back to the page as loadUrl("javascript:...") calls, for example after
 * login in onResume or onActivityResult. The share fields and the pending flags are written by the
 * bridge and read later, when onResume runs.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.ichang.domain.ActivityInfo;
import com.iflytek.ichang.domain.controller.ActManager;
import com.iflytek.ichang.domain.controller.LeagueActManager;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.ImagePicker;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.utils.UriPathUtils;
import com.iflytek.ichang.upload.UploadListener;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.views.ShareDialog;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.share.SocialShareHelper;
import com.iflytek.ttk.chang.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import android.webkit.JavascriptInterface;
import com.iflytek.ichang.interfaces.NotConfuseInter;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;
import java.net.URLDecoder;

/**
 * 活动详情
 */
public class ActDetailActivity extends BaseFragmentActivity {
	
	static final String TAG = ActDetailActivity.class.getSimpleName();
	/**
	 * pendingJoinRefresh is set from the page by toLogin and consumed on the next onResume, which
	 * refreshes the join tabs if the user is then logged in. pendingShare is also cleared in
	 * onResume, which shows the invite share only if the user now has a phone number.
	 */
	public boolean pendingJoinRefresh = false,pendingShare=false;
	
	ActManager actManager;
	Handler handler;
	
	ActivityInfo activityInfo;
	WebView webView;
	
	/**
	 * Maps workId to the works passed in through handleWorks; a repeated workId replaces the
	 * earlier entry, and removeWorks deletes entries.
	 */
	HashMap<String, Works> worksMap;
	private UploadListener uploadCallback;
	
	ShareDialog shareDialog;
	/**
	 * Filled, URL-decoded, by the bridge's shareInviteCode and shareActivity; blank input is
	 * stored as an empty string.
	 */
	String shareTitle,shareLink,shareIcon,shareDesc;
	
	/**
	 * Does nothing until loadData has created actManager.
	 */
	static void navigateWithParam(ActDetailActivity activity, String param) {
		if (activity.actManager != null) {
			activity.actManager.dealWithJSCallback("navigate", 4, param);
		}
	}
	
	/**
	 * Ignored when logged out. With a blank phone number a bind-phone dialog is shown instead of
	 * sharing; otherwise the share dialog opens with the invite prompt text.
	 */
	static void showInviteShare(ActDetailActivity activity, String title, String link, String icon, String desc) {
		if (UserManager.getInstance().isLogin()) {
			// 未绑定手机号时先提示绑定
			if (StringUtils.isAllWhitespace(UserManager.getInstance().getCurUser().getPhone())) {
				DialogHelper.showMessageDialog("温馨提示",
						"检测到你还未绑定手机号，便于奖品的发放，请先绑定您的手机号。",
						new String[] { "取消", "绑定手机号" }, new ActDetailBindPhoneListener(activity), true, true,
						null);
			} else {
				activity.showShareDialog(title, link, icon, desc, "分享邀请码给好友，赢取好礼");
			}
		}
	}
	
	static void showShareWithParams(ActDetailActivity activity, Map params, Object image) {
		if (activity.shareDialog == null) {
			activity.shareDialog = new ShareDialog(activity);
		}
		// Falls back to the launcher icon bitmap when the caller gives no image.
		Object shareImage = image == null ? BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher) : image;
		activity.shareDialog.showSmsShare(params, shareImage, "分享给好友", 3);
	}
	
	static void showActivityShare(ActDetailActivity activity, String title, String link, String icon, String desc) {
		activity.showShareDialog(title, link, icon, desc, null);
	}
	
	public static void launch(String uuid, String htmlUrl) {
		ActivityInfo act = new ActivityInfo(uuid, htmlUrl);
		launch(act);
	}
	
	public static void launch(ActivityInfo act) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("act", act);
		// The bundle key "act" is the one loadData reads back. FLAG_ACTIVITY_SINGLE_TOP is passed,
		// so an instance already on top can receive the call through onNewIntent.
		ActivityStack.getInstance().startTopActivityWithFinish(ActDetailActivity.class, false, bundle,
				new int[] {Intent.FLAG_ACTIVITY_SINGLE_TOP});
	}
	
	/**
	 * The works travel under the "work" extra; with CLEAR_TOP an existing instance is brought
	 * forward and onNewIntent hands the works to handleWorks.
	 */
	public static void launchWithWorks(Activity activity, Works works) {
		Intent intent = new Intent(activity, ActDetailActivity.class);
		intent.putExtra("work", works);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.act_detail_view;
	}
	
	@Override
	protected final void initViews() {
		webView = (WebView) findViewById(R.id.actDetailWeb);
	}
	
	@Override
	protected final void loadData() {
		// Without an ActivityInfo the screen finishes and returns before any manager or WebView
		// setup.
		activityInfo = (ActivityInfo) getIntent().getExtras().getSerializable("act");
		if (activityInfo == null) {
			finish();
			return;
		}
		if ("league".equals(activityInfo.activityType)) {
			actManager = new LeagueActManager(this);
		} else {
			actManager = new ActManager(this);
		}
		
		handler = new Handler(getMainLooper());
		WebView view = webView;
		view.setHorizontalScrollBarEnabled(false);
		view.setVerticalScrollBarEnabled(false);
		view.setScrollContainer(true);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings set = view.getSettings();
		set.setJavaScriptEnabled(true);
		set.setBuiltInZoomControls(true);
		set.setPluginState(PluginState.ON);
		set.setRenderPriority(RenderPriority.HIGH);
		set.setCacheMode(WebSettings.LOAD_NO_CACHE);
		set.setDomStorageEnabled(true);
		set.setDatabaseEnabled(true);
		set.setAppCacheEnabled(true);
		set.setUseWideViewPort(true);
		
		set.setSupportMultipleWindows(true);
		set.setJavaScriptCanOpenWindowsAutomatically(true);
		
		set.setLoadsImagesAutomatically(true);
		set.setLightTouchEnabled(true);
		set.setDomStorageEnabled(true);
		
		set.setLoadWithOverviewMode(true);
		
		// This later call replaces the LOAD_NO_CACHE set above, so the page loads with default
		// caching.
		set.setCacheMode(WebSettings.LOAD_DEFAULT);
		view.setWebChromeClient(chromeClient);
		view.setWebViewClient(webViewClient);
		// Page scripts reach the @JavascriptInterface methods of InJavaScriptLocalObj through the
		// name "android_local".
		view.addJavascriptInterface(new InJavaScriptLocalObj(this), "android_local");
		
		String url = activityInfo.htmlUrl;
		// A blank URL finishes the screen; url becomes null so that loadUrl returns without
		// loading anything.
		if (StringUtils.isAllWhitespace(url)) {
			finish();
			url = null;
		}
		loadUrl(url);
	}
	
	@Override
	protected final void bindListeners() {
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// The works are handled before super.onNewIntent runs.
		Works work = (Works) intent.getSerializableExtra("work");
		handleWorks(work);
		super.onNewIntent(intent);
	}
	
	/**
	 * Null input is ignored. For programNo "activity" a two-choice dialog is shown. Otherwise an
	 * upload progress dialog is shown, the manager is told to navigate with the workId, and the
	 * cached upload listener is registered, so repeated calls reuse one listener object.
	 */
	public final void handleWorks(Works works) {
		if (works != null) {// 传递过来的 歌曲信息
			if (worksMap == null) {
				worksMap = new HashMap<String, Works>();
			}
			worksMap.put(works.workId, works);
			String title = getString(R.string.dialog_prompt);
			String msgBody =String.format(getString(R.string.works_upload_result),works.workName);
			if ("activity".equals(works.programNo)) {
				DialogHelper.showMessageDialog(title, msgBody, new String[] { "返回活动详情", "查看我的报名" },
						new ActDetailDialogListener(this), false, true, null);
			} else {
				showMessageDialog("作品上传中...", false, null);
				actManager.dealWithJSCallback("navigate",1,0,works.workId);
				UploadManager.getInstance().addListener(getUploadCallback());
			}
		}
	}
	
	/**
	 * Created once and cached so that onDestroy removes the same object that was added to
	 * UploadManager.
	 */
	final UploadListener getUploadCallback() {
		if (uploadCallback == null) {
			uploadCallback = new ActDetailUploadListener(this);
		}
		return uploadCallback;
	}
	
	/**
	 * Does nothing when no map exists yet or the workId is absent.
	 */
	public final void removeWorks(String workId) {
		if (worksMap != null && worksMap.containsKey(workId)) {
			worksMap.remove(workId);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// The page's goback() is asked first, and the key still goes to super, so the default
			// back handling also runs.
			loadUrl("javascript:goback()");
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Built when the object is constructed, so both clients exist before loadData installs them on
	 * the WebView.
	 */
	private WebChromeClient chromeClient = new ActDetailChromeClient(this);
	private WebViewClient webViewClient = new ActDetailWebViewClient(this);
	
	@Override
	protected void onResume() {
		if (pendingJoinRefresh) {
			pendingJoinRefresh = false;
			if (UserManager.getInstance().isLogin()) {
				// Both refresh scripts get the event uuid and the user id; the second also gets
				// the user's token.
				loadUrl(String.format("javascript:flushJoinTab(\"%s\",\"%d\")", activityInfo.uuid,
						UserManager.getInstance().getCurUser().getId()));
				loadUrl(String.format("javascript:flushJoinTab1(\"%s\",\"%d\",\"%s\")", activityInfo.uuid,
						UserManager.getInstance().getCurUser().getId(),
						UserManager.getInstance().getCurUser().getToken()));
			}
		}
		
		if (pendingShare) {
			pendingShare = false;
			if (UserManager.getInstance().isLogin()) {
				if (StringUtils.isNotBlank(UserManager.getInstance().getCurUser().getPhone())) {
					showShareDialog(shareTitle, shareLink, shareIcon, shareDesc, "分享邀请码给好友，赢取好礼");
				}
			}
		}

		super.onResume();
	}
	/**
	 * Creates the dialog lazily. The icon is passed as-is only when URLUtil.isNetworkUrl accepts
	 * it (http or https); a value such as "logo.png" is replaced by the launcher bitmap.
	 */
	private void showShareDialog(String title, String link, String icon, String desc, String text) {
		if (shareDialog == null) {
			shareDialog = new ShareDialog(this);
		}
		Object image = icon;
		if (!URLUtil.isNetworkUrl(icon)) {
			image = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		}
		shareDialog.showShare(title, link, image, desc, text);
	}
	
	@Override
	protected synchronized void onDestroy() {
		// Clears the "recodeActno" preference and detaches the upload listener, so UploadManager
		// stops calling back into a destroyed screen.
		PreferenceHelper.getInstance(this).remove("recodeActno");
		dismissDialog();
		if (uploadCallback != null) {
			UploadManager.getInstance().removeListener(uploadCallback);
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Social-share results are forwarded only after a share dialog has been created.
		if (shareDialog != null) {
			SocialShareHelper.handleActivityResult(requestCode, resultCode, data);
		}
		if (Activity.RESULT_OK == resultCode) {
			// Request 0 reruns both join-tab scripts directly and clears pendingJoinRefresh, so
			// that onResume does not repeat them.
			if (requestCode == 0) {
				pendingJoinRefresh = false;
				if (UserManager.getInstance().isLogin() && activityInfo != null) {
					loadUrl(String.format("javascript:flushJoinTab(\"%s\",\"%d\")", activityInfo.uuid,
							UserManager.getInstance().getCurUser().getId()));
					loadUrl(String.format("javascript:flushJoinTab1(\"%s\",\"%d\",\"%s\")", activityInfo.uuid,
							UserManager.getInstance().getCurUser().getId(),
							UserManager.getInstance().getCurUser().getToken()));
				}
			} else if (9528 == requestCode) {
				// 9528 hands the picked data to ImagePicker with size 640; 9527 crops the image at
				// ImagePicker.captureUri; 9530 loads the cropped file and uploads it as the avatar
				// behind a progress dialog.
				ImagePicker.handlePickResultDefault(this, data, 640);
			} else if (9527 == requestCode) {
				ImagePicker.cropImageDefault(this, ImagePicker.captureUri, 640);
			} else if (9530 == requestCode) {
				showMessageDialog("头像上传中...", true, null);
				String newFile = ImagePicker.loadCroppedBitmap(this);
				UserManager.getInstance().uploadAvatar(newFile, new ActUploadListener(this));
			} else if (256 == requestCode) {
				// 256 resolves the chosen file's path. Only a name ending in ".mp3", in any case,
				// is accepted: "/sdcard/a.MP3" passes and "/sdcard/a.wav" does not. The accepted
				// path is URL-encoded and passed to the navigate callback, and the return skips
				// the toast. A failed lookup, any other extension or an encoding error all end at
				// the unsupported-file toast.
				Uri uri = data.getData();
				String filePath = null;
				try {
					filePath = UriPathUtils.getPath(context, uri);
				} catch (Exception e) {
					ToastUtil.showShortToast(R.string.choose_local_work_get_path_failed);
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(filePath) && filePath.toLowerCase().endsWith(".mp3")) {
					try {
						actManager.dealWithJSCallback("navigate",1, 1, URLEncoder.encode(filePath, "utf-8"));
						return;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				ToastUtil.showShortToast(R.string.error_file_not_support);
			}
		}
	}
	
	/**
	 * Blank URLs, and calls made while finishing, are dropped. Only http/https URLs get user info
	 * and then the common parameters appended; javascript: URLs pass through unchanged.
	 */
	public final void loadUrl(String url) {
		if (StringUtils.isAllWhitespace(url) || isFinishing()) {
			return;
		} else {
			if (URLUtil.isNetworkUrl(url)) {
				url = UserManager.getInstance().appendLinkWithUserInfo(url);
				url = CommonUtils.appendCommonParams(url);
			}
			LogUtils.logInfo(TAG, "load url:" + url);
			webView.loadUrl(url);
		}
	}
	
	public final ActivityInfo getActInfo() {
		return activityInfo;
	}
	
	/**
	 * Each of these three methods posts to the UI thread, so they can be called from any thread.
	 */
	public final void showWaitDialog(String msg) {
		runOnUiThread(new ActDetailToastRunnable(this, msg));
	}
	
	public final void showAvatar(final String msg) {
		runOnUiThread(new ActDetailLoadTask(this, msg));
	}
	
	public final void dismissWaitDialog() {
		runOnUiThread(new ActDetailRefreshRunnable(this));
	}
	

	/**
	 * WebView calls these methods on a background thread, so every action that touches the UI is
	 * posted through runOnUiThread.
	 */
	public static class InJavaScriptLocalObj implements NotConfuseInter {

	    final ActDetailActivity activity;

	    public InJavaScriptLocalObj(ActDetailActivity activity) {
	        this.activity = activity;
	    }

	    @JavascriptInterface
	    public String encrypt(String text) {
	        return CommonUtils.md5("party" + text);
	    }

	    @JavascriptInterface
	    public void showWaitDialog(String msg) {
	        this.activity.runOnUiThread(new JsHandleUrlTask(this, msg));
	    }

	    @JavascriptInterface
	    public void dismissDialog() {
	        this.activity.runOnUiThread(new JsRefreshTask(this));
	    }

	    @JavascriptInterface
	    public void shareMiguCarnival() {
	        MobclickAgent.onEvent(IchangApplication.getInstance(), "MGJNH002");
	        this.activity.runOnUiThread(new JsShareTask(this));
	    }

	    @JavascriptInterface
	    public void shareInviteCode(String title, String desc, String link, String icon) {
	        MobclickAgent.onEvent(IchangApplication.getInstance(), "YQYL001");
	        try {
	            this.activity.shareTitle = StringUtils.isNotBlank(title) ? URLDecoder.decode(title, "utf-8") : "";
	            this.activity.shareDesc = StringUtils.isNotBlank(desc) ? URLDecoder.decode(desc, "utf-8") : "";
	            this.activity.shareLink = StringUtils.isNotBlank(link) ? URLDecoder.decode(link, "utf-8") : "";
	            this.activity.shareIcon = StringUtils.isNotBlank(icon) ? URLDecoder.decode(icon, "utf-8") : "";
	            this.activity.runOnUiThread(new JsReloadInfoTask(this));
	        }
	        catch(UnsupportedEncodingException e) {
	            LogUtils.logError(ActDetailActivity.TAG, LogUtils.stackTraceToString(e));
	        }
	    }

	    @JavascriptInterface
	    public void shareActivity(String title, String desc, String link, String icon) {
	        try {
	            this.activity.shareTitle = StringUtils.isNotBlank(title) ? URLDecoder.decode(title, "utf-8") : "";
	            this.activity.shareDesc = StringUtils.isNotBlank(desc) ? URLDecoder.decode(desc, "utf-8") : "";
	            this.activity.shareLink = StringUtils.isNotBlank(link) ? URLDecoder.decode(link, "utf-8") : "";
	            this.activity.shareIcon = StringUtils.isNotBlank(icon) ? URLDecoder.decode(icon, "utf-8") : "";
	            this.activity.runOnUiThread(new JsUpdateInfoTask(this));
	        }
	        catch(UnsupportedEncodingException e) {
	            LogUtils.logError(ActDetailActivity.TAG, LogUtils.stackTraceToString(e));
	        }
	    }

	    @JavascriptInterface
	    public void toSing(int channelNo) {
	        MobclickAgent.onEvent(IchangApplication.getInstance(), "MGJNH001");
	        this.activity.runOnUiThread(new JsSelectSongTask(this));
	    }

	    @JavascriptInterface
	    public void toLogin(boolean needCallback) {
	        MobclickAgent.onEvent(IchangApplication.getInstance(), "MGJNH003");
	        // Stored before the login task runs, so the onResume that follows login can refresh
	        // the join tabs when asked to.
	        this.activity.pendingJoinRefresh = needCallback;
	        this.activity.runOnUiThread(new JsLoginTask(this));
	    }

	    @JavascriptInterface
	    public void back2main() {
	        this.activity.runOnUiThread(new JsFinishTask(this));
	    }
	}
}

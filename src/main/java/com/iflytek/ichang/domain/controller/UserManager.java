/*
 * Holds the signed-in account for the app as a lazily created singleton, restored at construction
 * from the first stored User row and kept in mCurUser. Login, registration, logout, profile edit,
 * account bind and passport requests each put a request code in the response tag and register the
 * singleton as result listener, so result() routes the reply to a handler that replaces or patches
 * mCurUser. After each change enCodeCurUserInfo rewrites the user's JSON into its database row,
 * and the matching call* method notifies registered OnUserState listeners by sub-interface.
 * mAccountType is set before a login or register request and copied into the new user when it
 * succeeds. Daily sign-in state is cached in preferences per uid.
 */
package com.iflytek.ichang.domain.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.auth.model.AccountInfo;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.LoginActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.domain.ktv.AccessUserInfo;
import com.iflytek.ichang.http.ApiResultListener;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpCallbackRegistry;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpListener;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.http.MiguParam;
import com.iflytek.ichang.im.ImManager;
import com.iflytek.ichang.service.BatchTask;
import com.iflytek.ichang.service.BatchTaskManager;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.upload.http.HttpUploadListener;
import com.iflytek.ichang.upload.http.HttpUploadTask;
import com.iflytek.ichang.upload.task.PhotoUploadManager;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.DeviceUtil;
import com.iflytek.ichang.utils.FileUtil;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts as the result listener for its own account requests: getHttpAsyncThreadCallback hands back
 * the singleton, and result() dispatches each reply by its request code.
 */
public class UserManager implements ApiResultListener {
	public static final String TAG = UserManager.class.getSimpleName();
	/**
	 * Created by the first getInstance call; every account request in this class registers this
	 * same instance as its listener.
	 */
	private static UserManager mInstance;
	/**
	 * Reused across getIchangUserInfo calls and refilled from mCurUser each time; set to null
	 * while logged out.
	 */
	private AccessUserInfo mIchangUserInfo;
	private Dialog mWaitingDialog;
	/**
	 * Account type chosen by the latest login or register call. A success handler copies it into
	 * the new User, so a second such call made before the first reply arrives overwrites it.
	 */
	private String mAccountType;
	/**
	 * Not reset to null on logout: clearCurUser sets its id to -1 instead, and that id is what
	 * isLogin checks.
	 */
	private User mCurUser;

	public static final String ACCOUNT_TYPE_EMAIL = "email";
	public static final String ACCOUNT_TYPE_PHONE = "phone";

	public UserManager() {
		mAccountType = null;
		// Only the first stored row is used; with no rows mCurUser stays null and isLogin reports
		// false.
		List<User> users = AppComponents.dataManager.queryAll(User.class);
		if ((users != null) && !users.isEmpty()) {
			User user = users.get(0);
			if (user != null) {
				// The stored JSON was serialized with an empty json field (see enCodeCurUserInfo),
				// so the parsed object gets the raw string put back.
				mCurUser = JsonUtils.parseObject(user.getJson(), User.class);
				mCurUser.setJson(user.getJson());
			}
		}
	}

	/** 单例 */
	public static UserManager getInstance() {
		// The first call runs the constructor, which reads the database and computes the device id
		// held in GUID.
		if (mInstance == null) {
			mInstance = new UserManager();
		}
		return mInstance;
	}

	/** 判断是否已经登陆 */
	public boolean isLogin() {
		// A user object with id -1 counts as logged out; clearCurUser uses that value, the same as
		// DEFAULT_INVALID_UID, instead of nulling the field.
		return mCurUser != null && -1 != mCurUser.getId();
	}

	/**
	 * 是否已经绑定手机号
	 */
	public boolean isAccountPhoneBound() {
		// Logged out gives false without reading the user; otherwise any non-blank phone counts as
		// bound.
		return isLogin() ? StringUtils.isNotBlank(getCurUser().getPhone()) : false;
	}

	/**
	 * 是否已经绑定邮箱
	 */
	public boolean isAccountEmailBound() {
		return isLogin() ? StringUtils.isNotBlank(getCurUser().getEmail()) : false;
	}

	/** 获取艾畅号用户信息 */
	public AccessUserInfo getIchangUserInfo() {
		// Returns the same cached object on each call while logged in, refreshed from mCurUser, so
		// a caller holding an earlier reference also sees the new values.
		if (isLogin()) {
			if (mIchangUserInfo == null) {
				mIchangUserInfo = new AccessUserInfo();
			}
			fillAiChangUserInfo();
		} else {
			mIchangUserInfo = null;
		}
		return mIchangUserInfo;
	}

	/**
	 * 将User的基本信息设置到 ichang user 信息中
	 */
	private void fillAiChangUserInfo() {
		// Copies profile fields and turns the counts into strings, e.g. a fansNum of 12 becomes
		// "12"; uid is turned into a string the same way by appending it to "".
		mIchangUserInfo.setNickname(mCurUser.getNickname());
		mIchangUserInfo.setUcid(mCurUser.getUcid());
		mIchangUserInfo.setUserhashid(mCurUser.getUid() + "");
		mIchangUserInfo.setPhoneno(mCurUser.getPhone());
		mIchangUserInfo.setAppid("YOUR_APP_ID");
		mIchangUserInfo.setEmail(mCurUser.getEmail());
		mIchangUserInfo.setHeadIcon(mCurUser.getPoster());
		mIchangUserInfo.setGender(mCurUser.getGender());
		mIchangUserInfo.followusernum = String.valueOf(mCurUser.followNum);
		mIchangUserInfo.fansnum = String.valueOf(mCurUser.fansNum);
		mIchangUserInfo.covercount = String.valueOf(mCurUser.mvCount);
	}

	/**
	 * True only when the bound-account list contains "taobao"; a null user or a null list gives
	 * false.
	 */
	public boolean isBindTmall() {
		if (mCurUser != null && mCurUser.getBindAccounts() != null) {
			for (String type : mCurUser.getBindAccounts()) {
				if ("taobao".equals(type)) {
					return true;
				}
			}
		}
		return false;
	}

	/** 跳转到登陆页面 */
	public void login() {
		// 找到当前的顶部Activity
		Activity currActivity = ActivityStack.getInstance().peekTopActivity();
		// With no Activity on the stack the call does nothing and no login screen opens.
		if (currActivity != null) {
			LoginActivity.start(currActivity);
		}
	}

	/**
	 * 有RequestCode的 跳转到登陆页面
	 */
	public void login(int requestCode) {
		// 找到当前的顶部Activity
		Activity currActivity = ActivityStack.getInstance().peekTopActivity();
		if (currActivity != null) {
			// Same as login() but the screen is started for a result carrying requestCode; nothing
			// happens without a top Activity.
			LoginActivity.startForResult(currActivity, requestCode);
		}
	}

	/**
	 * 返回当前用户
	 * 
	 * @return 当前用户.
	 */
	public User getCurUser() {
		return mCurUser;
	}

	/** 检查登陆状态 */
	public void checkLoginStatus() {
		// Only a logged-in user is checked with the server; otherwise launch task 101 of the
		// app-launch batch is marked complete right away.
		if (isLogin()) {
			// The reply reaches two places: result() on this manager, which runs
			// handleCLoginResult, and this UI callback, which runs handleCLoginUIResult.
			checkLoginStatus(new HttpCallback() {
				@Override
				public void resultUI(VolleyError error, HttpResponse response) {
					// 刚打开软件时候验证用户合法性
					handleCLoginUIResult(response);
				}
			});
		} else {
			BatchTask task = BatchTaskManager.getInstance("key_task_manager_app_launch").findTask(101);
			if (task != null)
				task.complete();
		}
	}

	/**
	 * 检查登陆状态
	 */
	public void checkLoginStatus(HttpCallback callback) {
		// Reads mCurUser directly, so this overload needs a stored user; the no-argument version
		// checks isLogin first.
		int uid = mCurUser.getId();
		String token = mCurUser.getToken();

		HttpRequest request = new HttpRequest(ApiUrls.checkLoginApi);
		request.put(CHECK_PARAM_KEY_UID, uid);
		request.put(CHECK_PARAM_KEY_TOKEN, token);
		UserAddress userAddress = UserAddress.getMyAddress();
		// Coordinates are sent only when a stored address exists and passes addressIsValid.
		if (userAddress != null && userAddress.addressIsValid()) {
			request.put("lat", userAddress.latitude);
			request.put("lng", userAddress.longitude);
		}
		// The tag is the request code string, which result() matches against
		// ApiUrls.checkLoginApi.
		ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), request, ApiUrls.checkLoginApi, getHttpAsyncThreadCallback(request),
				callback);
	}

	public void login(String phoneOrEmail, String password, HttpCallback callback) {
		// The typed account decides the account type: a phone number gives "phone", an email gives
		// "email", anything else is kept as typed.
		String accountSource = getSource(phoneOrEmail);
		setAccountType(accountSource);

		HttpRequest request = new HttpRequest(ApiUrls.loginApi);
		request.put(LOGIN_PARAM_KEY_USERNAME, phoneOrEmail);
		request.put(LOGIN_PARAM_KEY_PWD, password);
		request.put(LOGIN_PARAM_KEY_GUID, GUID);
		request.put("os", LOGIN_PARAM_VALUE_OS);

		// Every account request follows this pattern: context, request, a tag naming the request,
		// the manager as result listener, then the caller's callback.
		ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), request, ApiUrls.loginApi, getHttpAsyncThreadCallback(request), callback);
	}

	public void tlogin(String openId, SHARE_MEDIA source, HttpCallback callback) {
		// An unmapped platform converts to null, and setAccountType then stores null.
		String sour = getSource(source);
		tlogin(openId, sour, callback);
	}

	/**
	 * 第三方登录
	 * 
	 * @param openId
	 *            open id
	 * @param source
	 *            qq/weixin
	 * @param callback
	 *            登录成功回调
	 */
	public void tlogin(String openId, String source, HttpCallback callback) {
		// Callers holding a SHARE_MEDIA value go through the overload above, which maps it to
		// "weixin", "tencent" or "sina" before this runs.
		setAccountType(source);

		HttpRequest request = new HttpRequest(ApiUrls.tLoginApi);
		request.put(TLOGIN_PARAM_KEY_OPENID, openId);
		request.put(TLOGIN_PARAM_KEY_GUID, GUID);
		request.put(TLOGIN_PARAM_KEY_SOURCE, source);
		request.put("os", LOGIN_PARAM_VALUE_OS);

		ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), request, ApiUrls.tLoginApi, getHttpAsyncThreadCallback(request), callback);
	}

	/**
	 * 手机登陆
	 */
	public void qlogin(Context context, String phone, String code, HttpCallback callback) {
		// The account type is derived from the phone string in the same way as for password login.
		String accountSource = getSource(phone);
		setAccountType(accountSource);

		HttpRequest request = new HttpRequest(ApiUrls.qLoginApi);
		request.put("phone", phone);
		request.put("code", code);
		request.put(LOGIN_PARAM_KEY_GUID, GUID);
		request.put("os", LOGIN_PARAM_VALUE_OS);
		request.put("serviceType", 104);

		// Unlike the other login calls, this one sends with the caller's Context rather than the
		// application Context.
		ApiClient.sendRequest(context, request, ApiUrls.qLoginApi, getHttpAsyncThreadCallback(request), callback);
	}

	public void logout(HttpCallback callback) {
		// Does nothing when logged out, so the callback is not called in that case.
		if (isLogin()) {
			int uid = mCurUser.getId();

			HttpRequest request = new HttpRequest("logout");
			request.put(LOGOUT_PARAM_KEY_UID, uid);

			// The literal "logout" is both request name and tag; result() matches that same
			// literal.
			ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), request, "logout", getHttpAsyncThreadCallback(request), callback);
		}
	}

	/**
	 * 通过手机号注册用户
	 * 
	 * @param phone
	 *            手机号
	 * @param password
	 *            用户密码
	 * @param authcode
	 *            验证码 可以为空
	 * @param miguParam
	 *            咪咕的用户活动配置
	 * @param callback
	 *            注册成功回调
	 */
	public void register(String phone, String password, String authcode, MiguParam miguParam, HttpCallback callback) {
		String accountSource = getSource(phone);
		setAccountType(accountSource);

		HttpRequest request = new HttpRequest(ApiUrls.userRegisterApi);
		request.put(REGISTER_PARAM_KEY_PHONE, phone);
		request.put(REGISTER_PARAM_KEY_PWD, password);
		// The code parameter is left out entirely when authcode is blank.
		if (StringUtils.isNotBlank(authcode)) {
			request.put("code", authcode);
		}
		request.put(LOGIN_PARAM_KEY_GUID, GUID);
		request.put("os", LOGIN_PARAM_VALUE_OS);
		// miguParam is dereferenced here, so a null value throws before any request is sent.
		request.put("miguParam", miguParam.toString());

		ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), request, ApiUrls.userRegisterApi, getHttpAsyncThreadCallback(request),
				callback);
	}

	/**
	 * 通过三方授权账户注册用户
	 * 
	 * @param source
	 *            第三方平台类型
	 * @param poster
	 *            第三方平台账号头像
	 * @param gender
	 *            第三方平台账号性别
	 * @param nickname
	 *            第三方平台账号昵称
	 * @param account
	 *            第三方平台授权账号信息
	 * @param callback
	 *            注册成功回调
	 */
	public void tregister(SHARE_MEDIA source, String poster, String gender, String nickname, AccountInfo account, HttpCallback callback) {
		String tSource = getSource(source);
		tregister(tSource, poster, gender, nickname, account, callback);
	}

	/**
	 * 通过三方授权账户注册用户
	 * 
	 * @param tSource
	 *            第三方平台类型
	 * @param poster
	 *            第三方平台账号头像
	 * @param gender
	 *            第三方平台账号性别
	 * @param nickname
	 *            第三方平台账号昵称
	 * @param account
	 *            第三方平台授权账号信息
	 * @param callback
	 *            注册成功回调
	 */
	public void tregister(String tSource, String poster, String gender, String nickname, AccountInfo account, HttpCallback callback) {
		setAccountType(tSource);

		// openId is taken from the AccountInfo userId field.
		String openId = account.userId;
		String location = account.nickname;
		HttpRequest request = new HttpRequest(ApiUrls.tUserRegisterApi);
		request.put(TREGISTER_PARAM_KEY_OPENID, openId);
		request.put(TREGISTER_PARAM_KEY_SOUCE, tSource);
		request.put(TREGISTER_PARAM_KEY_NICKNAME, nickname);
		request.put(TREGISTER_PARAM_KEY_GENDER, gender);
		request.put(TREGISTER_PARAM_KEY_POSTER, poster);
		request.put(TREGISTER_PARAM_KEY_LOCATION, location);
		request.put(TLOGIN_PARAM_KEY_GUID, GUID);
		request.put("os", LOGIN_PARAM_VALUE_OS);

		ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), request, ApiUrls.tUserRegisterApi, getHttpAsyncThreadCallback(request),
				callback);
	}

	public void editUser(String nickname, String avatar, String gender, HttpCallback callback) {
		// Null strings and an age of 0 go to the full overload, where blank values fall back to
		// the current user's data.
		editUser(nickname, avatar, gender, null, 0, null, null, callback);
	}

	public void editUser(String nickname, String avatar, String gender, String birthday, int age, String city, String signature, HttpCallback callback) {
		if (isLogin()) {
			// getInstance() is this same singleton, so user is mCurUser.
			User user = getInstance().getCurUser();
			UserAddress address = UserAddress.getMyAddress();
			// Each blank argument is replaced by the current stored value, so the server gets a
			// full profile; e.g. passing only a new nickname resends the current poster, gender,
			// birthday and signature.
			if (StringUtils.isAllWhitespace(nickname)) {
				nickname = user.getNickname();
			}
			if (StringUtils.isAllWhitespace(avatar)) {
				avatar = user.getPoster();
			}
			if (StringUtils.isAllWhitespace(gender)) {
				gender = user.getGender();
			}
			// Birthday and age travel together: a blank birthday also discards the passed age, so
			// age 25 with no birthday sends the stored age instead.
			if (StringUtils.isAllWhitespace(birthday)) {
				birthday = user.getBirthday();
				age = user.getAge();
			}
			// City falls back to the stored device address, not to the user's saved city.
			if (StringUtils.isAllWhitespace(city)) {
				city = address.city;
			}
			if (StringUtils.isAllWhitespace(signature)) {
				signature = user.getSignature();
			}
			// The extras carry the final values back to handleEditUserResult, which applies them
			// locally once the server accepts the edit; requestCode lets result() recognise the
			// reply.
			Bundle extras = new Bundle();
			extras.putString("requestCode", ApiUrls.editUserApi);
			extras.putString("nickname", nickname);
			extras.putString("poster", avatar);
			extras.putString("gender", gender);
			extras.putString("birthday", birthday);
			extras.putInt("age", age);
			extras.putString("city", city);
			extras.putString("signature", signature);
			int uid = user.getId();
			String addr = address.address;
			double longitude = address.longitude;
			double latitude = address.latitude;

			HttpRequest request = new HttpRequest(ApiUrls.editUserApi);
			request.put(UID, uid);
			request.put("nickname", nickname);
			request.put("gender", gender);
			request.put("birthday", birthday);
			request.put("address", addr);
			request.put("age", age);
			request.put("signature", signature);
			request.put("lng", longitude);
			request.put("lat", latitude);
			request.put("poster", avatar);
			request.put("city", city);

			ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), request, extras, getHttpAsyncThreadCallback(request), callback);
		}
	}

	/**
	 * 绑定第三方账户
	 */
	public void bindThirdPartyAccount(Context context, String uid, String nickname, String screenName, String avatar, String source, String openId,
			HttpCallback callback) {
		// uid, source and openId are required; a blank one throws IllegalArgumentException before
		// any request is built.
		if (StringUtils.isAllWhitespace(uid) || StringUtils.isAllWhitespace(source) || StringUtils.isAllWhitespace(openId)) {
			throw new IllegalArgumentException("parameter uid, source and idStr is required!");
		}

		HttpRequest request = new HttpRequest(ApiUrls.userBindApi);
		if (StringUtils.isNotBlank(nickname)) {
			request.put(TREGISTER_PARAM_KEY_NAME, nickname);
		}
		if (StringUtils.isNotBlank(screenName)) {
			request.put(TREGISTER_PARAM_KEY_SCREENNAME, screenName);
		}
		if (StringUtils.isNotBlank(avatar)) {
			request.put("avatar", avatar);
		}
		request.put(UID, uid);
		request.put(TREGISTER_PARAM_KEY_SOUCE, source);
		// The id joins source and openId with an underscore, e.g. source "weixin" and openId "abc"
		// give "weixin_abc".
		request.put("idStr", String.format("%s_%s", source, openId));

		// source is kept in the extras so handleBindTAccountResult knows which platform to add to
		// the bound list.
		Bundle extras = new Bundle();
		extras.putString("requestCode", ApiUrls.userBindApi);
		extras.putString(TREGISTER_PARAM_KEY_SOUCE, source);

		ApiClient.sendRequest(context, request, extras, getHttpAsyncThreadCallback(request), callback);
	}

	/**
	 * 解绑第三方账户
	 */
	public void unBindThirdPartyAccount(Context context, String uid, String source, HttpCallback callback) {
		// A blank uid or source throws before anything is sent.
		if (StringUtils.isAllWhitespace(uid) || StringUtils.isAllWhitespace(source)) {
			throw new IllegalArgumentException("parameter source and idStr is required!");
		}

		HttpRequest request = new HttpRequest(ApiUrls.unBindApi);
		request.put(UID, uid);
		request.put(TREGISTER_PARAM_KEY_SOUCE, source);

		Bundle extras = new Bundle();
		// handleUnBindAccountResult reads source from these extras to remove it from the bound
		// list.
		extras.putString("requestCode", ApiUrls.unBindApi);
		extras.putString(TREGISTER_PARAM_KEY_SOUCE, source);
		ApiClient.sendRequest(context, request, extras, getHttpAsyncThreadCallback(request), callback);
	}

	public void uploadAvatar(String path, HttpUploadListener callback) {
		// Runs as a separate HttpUploadTask to the file URL instead of going through ApiClient, so
		// result() never sees it and mCurUser is not changed here; only the upload listener gets
		// the outcome.
		HttpRequest request = new HttpRequest("uploadUserHeader");
		HttpUploadTask task = new HttpUploadTask(path, ApiUrls.getDoFileUrl(), request, callback);
		task.execute();
	}

	/**
	 * 升级行为守护通行证(换绑手机号并且设置密码)
	 */
	public void upgradePassport(Context context, String phone, String email, String password, HttpCallback callback) {
		// Phone and email are each optional while password is always sent; on success
		// handlePassportUpgradeResult copies the returned phone, email and passID into the user.
		HttpRequest request = new HttpRequest(ApiUrls.servicePassportUpgradeApi);
		if (StringUtils.isNotBlank(phone)) {
			request.put("phone", phone);
		}
		if (StringUtils.isNotBlank(email)) {
			request.put("email", email);
		}
		request.put("password", password);
		ApiClient.sendRequest(context, request, ApiUrls.servicePassportUpgradeApi, getHttpAsyncThreadCallback(request), callback);
	}

	/**
	 * Returns "phone" or "email" for a matching account; a blank string, or one matching neither
	 * check, is returned unchanged, so a plain user name stays as typed.
	 */
	private String getSource(String account) {
		if (!StringUtils.isAllWhitespace(account)) {
			if (StringUtils.isPhoneNumber(account)) {
				account = ACCOUNT_TYPE_PHONE;
			} else if (StringUtils.isEmail(account)) {
				account = ACCOUNT_TYPE_EMAIL;
			}
		}
		return account;
	}

	/** 将枚举类型的SHARE_MEDIA转换为字符类型 */
	private String getSource(SHARE_MEDIA source) {
		String tSource = null;
		// Maps WEIXIN to "weixin", QQ to "tencent" and SINA to "sina"; every other platform yields
		// null.
		switch (source) {
		case WEIXIN:
			tSource = TLOGIN_PARAM_VALUE_SRC_WEIXIN;
			break;
		case QQ:
			tSource = TLOGIN_PARAM_VALUE_SRC_QQ;
			break;
		case SINA:
			tSource = TLOGIN_PARAM_VALUE_SRC_SINA;
			break;
		}
		return tSource;
	}

	private ApiResultListener getHttpAsyncThreadCallback(HttpRequest request) {
		// Registers this singleton under the request's sign source with HttpCallbackRegistry, then
		// returns it as the listener handed to ApiClient.
		HttpCallbackRegistry.getInstance().register(request.buildSignSource(), getInstance());
		return getInstance();
	}

	private void setAccountType(String accountSource) {
		// Blank input is stored as null, so a success handler stamps either null or a non-blank
		// type on the new user.
		if (StringUtils.isAllWhitespace(accountSource)) {
			mAccountType = null;
		} else {
			mAccountType = accountSource;
		}
	}

	@Override
	public void result(VolleyError error, HttpResponse response) {
		// Only response.tag is read here: a String tag is the request code itself, and a Bundle
		// tag holds it under "requestCode". Codes not listed below are ignored, and error is not
		// consulted.
		String requestCode = null;
		if (response.tag instanceof String) {
			requestCode = (String) response.tag;
		} else if (response.tag instanceof Bundle) {
			requestCode = ((Bundle) response.tag).getString("requestCode");
		}
		if (ApiUrls.loginApi.equals(requestCode)) {
			handleLoginResult(response);
		} else if (ApiUrls.tLoginApi.equals(requestCode)) {
			handleTLoginResult(response);
		} else if (ApiUrls.userRegisterApi.equals(requestCode)) {
			handleRegisterResult(response);
		} else if (ApiUrls.tUserRegisterApi.equals(requestCode)) {
			handleTRegisterResult(response);
		} else if ("logout".equals(requestCode)) {
			handleLogoutResult(response);
		} else if (ApiUrls.checkLoginApi.equals(requestCode)) {
			handleCLoginResult(response);
		} else if (ApiUrls.userBindApi.equals(requestCode)) {
			handleBindTAccountResult(response);
		} else if (ApiUrls.unBindApi.equals(requestCode)) {
			handleUnBindAccountResult(response);
		} else if (ApiUrls.qLoginApi.equals(requestCode)) {
			handleQLoginResult(response);
		} else if (ApiUrls.editUserApi.equals(requestCode)) {
			handleEditUserResult(response);
		} else if (ApiUrls.servicePassportUpgradeApi.equals(requestCode)) {
			handlePassportUpgradeResult(response);
		}
	}

	private void handleBindTAccountResult(HttpResponse response) {

		if (response.result.isSuccess()) {
			// The tag is cast to Bundle, matching how bindThirdPartyAccount sends it.
			Bundle extras = (Bundle) response.tag;
			String source = extras.getString(TREGISTER_PARAM_KEY_SOUCE);
			List<String> currList = mCurUser.getBindAccounts();
			if (currList == null) {
				currList = new ArrayList<String>();
			}
			// A source already in the list changes nothing, so duplicates cause no save and no
			// notification.
			if (!currList.contains(source)) {
				currList.add(source);
				mCurUser.setBindAccounts(currList);
				enCodeCurUserInfo();
				callOnUserDataChanged();
				AppComponents.dataManager.update(mCurUser);
			}
		}
	}

	private void handleUnBindAccountResult(HttpResponse response) {
		if (response.result.isSuccess()) {
			Bundle extras = (Bundle) response.tag;
			String source = extras.getString(TREGISTER_PARAM_KEY_SOUCE);
			List<String> currList = mCurUser.getBindAccounts();
			// A missing list or an absent source leaves the user untouched.
			if (currList != null && currList.contains(source)) {
				currList.remove(source);
				mCurUser.setBindAccounts(currList);
				enCodeCurUserInfo();
				callOnUserDataChanged();
				AppComponents.dataManager.update(mCurUser);
			}
		}
	}

	private void handleCLoginResult(HttpResponse response) {
		// Runs through result(); only a 200 reply carrying a non-blank
		// servicePassportUpgradeStatus updates the user, which then notifies passport listeners.
		if (200 == response.result.status) {
			String signUpgradeStatus = response.result.getBodyValue("servicePassportUpgradeStatus");
			if (StringUtils.isNotBlank(signUpgradeStatus)) {
				UserManager.this.refreshUserServicePassportUpgradeStatus(signUpgradeStatus);
			}
		}
	}
	
	final void handleCLoginUIResult(HttpResponse response){
		// 200 starts the IM client and finishes launch task 101; -100 and 307 log the user out
		// with different messages; any other status just finishes the task. Each branch completes
		// the task when it is found, since dealWithLoginOutofDate does so as well.
		switch (response.result.status) {
		case 200:
			startTcpClient();
			BatchTask task = BatchTaskManager.getInstance("key_task_manager_app_launch").findTask(101);
			if (task != null)
				task.complete();
			break;
		case -100:
			dealWithLoginOutofDate(R.string.user_relogin);
			break;
		case 307:
			dealWithLoginOutofDate(R.string.user_relogin_ban);
			break;
		default:
			BatchTask launchTask = BatchTaskManager.getInstance("key_task_manager_app_launch").findTask(101);
			if (launchTask != null)
				launchTask.complete();
			break;
		}
	}

	public void dealWithLoginOutofDate(int toastRid) {
		// The local user is cleared before logout listeners run, so they already see isLogin
		// return false.
		clearCurUser();
		callOnUserStateLogout();
		ToastUtil.showToast(IchangApplication.getInstance(), toastRid, Toast.LENGTH_LONG);
		BatchTask task = BatchTaskManager.getInstance("key_task_manager_app_launch").findTask(101);
		if (task != null) {
			task.complete();
		}
	}

	public void clearCurUser() {
		// Needs a non-null mCurUser; the row is deleted but the object is kept with id -1.
		AppComponents.dataManager.delete(mCurUser);
		mCurUser.setId(-1);
		callOnUserDataChanged();
		// Ends the session's side state: works status, uploads, the photo queue, several
		// preference keys and the IM connection.
		WorksManager.getInstance().clearWorksStatus();
		UploadManager.getInstance().resumeAllUploads();
		PhotoUploadManager.getInstance().requeuePhotos();
		PreferenceHelper.getInstance(IchangApplication.getAppContext()).remove("new_dynamics_count");
		PreferenceHelper.getInstance(IchangApplication.getAppContext()).remove("last_dynamics_update_time");
		PreferenceHelper.getInstance(IchangApplication.getAppContext()).putBoolean("has_kroom_new_message", false);
		PreferenceHelper.getInstance(IchangApplication.getAppContext()).putLong("last_update_kroom_new_message", 0L);
		PreferenceHelper.getInstance().remove("upload_push_token");
		ImManager.getInstance().stop();
	}

	private void handleLogoutResult(HttpResponse response) {
		// Local state is cleared only after a 200 reply; any other status leaves the user logged
		// in.
		if (200 == response.result.status) {
			clearCurUser();
			callOnUserStateLogout();
		}
	}

	private void handleTRegisterResult(HttpResponse response) {
		if (200 == response.result.status) {
			// The reply body replaces the whole user; the pending mAccountType is stamped on
			// before encoding so it lands in the stored JSON.
			mCurUser = response.result.getBody(User.class);
			mCurUser.setAccountType(mAccountType);
			enCodeCurUserInfo();
			callOnUserDataChanged();
			callOnUserPassportStateChanged();
			// enCodeCurUserInfo ran before this save, so the row is saved with its JSON column
			// already filled.
			AppComponents.dataManager.save(mCurUser);

			startTcpClient();
		}
	}

	private void handleRegisterResult(HttpResponse response) {
		if (200 == response.result.status) {
			// The analytics event is recorded only on this phone-registration path.
			MobclickAgent.onEvent(IchangApplication.getInstance(), "QJTJ004");
			mCurUser = response.result.getBody(User.class);
			mCurUser.setAccountType(mAccountType);
			enCodeCurUserInfo();
			callOnUserDataChanged();
			callOnUserPassportStateChanged();
			AppComponents.dataManager.save(mCurUser);

			startTcpClient();
		}
	}

	private void handleLoginResult(HttpResponse response) {
		if (200 == response.result.status) {
			mCurUser = response.result.getBody(User.class);
			mCurUser.setAccountType(mAccountType);
			enCodeCurUserInfo();
			// Of the success handlers only this one notifies login listeners; third-party login,
			// quick login and both registrations skip that call.
			callOnUserStateLogin();
			callOnUserDataChanged();
			callOnUserPassportStateChanged();
			// A user with no city takes the city of the stored device address before the row is
			// saved.
			if (TextUtils.isEmpty(mCurUser.getCity()))
				mCurUser.setCity(UserAddress.getMyAddress().city);
			AppComponents.dataManager.save(mCurUser);

			startTcpClient();
		}
	}

	private void handleQLoginResult(HttpResponse response) {
		// Checks isSuccess() rather than status 200 as the other login handlers do.
		if (response.result.isSuccess()) {
			mCurUser = response.result.getBody(User.class);
			mCurUser.setAccountType(mAccountType);
			enCodeCurUserInfo();
			callOnUserDataChanged();
			callOnUserPassportStateChanged();
			if (TextUtils.isEmpty(mCurUser.getCity()))
				mCurUser.setCity(UserAddress.getMyAddress().city);
			AppComponents.dataManager.save(mCurUser);
			startTcpClient();
		}
	}

	public void handleEditUserResult(HttpResponse response) {
		// Public so a caller can apply an edit reply directly; blank values in the extras are
		// skipped by refreshMyInfos.
		if (response.result.isSuccess()) {
			Bundle extras = (Bundle) response.tag;
			refreshMyInfos(extras.getString("nickname"), extras.getString("poster"), extras.getString("gender"), extras.getString("birthday"),
					extras.getInt("age"), extras.getString("city"), extras.getString("signature"));
		}
	}

	private void handlePassportUpgradeResult(HttpResponse response) {
		if (response.result.isSuccess()) {
			// Phone and email are overwritten with whatever the body holds, including null.
			refreshPassport(response.result.getBodyValue("phone"), response.result.getBodyValue("email"), response.result.getBodyValue("passID"));
		}
	}

	public synchronized void refreshMyInfo(User user) {
		// Takes fresh profile data from user but saves the current id, token, contact,
		// account-type, bound-account, task and passport values first and restores them after
		// FileUtil.copyFields.
		if ((mCurUser != null) && (user != null)) {
			int id = mCurUser.getId();
			String token = mCurUser.getToken();
			String phone = mCurUser.getPhone();
			String email = mCurUser.getEmail();
			String accountType = mCurUser.getAccountType();
			List<String> bindAccounts = mCurUser.getBindAccounts();
			String ucid = mCurUser.getUcid();
			int taskCount = mCurUser.getTaskCount();
			int taskDoneCount = mCurUser.getTaskDoneCount();
			int taskAwardAvailableCount = mCurUser.getTaskAwardAvailableCount();
			String passID = mCurUser.getPassID();
			String signUpgradeStatus = mCurUser.getServicePassportUpgradeStatus();

			FileUtil.copyFields(user, mCurUser);

			mCurUser.setId(id);
			// uid is forced to equal id, so the userhashid built in getIchangUserInfo matches the
			// login id.
			mCurUser.uid = id;
			mCurUser.setToken(token);
			mCurUser.setPhone(phone);
			mCurUser.setUcid(ucid);
			mCurUser.setAccountType(accountType);
			mCurUser.setBindAccounts(bindAccounts);
			mCurUser.setEmail(email);
			mCurUser.setTaskDoneCount(taskDoneCount);
			mCurUser.setTaskAwardAvailableCount(taskAwardAvailableCount);
			mCurUser.setTaskCount(taskCount);
			mCurUser.setPassID(passID);
			mCurUser.setServicePassportUpgradeStatus(signUpgradeStatus);

			enCodeCurUserInfo();
			callOnUserDataChanged();
		}
	}

	/**
	 * 更新我的资料
	 */
	public synchronized void refreshMyInfos(String nickname, String avatar, String gender, String birthday, int age, String city, String signature) {
		// Only non-blank values are applied, and birthday again carries the age with it.
		if (mCurUser != null) {
			if (StringUtils.isNotBlank(avatar)) {
				// One avatar value fills every poster size.
				mCurUser.setPoster(avatar);
				mCurUser.setPosterBig(avatar);
				mCurUser.setPosterMiddle(avatar);
				mCurUser.setPosterSmall(avatar);
			}
			if (StringUtils.isNotBlank(gender)) {
				mCurUser.setGender(gender);
			}
			if (StringUtils.isNotBlank(birthday)) {
				mCurUser.setBirthday(birthday);
				mCurUser.setAge(age);
			}
			if (StringUtils.isNotBlank(city)) {
				mCurUser.setCity(city);
			}
			if (StringUtils.isNotBlank(nickname)) {
				mCurUser.setNickname(nickname);
			}
			if (StringUtils.isNotBlank(signature)) {
				mCurUser.setSignature(signature);
			}

			enCodeCurUserInfo();
			callOnUserDataChanged();
		}
	}

	/**
	 * 更新我的头像
	 */
	public synchronized void refreshMyAvatar(String avatarUrl) {
		if (mCurUser != null) {
			mCurUser.setPoster(avatarUrl);
			mCurUser.setPosterBig(avatarUrl);
			// Sized variants are derived only for a URL without a query: a URL ending in "/a.jpg"
			// gets "?w=320&h=320" for middle and "?w=160&h=160" for small; a URL containing "?",
			// or null, leaves the old middle and small posters.
			if(avatarUrl != null && avatarUrl.indexOf("?")<0){
				mCurUser.setPosterMiddle(avatarUrl + "?w=320&h=320");
				mCurUser.setPosterSmall(avatarUrl + "?w=160&h=160");
			}
			enCodeCurUserInfo();
			callOnUserDataChanged();
		}
	}

	/**
	 * 行为守护通行证状态刷新
	 */
	public synchronized void refreshUserServicePassportUpgradeStatus(String status) {
		if (mCurUser != null) {
			// Notifies passport listeners only, not data-changed listeners.
			mCurUser.setServicePassportUpgradeStatus(status);
			enCodeCurUserInfo();
			callOnUserPassportStateChanged();
		}
	}

	/**
	 * 行为守护通行证状态刷新
	 */
	public synchronized void refreshPassport(String phone, String email, String passID) {
		if (mCurUser != null) {
			mCurUser.setPhone(phone);
			mCurUser.setEmail(email);
			mCurUser.setPassID(passID);
			// A non-blank passID marks the status "upgraded"; a blank one leaves the previous
			// status in place.
			if (StringUtils.isNotBlank(passID)) {
				mCurUser.setServicePassportUpgradeStatus("upgraded");
			}
			enCodeCurUserInfo();
			callOnUserPassportStateChanged();
		}
	}
	
	/**
	 * 更新手机号信息
	 */
	public synchronized void refreshPhone(String phone) {
		if (mCurUser != null) {
			mCurUser.setPhone(phone);
			enCodeCurUserInfo();
			callOnUserDataChanged();
		}
	}

	/** 更新邮箱信息	 */
	public synchronized void refreshEmail(String email) {
		if (mCurUser != null) {
			mCurUser.setEmail(email);
			enCodeCurUserInfo();
			callOnUserDataChanged();
		}
	}

	/** 更新用户昵称 */
	public synchronized void refreshMyNickname(String nickname) {
		if (mCurUser != null) {
			mCurUser.setNickname(nickname);
			enCodeCurUserInfo();
			callOnUserDataChanged();
		}
	}

	/** 更新用户签名 */
	public synchronized void refreshMySignature(String signature) {
		if (mCurUser != null) {
			mCurUser.setSignature(signature);
			enCodeCurUserInfo();
			callOnUserDataChanged();
		}
	}

	private void handleTLoginResult(HttpResponse response) {
		if (200 == response.result.status) {
			mCurUser = response.result.getBody(User.class);
			mCurUser.setAccountType(mAccountType);
			enCodeCurUserInfo();
			callOnUserDataChanged();
			callOnUserPassportStateChanged();
			AppComponents.dataManager.save(mCurUser);
			startTcpClient();
		}
	}

	private void startTcpClient() {
		// Starts IM first, then records an analytics event when a user is present.
		ImManager.getInstance().start();

		User user = getMyUserInfo();
		if (user != null) {
			MobclickAgent.onEvent(IchangApplication.getInstance(), "QJTJ005");
			String userId = user.getId() + "";
		}
	}

	public Dialog showWiatDialog() {
		// A dialog still showing is reused; otherwise a new one is created and the old reference
		// replaced.
		if (mWaitingDialog == null || !mWaitingDialog.isShowing()) {
			mWaitingDialog = DialogHelper.showTextDialog(null, null, false, null);
		}
		return mWaitingDialog;
	}

	public void dismissDialog() {
		if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
			// Any exception from dismiss is swallowed, so a failing dismiss never reaches the
			// caller.
			try {
				mWaitingDialog.dismiss();
			} catch (Exception err) {
			}
		}
	}

	public static User getMyUserInfo() {
		// Can return a logged-out user: after clearCurUser the object remains with id -1.
		return getInstance().getCurUser();
	}

	public static ImUserInfo getImUserInfo() {
		User user = getMyUserInfo();
		if (user == null)
			return null;
		// After logout this still builds info with id -1, since only a null user returns null.
		return new ImUserInfo(user.getId(), user.getPosterSmall(), user.getNickname());
	}

	public synchronized void enCodeCurUserInfo() {
		// json is blanked before serializing so the stored JSON doesn't nest the previous JSON
		// string inside itself; the row matching the user's id is then updated. mCurUser must be
		// non-null.
		mCurUser.setJson("");
		String json = com.alibaba.fastjson.JSON.toJSONString(mCurUser);
		mCurUser.setJson(json);
		AppComponents.dataManager.updateWhere(mCurUser, " id=? ", new String[] { String.valueOf(mCurUser.getId()) });
	}

	/**
	 * Copy-on-write, so a listener may unregister during a notification loop without disturbing
	 * the iteration.
	 */
	private List<OnUserState> userStates = new CopyOnWriteArrayList<OnUserState>();

	/** 注册用户状态监听 */
	public void registerUserState(OnUserState state) {
		synchronized (this) {
			// Adding the same listener twice has no effect.
			if (!userStates.contains(state)) {
				userStates.add(state);
			}
		}
	}

	/** 注销用户状态监听 */
	public void unRegisterUserState(OnUserState state) {
		synchronized (this) {
			// A null listener is ignored.
			if (state != null) {
				userStates.remove(state);
			}
		}
	}

	/** 回调登陆状态监听 */
	public void callOnUserStateLogin() {
		synchronized (this) {
			if (userStates.size() == 0)
				return;
			// Each call* method walks the whole list and calls only listeners implementing the
			// matching sub-interface; one object can implement several of them.
			for (OnUserState state : userStates) {
				if (state instanceof OnUserStateLogin) {
					((OnUserStateLogin) state).login();
				}
			}
		}
	}

	/** 回调注销登陆状态监听 */
	public void callOnUserStateLogout() {
		synchronized (this) {
			if (userStates.size() == 0)
				return;
			for (OnUserState state : userStates) {
				if (state instanceof OnUserStateLogout) {
					((OnUserStateLogout) state).logout();
				}
			}
		}
	}

	/** 发表作品的回调 */
	public void callOnUserStatePublishWorks(String typeMV) {
		synchronized (this) {
			// The early return comes before the counter update, so the counts change only while at
			// least one listener is registered.
			if (userStates.size() == 0)
				return;
			if (StringUtils.isNotBlank(typeMV)) {
				// "chorus_song" bumps chorusSongCount and any other non-blank type bumps mvCount;
				// a blank type changes no count, but listeners still run.
				if ("chorus_song".equals(typeMV)) {
					 getMyUserInfo().chorusSongCount++;
				} else {
					 getMyUserInfo().mvCount++;
				}
				enCodeCurUserInfo();
			}
			for (OnUserState state : userStates) {
				if (state instanceof OnUserStatePublishWorks) {
					((OnUserStatePublishWorks) state).publishedWorks();
				}
			}
		}
	}

	/** 用户的数据改变回调 */
	public void callOnUserDataChanged() {
		synchronized (this) {
			if (userStates.size() == 0)
				return;
			for (OnUserState state : userStates) {
				// Listeners receive mCurUser itself, which can be the id -1 object after logout.
				if (state instanceof OnUserDataChangedListener) {
					((OnUserDataChangedListener) state).onUserDataChanged(mCurUser);
				}
			}
		}
	}

	/** 用户通行证状态改变回调 */
	public void callOnUserPassportStateChanged() {
		synchronized (this) {
			if (userStates.size() == 0)
				return;
			for (OnUserState state : userStates) {
				if (state instanceof OnUserPassportStatusChanged) {
					((OnUserPassportStatusChanged) state).onUserPassportStatusChanged();
				}
			}
		}
	}

	/**
	 * 获取签到信息
	 */
	public void getSignInfo(int uid, String uToken, HttpCallback callback) {
		// Sends with a null tag.
		getSignInfo(uid, uToken, null, callback);
	}

	/**
	 * 获取签到信息
	 */
	public void getSignInfo(final int uid, final String uToken, Object tag, HttpCallback callback) {
		HttpRequest request = new HttpRequest(ApiUrls.userSignInfoApi);
		request.put(UID, uid);
		request.put("token", uToken);
		if (callback != null) {
			// The callback's hashCode goes as callbackId only when a callback is given.
			request.put("callbackId", callback.hashCode());
		}
		request.setSendRaw(false);

		// The original callback is wrapped in a callback of the same kind so the sign result is
		// cached before the caller's callback runs; a null callback leaves wrappedCallback null.
		HttpCallback wrappedCallback = null;
		// The more specific kinds are tested first; both are assignable to HttpCallback, so the
		// last test matches any non-null callback of another kind.
		if (callback instanceof FirstResultCallback) {
			wrappedCallback = new FirstResultCallback() {

				@Override
				public void resultUI(VolleyError error, HttpResponse response) {
					handleGetSignInfoResult(error, response, callback, uid);
				}
			};
		} else if (callback instanceof HttpListener) {
			wrappedCallback = new HttpListener() {

				@Override
				public void resultUI(VolleyError error, HttpResponse response) {
					handleGetSignInfoResult(error, response, callback, uid);
				}

			};
		} else if (callback instanceof HttpCallback) {
			wrappedCallback = new HttpCallback() {

				@Override
				public void resultUI(VolleyError error, HttpResponse response) {
					handleGetSignInfoResult(error, response, callback, uid);
				}
			};
		}
		// The wrapper goes straight to ApiClient with no manager listener, so result() doesn't
		// handle this reply.
		ApiClient.sendRequest(IchangApplication.getAppContext(), request, tag, wrappedCallback);
	}

	final void handleGetSignInfoResult(VolleyError error, HttpResponse response, HttpCallback callback, int uid) {
		if (response.result.isSuccess()) {
			// The cache is written only when the server reports isSign true; a missing
			// tomorrowGold is cached as 0.
			final Boolean isSign = response.result.getBody("isSign", Boolean.class);
			final Integer todayGold = response.result.getBody("gold", Integer.class);
			final Integer tomorrowGold = response.result.getBody("tomorrowGold", Integer.class);
			if (isSign) {
				doSignResult(uid, true, todayGold, tomorrowGold != null ? tomorrowGold : 0);
			}
		}
		// The caller's callback runs after any cache update, whatever the outcome.
		if (callback != null) {
			callback.resultUI(error, response);
		}
	}

	/**
	 * 本机缓存中是否用户已经签到
	 */
	public boolean isSignedInCache(int uid) {
		PreferenceHelper prefs = PreferenceHelper.getInstance(IchangApplication.getAppContext());
		// Signed means the day string stored for this uid equals today's yyyy-MM-dd in the device
		// time zone, so the cache lapses at local midnight.
		return sdf.format(System.currentTimeMillis()).equals(prefs.getString("sign_last_date_" + uid));
	}

	public int getSignedGoldInCache(int uid) {
		PreferenceHelper prefs = PreferenceHelper.getInstance(IchangApplication.getAppContext());
		// 0 when nothing is cached for this uid.
		return prefs.getInt("sign_last_gold_" + uid, 0);
	}

	public int getSignedGoldTomorrowInCache(int uid) {
		PreferenceHelper prefs = PreferenceHelper.getInstance(IchangApplication.getAppContext());
		return prefs.getInt("sign_last_gold_tomorrow_" + uid, 0);
	}

	/**
	 * 签到
	 */
	public void doSign(final int uid, String uToken, final int gold, final int tomorrowGold, HttpCallback callback) {
		// gold and tomorrowGold are the caller's values, cached on success; the reply's own
		// amounts aren't read.
		HttpRequest request = new HttpRequest(ApiUrls.userSignTableApi);
		request.put(UID, uid);
		request.put("token", uToken);
		request.setSendRaw(false);

		HttpCallback wrappedCallback = null;
		if (callback instanceof FirstResultCallback) {
			wrappedCallback = new FirstResultCallback() {

				@Override
				public void resultUI(VolleyError error, HttpResponse response) {
					handleDoSignResult(error, response, callback, uid, gold, tomorrowGold);
				}
			};
		} else if (callback instanceof HttpListener) {
			wrappedCallback = new HttpListener() {

				@Override
				public void resultUI(VolleyError error, HttpResponse response) {
					handleDoSignResult(error, response, callback, uid, gold, tomorrowGold);
				}

			};
		} else if (callback instanceof HttpCallback) {
			wrappedCallback = new HttpCallback() {

				@Override
				public void resultUI(VolleyError error, HttpResponse response) {
					handleDoSignResult(error, response, callback, uid, gold, tomorrowGold);
				}
			};
		}

		// Sent with no tag and no manager listener, so only the wrapper sees the reply.
		ApiClient.sendRequest(IchangApplication.getAppContext(), request, wrappedCallback);
	}

	final void handleDoSignResult(VolleyError error, HttpResponse response, HttpCallback callback, int uid, int gold, int tomorrowGold) {
		// Status -512 is cached as signed, the same as success.
		if (response.result.isSuccess() || response.result.status == -512) {
			doSignResult(uid, true, gold, tomorrowGold);
		}
		if (callback != null) {
			callback.resultUI(error, response);
		}
	}

	/**
	 * Writes three keys per uid, e.g. uid 7 writes sign_last_date_7, sign_last_gold_7 and
	 * sign_last_gold_tomorrow_7; false isSignedToday writes nothing.
	 */
	private void doSignResult(int uid, boolean isSignedToday, int gold, int tomorrowGold) {
		if (isSignedToday) {
			PreferenceHelper prefs = PreferenceHelper.getInstance(IchangApplication.getAppContext());
			String date = sdf.format(System.currentTimeMillis());
			prefs.putString("sign_last_date_" + uid, date);
			prefs.putInt("sign_last_gold_" + uid, gold);
			prefs.putInt("sign_last_gold_tomorrow_" + uid, tomorrowGold);
		}
	}

	/**
	 * 为链接追加用户id和token参数
	 */
	public String appendLinkWithUserInfo(String url) {
		// The url is returned unchanged when it is blank or nobody is logged in.
		if (!StringUtils.isAllWhitespace(url) && isLogin()) {
			int uid = getCurUser().getId();
			try {
				// The token is URL-encoded as UTF-8; the catch branch repeats the same steps with
				// the raw token.
				String token = URLEncoder.encode(getCurUser().getToken(), "utf-8");
				StringBuilder builder = new StringBuilder(url);
				boolean hasQuery = url.contains("?");
				// Existing uid parameters are kept: with uid 12, "page" becomes "page?uid=12",
				// "page?a=1" becomes "page?a=1&uid=12", and "page?uid=3" is left alone.
				if (!url.contains("&uid=") && !url.contains("?uid=")) {
					builder.append(hasQuery ? "&uid=" + uid : "?uid=" + uid);
				}
				// Rechecked after the uid step, because appending "?uid=" gives a query-less url a
				// query, so the token must then join with "&".
				boolean hasQueryNow = builder.toString().contains("?");
				if (!url.contains("&uToken=") && !url.contains("?uToken=")) {
					builder.append(hasQueryNow ? "&uToken=" + token : "?uToken=" + token);
				}
				url = builder.toString();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				String token = getCurUser().getToken();
				StringBuilder builder = new StringBuilder(url);
				boolean hasQuery = url.contains("?");
				if (!url.contains("&uid=") && !url.contains("?uid=")) {
					builder.append(hasQuery ? "&uid=" + uid : "?uid=" + uid);
				}
				boolean hasQueryNow = builder.toString().contains("?");
				if (!url.contains("&uToken=") && !url.contains("?uToken=")) {
					builder.append(hasQueryNow ? "&uToken=" + token : "?uToken=" + token);
				}
				url = builder.toString();
			}
		}
		return url;
	}

	/**
	 * 用户状态变化监听
	 */
	public static interface OnUserState {
	}

	/**
	 * 用户登陆状态监听
	 */
	public static interface OnUserStateLogin extends OnUserState {
		void login();
	}

	/**
	 * 用户注销状态监听
	 */
	public static interface OnUserStateLogout extends OnUserState {
		void logout();
	}

	/**
	 * 用户发布作品的回调接口
	 */
	public static interface OnUserStatePublishWorks extends OnUserState {
		/** 发布之后的操作 */
		void publishedWorks();
	}

	/**
	 * Receives mCurUser after each profile change.
	 */
	public static interface OnUserDataChangedListener extends OnUserState {
		void onUserDataChanged(User user);
	}

	/**
	 * Fired after login, registration, and changes to passport status or passport data.
	 */
	public static interface OnUserPassportStatusChanged extends OnUserState {
		void onUserPassportStatusChanged();
	}

	public static final String CHECK_PARAM_KEY_UID = "uid";
	public static final String CHECK_PARAM_KEY_TOKEN = "token";
	public static final String CHECK_PARAM_KEY_GUID = "guid";

	public static final int MIN_NICKNAME = 3;
	public static final int MAX_NICKNAME = 20;
	public static final int MIN_SIGNATURE = 0;
	public static final int MAX_SIGNATURE = 80;

	/**
	 * Device id computed once per instance and sent as the guid parameter of password, third-party
	 * and quick login and of both registrations.
	 */
	public final String GUID = DeviceUtil.getDeviceUuid(IchangApplication.getInstance().getApplicationContext());

	/**
	 * Day-only pattern used for the sign-in cache; it formats in the default time zone.
	 */
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	public static final int REQUEST_CODE_LOGIN = 0x111;

	/** 登陆接口key-username */
	public static final String LOGIN_PARAM_KEY_USERNAME = "phoneOrEmail";
	/** 登陆接口key-password */
	public static final String LOGIN_PARAM_KEY_PWD = "password";
	/** 登陆接口key-guid */
	public static final String LOGIN_PARAM_KEY_GUID = "guid";

	/** 手机号注册接口key-phone */
	public static final String REGISTER_PARAM_KEY_PHONE = "phone";
	/** 手机号注册接口key-password */
	public static final String REGISTER_PARAM_KEY_PWD = "password";
	/** 手机号注册接口key-authcode */
	public static final String REGISTER_PARAM_KEY_AUTHCODE = "authcode";

	/** 平台类型-weixin */
	public static final String TLOGIN_PARAM_VALUE_SRC_WEIXIN = "weixin";
	/** 平台类型-qq */
	public static final String TLOGIN_PARAM_VALUE_SRC_QQ = "tencent";
	/** 平台类型-sina */
	public static final String TLOGIN_PARAM_VALUE_SRC_SINA = "sina";

	/*** Open id **/
	public static final String TLOGIN_PARAM_KEY_OPENID = "openId";

	/** 第三方登陆接口key-guid */
	public static final String TLOGIN_PARAM_KEY_GUID = "guid";
	/** 第三方登陆接口key-source */
	public static final String TLOGIN_PARAM_KEY_SOURCE = "source";

	/** 第三方注册接口key-nickname */
	public static final String TREGISTER_PARAM_KEY_NICKNAME = "nickname";
	/** 第三方注册接口key-screenname */
	public static final String TREGISTER_PARAM_KEY_SCREENNAME = "screenName";
	/** 第三方注册接口key-gender */
	public static final String TREGISTER_PARAM_KEY_GENDER = "gender";
	/** 第三方注册接口key-poster */
	public static final String TREGISTER_PARAM_KEY_POSTER = "poster";
	/** 第三方注册接口key-location */
	public static final String TREGISTER_PARAM_KEY_LOCATION = "location";
	/** 第三方注册接口key-openId */
	public static final String TREGISTER_PARAM_KEY_OPENID = "openId";
	/** 第三方注册接口key-source */
	public static final String TREGISTER_PARAM_KEY_SOUCE = "source";

	public static final String TREGISTER_PARAM_KEY_NAME = "name";
	public static final String TREGISTER_PARAM_KEY_PROFILE_URL = "profileUrl";
	public static final String TREGISTER_PARAM_KEY_AVATAR_LARGE = "avatarLarge";
	public static final String TREGISTER_PARAM_KEY_PROVINCE = "province";
	public static final String TREGISTER_PARAM_KEY_CITY = "city";
	public static final String TREGISTER_PARAM_KEY_DESC = "description";
	public static final String TREGISTER_PARAM_KEY_PROFILE_IMG_URL = "profileImageUrl";

	public static final String LOGOUT_PARAM_KEY_UID = "uid";

	/** 系统类型 */
	public static final String LOGIN_PARAM_VALUE_OS = "android";

	public static final String REGISTER_PARAM_KEY_TYPE = "type";

	public static final String REGISTER_PARAM_KEY_NICKNAME = "nickname";
	public static final String REGISTER_PARAM_KEY_GENDER = "gender";
	public static final String REGISTER_PARAM_KEY_AVATAR = "poster";
	/**
	 * The same id that isLogin treats as logged out.
	 */
	public static final int DEFAULT_INVALID_UID = -1;

	/** 举报用户ID */
	public static final String REPORT_USER_ID = "rid";
	public static final String REPORT_USER_TYPE = "type";

	public static final String UID = "uid";

	public static boolean isMiguUser(int uid) {
		// True only for this one fixed uid.
		return uid == 4322;
	}

	/**
	 * 取详情
	 */
	public void requestMySelfDetails(Context context, HttpCallback callback) {
		// Does nothing when logged out.
		if (UserManager.getInstance().isLogin()) {
			int oid = UserManager.getInstance().getCurUser().getId();

			HttpRequest request = new HttpRequest("showUserDetail", false);
			// The user's own id is sent as both uid and oid.
			request.put("uid", oid);
			request.put("oid", oid);
			request.setSendRaw(true);

			// Sent without a tag or manager listener, so the reply goes only to callback and
			// mCurUser isn't updated here.
			ApiClient.sendRequest(context, request, callback);
		}
	}

	/**
	 * 设置自己在附近的人中不可见
	 */
	public void requestHideInNearby(boolean isHide, HttpCallback callback) {
		if (isLogin()) {
			int uid = getCurUser().getId();
			String token = getCurUser().getToken();

			HttpRequest request = new HttpRequest(ApiUrls.hideInNearbyApi);
			request.put("token", token);
			request.put(UID, uid);
			// The local user isn't updated; only the callback learns the outcome.
			request.put("gisInvisible", isHide);
			ApiClient.sendRequest(IchangApplication.getAppContext(), request, callback);
		}
	}
}

/*
 * Final registration step where the user sets a nickname, gender and optionally an avatar before
 * the profile is submitted. The page is opened by startWithPhone or startWithUser, which store the
 * registration type and its data in the launch bundle. loadData reads that bundle back to prefill
 * the form. On submit, onClick first checks the nickname locally. It then either submits the
 * profile directly or asks the server to check the name, and third-party accounts go through
 * registerThirdPartyUser. Requests other than the avatar upload report to the callback from
 * createHttpCallback; avatar changes run through a pick, crop and upload chain in
 * onActivityResult.
 */
package com.iflytek.ichang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.auth.model.AccountInfo;
import com.iflytek.ichang.activity.user.QuickLoginActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.utils.ImagePicker;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.CircleImageView;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 完善注册信息{昵称、性别}
 */
public class CompleteRegisterActivity extends TitleBaseActivity implements View.OnClickListener {

	/**注册类型 {手机号}*/
	private static final int TYPE_PHONE = 257;
	/**注册类型 {第三方}*/
	private static final int TYPE_THIRDPARTY = 272;
	boolean clickable = true;
	// 参数
	private String phone;
	private String password;
	CircleImageView avatarView;
	private EditText nicknameEdit;
	private View avatarLayout;
	private View maleLayout;
	private View femaleLayout;
	ImageButton maleButton;
	private ImageButton femaleButton;
	private Button submitButton;
	private String originalNickname;
	private String avatarPath;
	String nickname;
	String avatarUrl;
	AccountInfo thirdPartyUser;
	/**注册类型*/
	int registerType;
	private boolean firstFocus = true;

	Handler mainHandler;

	/** 第三方账号注册:按平台提交注册信息 */
	static void registerThirdPartyUser(CompleteRegisterActivity activity) {
		// Does nothing for phone registration. The gender is read from the selection: male when
		// the male button is selected, otherwise female.
		if (TYPE_THIRDPARTY == activity.registerType) {
			String gender;
			if (activity.maleButton.isSelected()) {
				gender = "male";
			} else {
				gender = "female";
			}
			SHARE_MEDIA media;
			// Platform codes "1", "2" and "7" map to QQ, SINA and WEIXIN. Any other non-blank code
			// is passed as is to the string overload of tregister. A blank code returns without
			// sending a request or showing the dialog.
			if ("1".equals(activity.thirdPartyUser.platform)) {
				media = SHARE_MEDIA.QQ;
			} else if ("2".equals(activity.thirdPartyUser.platform)) {
				media = SHARE_MEDIA.SINA;
			} else if ("7".equals(activity.thirdPartyUser.platform)) {
				media = SHARE_MEDIA.WEIXIN;
			} else {
				media = null;
			}
			if (media != null) {
				UserManager.getInstance().tregister(media, activity.avatarUrl, gender, activity.nickname,
						activity.thirdPartyUser, activity.createHttpCallback());
			} else if (StringUtils.isNotBlank(activity.thirdPartyUser.platform)) {
				UserManager.getInstance().tregister(activity.thirdPartyUser.platform, activity.avatarUrl, gender,
						activity.nickname, activity.thirdPartyUser, activity.createHttpCallback());
			} else {
				return;
			}
			// Shown only when a registration request was sent.
			activity.showMessageDialog(activity.context.getResources().getString(R.string.tip_register_process), true, null);
		}
	}

	/** 关闭注册流程中的页面 */
	static void finishRegisterPages(CompleteRegisterActivity activity) {
		// Closes the earlier activities of the login and registration flow, then finishes this
		// page.
		ActivityStack.getInstance().finishActivity(GetAuthCodeActivity.class);
		ActivityStack.getInstance().finishActivity(RegisterActivity.class);
		ActivityStack.getInstance().finishActivity(QuickLoginActivity.class);
		ActivityStack.getInstance().finishActivity(LoginActivity.class);
		activity.finish();
	}

	/**
	 * Opens the page for a third-party account; "registerType" and "tuser" are the keys that
	 * loadData reads back.
	 */
	public static void startWithUser(AccountInfo data) {
		Bundle bundle = new Bundle();
		bundle.putInt("registerType", TYPE_THIRDPARTY);
		bundle.putSerializable("tuser", data);
		ActivityStack.getInstance().startTopActivityWithFinish(CompleteRegisterActivity.class, false, bundle,
				 new int[] {});
	}

	/**
	 * Opens the page for phone registration, passing the phone, proposed nickname and password
	 * under the keys that loadData expects.
	 */
	public static void startWithPhone(String phone, String nickname, String password) {
		Bundle bundle = new Bundle();
		bundle.putInt("registerType", TYPE_PHONE);
		bundle.putString("phone", phone);
		bundle.putString("nickname", nickname);
		bundle.putString("password", password);
		ActivityStack.getInstance()
				.startTopActivityWithFinish(CompleteRegisterActivity.class, false, bundle,
						 new int[] {});
	}
	
	/** 默认头像展示配置项 */
	DisplayImageOptions defaultAvatarOptions = CommonUtils.createDisplayOptions(R.drawable.lg_default_profile_50_x);
	
	@Override
	protected final int getLayoutId() {
		return R.layout.ly_complete_register;
	}

	@Override
	protected final void initViews() {
		submitButton = (Button) findViewById(R.id.completeProfileSubmitBtn);
		nicknameEdit = (EditText) findViewById(R.id.completeProfileNicknameEdit);
		avatarView = (CircleImageView) findViewById(R.id.completeProfileAvatar);
		avatarLayout = findViewById(R.id.completeProfileAvatarContainer);
		maleLayout = findViewById(R.id.completeProfileMale);
		femaleLayout = findViewById(R.id.completeProfileFemale);
		maleButton = (ImageButton) findViewById(R.id.completeProfileMaleBtn);
		femaleButton = (ImageButton) findViewById(R.id.completeProfileFemaleBtn);
	}

	@Override
	protected final void loadData() {
		setTitle(R.string.profile_complete_title);
		Bundle bundle = getIntent().getExtras();
		// Without extras there is nothing to fill the form with, so the page closes.
		if (bundle == null) {
			finish();
		} else {
			// A missing type falls back to phone registration.
			registerType = bundle.getInt("registerType", TYPE_PHONE);
			if (TYPE_PHONE == registerType) {
				phone = bundle.getString("phone");
				password = bundle.getString("password");
				// The nickname passed in is kept so that onClick can skip the server check when
				// the user leaves it unchanged.
				originalNickname = bundle.getString("nickname");
				nicknameEdit.setText(originalNickname);
				updateGenderSelection(1);
			} else if (TYPE_THIRDPARTY == registerType) {
				thirdPartyUser = (AccountInfo) bundle.getSerializable("tuser");
				// A null avatar or nickname becomes an empty string before it reaches the image
				// loader and the text field.
				avatarUrl = (thirdPartyUser.avatar == null ? "" : thirdPartyUser.avatar);
				nickname = (thirdPartyUser.nickname == null ? "" : thirdPartyUser.nickname);
				ImageLoader.getInstance().displayImage(avatarUrl, avatarView, defaultAvatarOptions);
				// The account's expireTime field is passed as the gender code: 0 becomes 1 (male),
				// 1 selects male, and any other value selects female.
				nicknameEdit.setText(nickname);
				// 性别未设置时默认男
				updateGenderSelection(thirdPartyUser.expireTime == 0 ? 1 : thirdPartyUser.expireTime);
			}
		}
		// The handler is created after the bundle is handled, including on the path where the page
		// is already finishing.
		mainHandler = new Handler(getMainLooper());
	}

	@Override
	protected final void bindListeners() {
		avatarLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		maleLayout.setOnClickListener(this);
		femaleLayout.setOnClickListener(this);
		maleButton.setOnClickListener(this);
		femaleButton.setOnClickListener(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// firstFocus makes the invite message appear at most once, on the first focus gain, and
		// only for phone registration.
		if (hasFocus && firstFocus) {
			firstFocus = false;
			if (TYPE_PHONE == registerType) {
				String invite = UserManager.getInstance().getCurUser().inviteMessage;
				if (StringUtils.isNotBlank(invite)) {
					DialogHelper.showMessageDialog(null, invite, new String[] { "知道了" }, null, true, true, null);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled. Code 9530 is the request code used by
		// CropImageActivity.startCrop, so the crop output arrives there. Code 9527 sends the photo
		// at ImagePicker.captureUri on to cropping, and 9528 passes a picked image on.
		if (resultCode == RESULT_OK) {
			if (requestCode == 9527) {
				ImagePicker.cropImageDefault(CompleteRegisterActivity.this, ImagePicker.captureUri, 0);
			} else if (requestCode == 9528) {
				ImagePicker.handlePickResultDefault(CompleteRegisterActivity.this, data, 0);
			} else if (requestCode == 9530) {
				avatarPath = ImagePicker.loadCroppedBitmap(this);
				String path = avatarPath;
				// A progress dialog stays up while the cropped file uploads;
				// CompleteRegisterUploadListener receives the outcome.
				showMessageDialog("头像上传中...", true, null);
				UserManager.getInstance().uploadAvatar(path, new CompleteRegisterUploadListener(CompleteRegisterActivity.this));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (avatarLayout == v) {
			// 头像更换
			int[] items = new int[] {
					R.string.dlg_choose_pic_camera, R.string.dlg_choose_pic_local
			};
			// Offers the camera or a local picture as the avatar source;
			// CompleteRegisterClickListener handles the choice.
			DialogUtils.showStringIdsDialog(items, new CompleteRegisterClickListener(CompleteRegisterActivity.this), null);
		} else if (submitButton == v) {
			// 提交
			if (NetworkUtils.isNetworkConnected(CompleteRegisterActivity.this)) {
				// Checks run in order: all whitespace, then length, then XML text validity. Each
				// failure shows its own toast and clears nicknameValid.
				boolean nicknameValid = true;
				// 检验昵称合法性
				nickname = nicknameEdit.getText().toString();
				String nicknameToCheck = nickname;
				// 无效情况1.全部空格
				if (StringUtils.isAllWhitespace(nicknameToCheck)) {
					ToastUtil.showShortToast(R.string.nickname_can_not_empty);
					nicknameValid = false;
				} else {
					nicknameToCheck = nicknameToCheck.trim();
					// Each character outside 0x00–0xFF is replaced by two asterisks, so such
					// characters count double. For example, a two-character Chinese name becomes
					// "****" before its length is measured against the 3 to 20 range.
					String widenedNickname = nicknameToCheck.replaceAll("[^\\x00-\\xff]", "**");
					long length = CommonUtils.getByteLength(widenedNickname);
					// 无效情况2.字节数异常
					if (length >= 3 && length <= 20) {
						// 无效情况3.不合法的xml文本字符
						if (!StringUtils.isValidXmlText(widenedNickname)) {
							nicknameValid = false;
							ToastUtil.showShortToast(R.string.nickname_invalid);
						}
					} else {
						nicknameValid = false;
						ToastUtil.showShortToast(R.string.nicename_size_small);
					}
				}
				if (nicknameValid) {
					// 不合法字符串的剔除
					nickname = nickname.replaceAll("\r|\n", "");
					nickname = nickname.replace(" ", "");
					// For phone registration, an unchanged non-blank nickname skips the server
					// check and goes straight to submitProfile.
					if (TYPE_PHONE == registerType && StringUtils.isNotBlank(originalNickname)
							&& originalNickname.equals(nickname)) {
						// 手机号注册相比之前的昵称未改动
						submitProfile();
					} else {
						String checkNickname = nickname;
						HttpCallback nicknameCallback = createHttpCallback();
						// 服务端校验昵称
						showMessageDialog(null, true, null);
						HttpRequest req = new HttpRequest("checkNickname");
						req.put("nickname", checkNickname);
						ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), req, "checkNickname", null, nicknameCallback);
					}
				}
			} else {
				ToastUtil.showShortToast(R.string.netexception_check);
			}
		} else if (maleLayout == v || maleButton == v) {
			// Selecting the gender that is already selected is ignored.
			if (!maleButton.isSelected()) {
				updateGenderSelection(1);
			}
		} else if (femaleLayout == v || femaleButton == v) {
			if (!femaleButton.isSelected()) {
				updateGenderSelection(2);
			}
		}
	}

	/**
	 * Each call returns a new CompleteRegisterResultCallback bound to this activity. It is used by
	 * the nickname check, the profile edit and third-party registration.
	 */
	final HttpCallback createHttpCallback() {
		return new CompleteRegisterResultCallback(CompleteRegisterActivity.this);
	}

	final void submitProfile() {
		// Does nothing when no user is logged in. Otherwise it sends the cleaned nickname, the
		// avatarUrl field as held and the selected gender, then shows a loading dialog.
		if (UserManager.getInstance().isLogin()) {
			String gender = maleButton.isSelected() ? "male" : "female";
			UserManager.getInstance().editUser(nickname, avatarUrl, gender, createHttpCallback());
			showLoadingDialog(true);
		}
	}

	/** 1 为男,其余为女 */
	private void updateGenderSelection(int type) {
		if (1 == type) {
			maleButton.setSelected(true);
			femaleButton.setSelected(false);
		} else {
			maleButton.setSelected(false);
			femaleButton.setSelected(true);
		}
	}
}

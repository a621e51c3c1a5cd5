/*
 * Runs the last step of creating a KTV room: it takes the room name and type passed in by start(),
 * collects a description, an optional password and an avatar, and posts a kRoomNew request.
 * loadData reads the extras and sets the starting role and switch states. bindListeners then wires
 * the description watcher, the click handler and the two switch listeners, so initViews must run
 * first. The avatar flow goes through onActivityResult in three stages (capture or pick, then
 * crop, then upload). The create button validates the input, snapshots the fields and hands the
 * response to RoomCreateCompleteCallback.
 */
package com.iflytek.ichang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.domain.KRoomTypePair;
import com.iflytek.ichang.domain.controller.GaussBlurImageLoaderListener;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.DeviceUtil;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.utils.ImagePicker;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ichang.views.Switch;

/**
 * 创建KTV房间
 */
public class KTVRoomCreateCompleteActivity extends TitleBaseActivity implements View.OnClickListener
{

	/*Views*/
	private Switch switchPublic;
	private Switch switchPrivate;
	ClearEditText descEdit;
	ImageView avatarImage;
	TextView countText;
	ClearEditText passwordEdit;
	private Button createButton;
	View passwordLayout;
	View switchRow;
	View privateRow;

	ImageView avatarView;

	/**
	 * 唱歌房名称
	 */
	private String roomName;

	/**
	 * Room type chosen on the previous screen; its value is sent as the only tag of the new room.
	 */
	private KRoomTypePair roomType;

	/**
	 * Visibility sent to the server; onClick compares it with "public_role", "private_role" and
	 * "protected_role", and loadData starts it at "public_role".
	 */
	String role;

	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.user_default)
			.showImageForEmptyUri(R.drawable.user_default)
			.showImageOnFail(R.drawable.user_default)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();
	String poster;
	Handler mainHandler;

	/**
	 * 更新描述字数显示
	 */
	static void updateDescCount(KTVRoomCreateCompleteActivity activity) {
		// The count is half the byte length, rounded: a byte length of 5 gives 2.5, which rounds
		// to 3 and shows "3/140".
		int count = Math.round(CommonUtils.getByteLength(activity.descEdit.getText().toString()) / 2.0F);
		activity.countText.setText(String.format("%d/%d", Integer.valueOf(count), 140));
	}

	/**
	 * 关闭创建流程中的页面
	 */
	static void finishCreateFlow(KTVRoomCreateCompleteActivity activity) {
		// Closes the type picker and the naming screen before this one, so going back does not
		// land inside the finished create flow.
		ActivityStack.getInstance().finishActivity(KTVRoomCreateSelectRoomTypeActivity.class);
		ActivityStack.getInstance().finishActivity(KTVRoomCreateActivity.class);
		activity.finish();
	}

	/**
	 * 懒加载高斯模糊图片监听
	 */
	static ImageLoadingListener getGaussBlurListener(KTVRoomCreateCompleteActivity activity) {
		// Built on first use and cached in gaussLoader, so every later call returns the same
		// listener bound to avatarImage.
		if (activity.gaussLoader == null) {
			activity.gaussLoader = GaussBlurImageLoaderListener.getGaussBlurImageLoaderListener(10, 0.28F, false, activity.avatarImage);
		}
		return activity.gaussLoader;
	}

	/**
	 * Stores the name and type under the keys loadData reads back; FLAG_ACTIVITY_SINGLE_TOP reuses
	 * an instance already on top instead of adding a second one.
	 */
	public static void start(String roomName,KRoomTypePair type) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("kroomType", type);
		bundle.putString("kroomName", roomName);
		ActivityStack.getInstance().startTopActivityWithFinish(
				KTVRoomCreateCompleteActivity.class, false, bundle, new int[] { Intent.FLAG_ACTIVITY_SINGLE_TOP });
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.ichang_ktv_room_create_complete_activity;
	}

	@Override
	protected final void initViews()
	{
		switchPublic = (Switch) findViewById(R.id.switch_btn_public);
		switchPrivate = (Switch) findViewById(R.id.switch_btn_private);
		descEdit = (ClearEditText) findViewById(R.id.desc_edit);
		avatarImage = (ImageView) findViewById(R.id.avatar);
		countText = (TextView) findViewById(R.id.desc_count);
		passwordLayout = findViewById(R.id.password_layout);
		passwordEdit = (ClearEditText) findViewById(R.id.et_password);
		createButton = (Button) findViewById(R.id.complete);
		switchRow = findViewById(R.id.switch_row);
		privateRow = findViewById(R.id.room_private);
		avatarView = (ImageView) findViewById(R.id.kroom_avatar_iv);
	}

	@Override
	protected final void loadData() {
		// Assumes the bundle built by start(); getExtras() is null if the activity is launched
		// without extras.
		roomName = getIntent().getExtras().getString("kroomName");
		roomType = (KRoomTypePair) getIntent().getExtras().getSerializable("kroomType");
		role = "public_role";
		setTitle(roomName);
		addIgnoredView(passwordEdit);
		descEdit.disableClear();
		switchPublic.setChecked(true);
		switchPrivate.setChecked(true);
		// Bound to the main looper, so work posted to it runs on the UI thread.
		mainHandler = new Handler(getMainLooper());
	}

	/**
	 * Watches description text changes.
	 */
	TextWatcher descWatcher = new DescriptionTextWatcher(this);
	ImageLoadingListener gaussLoader =null;

	@Override
	protected final void bindListeners()
	{
		descEdit.addTextChangedListener(descWatcher);
		createButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		
		switchPublic.setOnCheckedChangeListener(new PrivateRoleCheckListener(this));
		
		switchPrivate.setOnCheckedChangeListener(new ProtectedRoleCheckListener(this));

	}

	private String avatarPath;
	boolean isPrivate = false;
	boolean isProtected = false;

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// 9527 follows a camera capture and crops the captured URI. 9528 follows a gallery
			// pick. 9530 follows the crop: it loads the cropped file, shows a progress dialog and
			// uploads it.
			if (requestCode == 9527) {
				ImagePicker.cropImage(this, ImagePicker.captureUri, 0);
			} else if (requestCode == 9528) {
				ImagePicker.handlePickResult(this, data, 0);
			} else if (requestCode == 9530) {
				avatarPath = ImagePicker.loadCroppedBitmap(this);
				final String uploadPath = avatarPath;
				showMessageDialog("头像上传中...", true, null);
				UserManager.getInstance().uploadAvatar(uploadPath, new ActivityUploadCallback(this));
			}
		}
		// Called for every result, including cancelled ones and unknown codes.
		super.onActivityResult(requestCode,resultCode,data);
	}

	@Override
	public void onClick(View view) {

		if (avatarView == view) {

			DialogUtils.showStringIdsDialog(new int[] { R.string.upload_local_pic, R.string.take_photo }, new ImagePickClickListener(this), null);

		}else if (createButton == view) {
			String password =null;
			// Only non-public roles need a password. Blank input is rejected first, then any
			// length other than 6, with a separate tip for private and protected. For example,
			// "12345" passes the blank check and fails the length check.
			if(!"public_role".equals(role)){
				password = passwordEdit.getText().toString();
				if(StringUtils.isAllWhitespace(password))
				{
					ToastUtil.showShortToast(R.string.ichang_complete_password_empty_tip);
					return;
				}
				if(password.length()!=6){
					if("private_role".equals(role)){
						ToastUtil.showShortToast(R.string.ichang_room_password_tip_private);
					}else if("protected_role".equals(role)){
						ToastUtil.showShortToast(R.string.ichang_complete_password_count_too_short_tip);
					}
					return;
				}
			}
			String desc =descEdit.getText().toString();
			// A blank description is replaced by the default text. The 280 limit counts
			// String.length(), not the halved byte count shown in countText.
			if(StringUtils.isAllWhitespace(desc))
			{
				desc = getString(R.string.ichang_complete_default_desc);
			}
			if(desc.length()>280){
				ToastUtil.showShortToast(R.string.ichang_complete_desc_too_long_tip);
				return;
			}
			// Fields are copied into locals here, so the request is built from the values present
			// at the moment of the click.
			final int  uid =UserManager.getInstance().getCurUser().getId();
			final String poster =this.poster;
			final  String roomName =this.roomName;
			final  String role =this.role;
			final KRoomTypePair tag =roomType;
			final String fpswd =password;
			final String fdesc=desc;
			showMessageDialog("K歌房创建中...", true, null);
			HttpRequest request =new HttpRequest("kRoomNew");
			request.put("token", UserManager.getInstance().getCurUser().getToken());
			request.put("poster",poster);
			request.put("name",roomName);
			// The password is sent as a DeviceUtil.md5 digest rather than as the typed text.
			request.put("password", DeviceUtil.md5(fpswd));
			request.put("desc", fdesc);
			request.put("uid",uid);
			request.put("role",role);
			// The tag is sent as an array holding only the chosen type's value.
			request.put("tag",new String[]{tag.value});
			ApiClient.sendRequest(context, request, new RoomCreateCompleteCallback(this));
			
			
		}
	}

}

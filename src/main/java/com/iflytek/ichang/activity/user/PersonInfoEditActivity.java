/*
 * Shows a user's profile and, for the signed-in user, lets each field be edited and saved. With no
 * "user" extra it loads UserManager's current user as the own, editable profile. With a "user"
 * extra it shows that user read-only, and only the avatar row responds, by opening the large
 * photo. Edits come back through onActivityResult, which updates field values and their *Changed
 * flags, and through listener objects given this activity. saveOrExit reads the flags, and
 * saveChanges sends only the changed fields to UserManager.editUser.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.BigPhotoActivity;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.activity.main.SelectCityActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.utils.ImagePicker;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.dialog.DatePickerBuilder;
import com.iflytek.ichang.views.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.Calendar;
import com.iflytek.ttk.chang.R;

public class PersonInfoEditActivity extends TitleBaseActivity implements
		View.OnClickListener {
	/**
	 * Avatar options: the default avatar while loading, for an empty URI and on failure, no memory
	 * or disk caching, RGB_565 bitmaps.
	 */
	static DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.avator_def)
			.showImageForEmptyUri(R.drawable.avator_def)
			.showImageOnFail(R.drawable.avator_def).cacheInMemory(false).cacheOnDisk(false)
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	private TextView cityText;
	private TextView signatureText;
	private TextView zodiacArrow;
	private TextView genderArrow;
	private TextView birthdayArrow;
	private TextView nicknameArrow;
	private TextView signatureArrow;
	private TextView cityArrow;
	User currentUser;
	String avatarUrl;
	String originalAge;
	private String nickname;
	String gender;
	String birthday;
	String age;
	private String zodiac;
	private String city;
	private String signature;
	/**
	 * Per-field flags: saveChanges sends a field only when its flag is true.
	 */
	boolean avatarChanged;
	private boolean nicknameChanged;
	boolean genderChanged;
	boolean birthdayChanged;
	private boolean cityChanged;
	private boolean signatureChanged;
	/**
	 * Located city that loadData fills in when the own profile has no city, else null. While null,
	 * a later city pick never sets cityIsDefault.
	 */
	private String originalCity;
	private View avatarRow;
	private String avatarPath;
	Handler uiHandler;
	private boolean isSelf;
	private View nicknameRow;
	private View genderRow;
	private View birthdayRow;
	private View zodiacRow;
	private View ageRow;
	private View cityRow;
	private View signatureRow;
	ImageView avatarImage;
	private ImageView avatarArrow;
	private TextView avatarHint;
	TextView nicknameText;
	TextView genderText;
	TextView birthdayText;
	TextView ageText;
	TextView zodiacText;
	/**
	 * True while the shown city equals the located default; it lets saveOrExit save without
	 * prompting.
	 */
	private boolean cityIsDefault = false;

	/**
	 * Opens the own profile with request code 4660. No bundle is passed, so loadData falls back to
	 * the current user.
	 */
	public static void launch(Activity activity) {
		ActivityStack.getInstance().startActivityForResult(activity,
				PersonInfoEditActivity.class, null, 4660,
				new int[] { 536870912 });
	}

	/**
	 * Opens another user's profile read-only by passing the user as a serializable extra.
	 */
	public static void launchForUser(Activity activity, User user) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("user", user);
		ActivityStack.getInstance().startActivityWithFinish(activity,
				PersonInfoEditActivity.class, false, bundle,
				new int[] { 536870912 });
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_person_info_edit;
	}

	@Override
	protected final void initViews() {
		this.avatarRow = findViewById(R.id.avatar_group);
		this.nicknameRow = findViewById(R.id.nickname_group);
		this.genderRow = findViewById(R.id.gender_group);
		this.birthdayRow = findViewById(R.id.birthday_group);
		// zodiacRow is bound to age_group and ageRow to xingzuo_group.
		this.zodiacRow = findViewById(R.id.age_group);
		this.ageRow = findViewById(R.id.xingzuo_group);
		this.cityRow = findViewById(R.id.city_group);
		this.signatureRow = findViewById(R.id.signature_group);

		this.avatarImage = ((ImageView) findViewById(R.id.avatar));

		this.avatarHint = ((TextView) findViewById(R.id.other_nickname));
		this.nicknameText = ((TextView) findViewById(R.id.nickname));
		this.genderText = ((TextView) findViewById(R.id.gender));
		this.birthdayText = ((TextView) findViewById(R.id.birthday));
		this.ageText = ((TextView) findViewById(R.id.age));
		this.zodiacText = ((TextView) findViewById(R.id.xingzuo));

		this.cityText = ((TextView) findViewById(R.id.city));

		this.signatureText = ((TextView) findViewById(R.id.signature));

		this.avatarArrow = ((ImageView) findViewById(R.id.avatar_arrow));

		// These title views don't match the field names: nicknameArrow is age_title, zodiacArrow
		// is nickname_title and signatureArrow is xingzuo_title. Clearing their drawables acts on
		// these ids.
		this.nicknameArrow = ((TextView) findViewById(R.id.age_title));
		this.birthdayArrow = ((TextView) findViewById(R.id.birthday_title));

		this.cityArrow = ((TextView) findViewById(R.id.city_title));
		this.genderArrow = ((TextView) findViewById(R.id.gender_title));
		this.zodiacArrow = ((TextView) findViewById(R.id.nickname_title));
		this.signatureArrow = ((TextView) findViewById(R.id.xingzuo_title));
	}

	@Override
	protected final void loadData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null)
			this.currentUser = ((User) extras.getSerializable("user"));
		adjustRightButtonMargin();
		// No "user" extra means the own profile: it gets the save button text, its own title and
		// isSelf.
		if (this.currentUser == null) {
			this.rightButton.setText("保存");
			this.currentUser = UserManager.getInstance().getCurUser();
			this.isSelf = true;
			setTitleText("我的资料");
		} else {
			this.isSelf = false;
			setTitleText("个人资料");
		}
		// With no user from either source, the activity closes before any view is filled.
		if (this.currentUser == null) {
			finish();
			return;
		}
		this.avatarUrl = this.currentUser.getPosterSmall();
		// age starts as the stored age in text form; saveChanges sends it only when
		// birthdayChanged is set.
		this.age = String.valueOf(this.currentUser.getAge());
		this.birthday = this.currentUser.getBirthday();
		this.city = this.currentUser.getCity();
		this.originalCity = null;
		this.cityIsDefault = false;

		// fall back to the located city when the own profile has none
		if (StringUtils.isAllWhitespace(this.city) && this.isSelf) {
			this.city = UserAddress.getMyAddress().city;
			// Flagged as changed so the located city gets saved; cityIsDefault lets saveOrExit do
			// this without a prompt.
			this.cityChanged = true;
			this.originalCity = UserAddress.getMyAddress().city;
			this.cityIsDefault = true;
		}

		this.gender = this.currentUser.getGender();
		this.nickname = this.currentUser.getNickname();
		this.signature = this.currentUser.getSignature();
		this.zodiac = CommonUtils.getConstellationName(this.birthday);
		ImageLoader.getInstance().displayImage(this.avatarUrl, this.avatarImage, avatarOptions);

		this.ageText.setText(CommonUtils.getAgeText(this.birthday));
		this.birthdayText.setText(this.birthday);
		this.cityText.setText(this.city);
		CommonUtils.setGenderLabel(this.gender, this.genderText);
		this.nicknameText.setText(this.nickname);
		this.signatureText.setText(this.signature);
		this.zodiacText.setText(this.zodiac);
		// Other users: nickname and signature rows hidden, arrows removed; bindListeners binds only
		// the avatar row.
		if (this.isSelf) {
			this.avatarHint.setText("更换头像");
			this.signatureRow.setVisibility(View.VISIBLE);
			this.nicknameRow.setVisibility(View.VISIBLE);
		} else {
			this.avatarHint.setText(this.nickname);
			this.nicknameRow.setVisibility(View.GONE);
			this.signatureRow.setVisibility(View.GONE);

			this.avatarArrow.setVisibility(View.GONE);
			this.nicknameArrow.setCompoundDrawables(null, null, null, null);
			this.birthdayArrow.setCompoundDrawables(null, null, null, null);
			this.cityArrow.setCompoundDrawables(null, null, null, null);
			this.genderArrow.setCompoundDrawables(null, null, null, null);
			this.signatureArrow.setCompoundDrawables(null, null, null, null);
		}
		this.uiHandler = new Handler(getMainLooper());
	}

	@Override
	protected final void bindListeners() {
		// The avatar row is bound in both modes, and onClick branches on isSelf.
		this.avatarRow.setOnClickListener(this);
		if (this.isSelf) {
			this.birthdayRow.setOnClickListener(this);
			this.cityRow.setOnClickListener(this);
			this.genderRow.setOnClickListener(this);
			this.nicknameRow.setOnClickListener(this);
			this.signatureRow.setOnClickListener(this);
			this.leftButton.setOnClickListener(this);
			this.rightButton.setOnClickListener(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only RESULT_OK results are handled, but super.onActivityResult runs for every result.
		if (resultCode == RESULT_OK) {
			// Avatar flow: 9527 crops the image at ImagePicker.captureUri and 9528 passes the pick
			// result to ImagePicker. 9530 stores the cropped bitmap's path and uploads it with
			// UploadCallback while a progress dialog shows.
			if (requestCode == 9527) {
				ImagePicker.cropImageDefault(this,
						ImagePicker.captureUri, 0);
			} else if (requestCode == 9528) {
				ImagePicker.handlePickResultDefault(this,
						intent, 0);
			} else if (requestCode == 9530) {
				this.avatarPath = ImagePicker.loadCroppedBitmap(this);
				String path = this.avatarPath;
				showMessageDialog("头像上传中...", true, null);
				UserManager.getInstance().uploadAvatar(path,
						new UploadCallback(this));
			} else if (requestCode == 101) {
				// City picked in SelectCityActivity, request 101. cityChanged compares with the
				// stored city, so choosing the stored city again clears the flag. cityIsDefault is
				// true only when the pick equals the located city.
				this.city = intent.getStringExtra("selected_city");
				this.cityText.setText(this.city);

				this.cityChanged = isDifferent(this.city,
						this.currentUser.getCity());
				if ((this.originalCity != null)
						&& (this.originalCity.equals(this.city)))
					this.cityIsDefault = true;
				else {
					this.cityIsDefault = false;
				}
			} else if (requestCode == 0) {
				// Requests 0 and 1 come from PersonDescEditActivity, which returns the edited text
				// as "newContent".
				this.nickname = intent.getStringExtra("newContent");
				this.nicknameText.setText(this.nickname);

				this.nicknameChanged = isDifferent(this.nickname,
						this.currentUser.getNickname());
			} else if (requestCode == 1) {
				this.signature = intent.getStringExtra("newContent");
				this.signatureText.setText(this.signature);

				this.signatureChanged = isDifferent(this.signature,
						this.currentUser.getSignature());
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View view) {
		if (this.avatarRow == view) {
			if (!this.isSelf) {
				ArrayList<String> picUrl = new ArrayList<String>();
				// Other users: their large poster opens in BigPhotoActivity at index 0.
				picUrl.add(this.currentUser.getPosterBig());

				BigPhotoActivity.start(this.context, 0, picUrl);
			} else {
				// Own avatar: a two-item sheet, local picture or take photo, handled by
				// PhotoSheetListener.
				DialogUtils.showStringIdsDialog(new int[] {
						R.string.upload_local_pic, R.string.take_photo },
						new PhotoSheetListener(this), null);
			}
		} else if (this.birthdayRow == view) {
			// The picker starts at 1990-01-01, and a birthday that does not split into three parts
			// keeps that date.
			Calendar calendar = Calendar.getInstance();
			calendar.set(1990, 0, 1);
			if (StringUtils.isAllWhitespace(this.birthday))
				this.birthday = "1990-01-01";
			String[] parts = this.birthday.split("-");
			if (parts.length == 3)
				try {
					// Years before 1940 become 1990, and months shift to Calendar's zero base, so
					// "1935-06-15" opens at 1990-06-15. Any parse failure, such as "19x0-01-01",
					// resets both the field and the calendar to 1990-01-01.
					calendar.set(
							Calendar.YEAR,
							Integer.parseInt(parts[0]) < 1940 ? 1990
									: Integer.parseInt(parts[0]));
					calendar
							.set(Calendar.MONTH, Integer.parseInt(parts[1]) - 1);
					calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[2]));
				} catch (Exception e) {
					this.birthday = "1990-01-01";
					calendar.set(1990, 0, 1);
				}
			new DatePickerBuilder(this).showYear().showMonth()
					.setDate(calendar).showDay()
					.setOnDateSetListener(new BirthdayPickListener(this)).create()
					.show();
		} else if (this.cityRow == view) {
			SelectCityActivity.start(this, 101);
		} else if (this.genderRow == view) {
			// Two choices plus cancel. The colour and icon arrays line up with 女, 男 and cancel,
			// and the 0 icon goes with cancel.
			DialogUtils.showStyledListDialog(new String[] { "女",
					"男" }, "取消",
					new int[] { R.color.female,
							R.color.male, R.color.cancle },
					new int[] { R.drawable.woman,
							R.drawable.man, 0 },
					new GenderPickListener(this), null);
		} else if (this.nicknameRow == view) {
			// Passes the edited nickname as content and the stored nickname as showContent.
			PersonDescEditActivity.startForNickname(this, this.currentUser.getId()
					.intValue(), this.nickname, this.currentUser.getNickname());
		} else if (this.signatureRow == view) {
			PersonDescEditActivity.startForSignature(this, this.currentUser.getId()
					.intValue(), this.signature);
		}
		else if (this.rightButton == view) {
			saveOrExit(false);
		}
		else if (this.leftButton == view) {
			saveOrExit(true);
		}
	}

	/**
	 * True when the two strings are not equal under StringUtils.equalsIgnoreBlank.
	 */
	static boolean isDifferent(String s1, String s2) {
		return !StringUtils.equalsIgnoreBlank(s1, s2);
	}

	// on leaving with unsaved changes ask first, unless only the located default city was filled in
	private void saveOrExit(boolean force) {
		// Trace: own profile with no stored city, no edits, back pressed. Only cityChanged and
		// cityIsDefault are true, so the condition is false and saveChanges(true) stores the
		// located city without asking. Picking a different city makes cityIsDefault false, and the
		// prompt then appears.
		boolean changed = (this.avatarChanged) || (this.nicknameChanged)
				|| (this.genderChanged) || (this.birthdayChanged)
				|| (this.cityChanged) || (this.signatureChanged);

		if (!changed) {
			finish();
		} else if (force
				&& ((!this.cityChanged) || this.avatarChanged
						|| this.nicknameChanged || this.genderChanged
						|| this.birthdayChanged || this.signatureChanged
						|| !this.cityIsDefault)) {
			DialogHelper.showMessageDialog("未保存提示",
					"你的资料已更新，是否保存？", new String[] {
							"不保存", "保存" }, new ConfirmSaveDialogListener(this,
							force), false, true, null);
		} else {
			// Reached from the save button (force false) with any change, or when leaving with
			// only the located default city pending.
			saveChanges(force);
		}
	}

	final void saveChanges(boolean finish) {
		// Unchanged fields go as null, and age goes as 0 unless the birthday changed; parseIntSafe
		// converts the age text. The finish flag goes to SaveInfoResultListener along with this
		// activity.
		UserManager.getInstance().editUser(
				this.nicknameChanged ? this.nickname : null,
				this.avatarChanged ? this.avatarUrl : null,
				this.genderChanged ? this.gender : null,
				this.birthdayChanged ? this.birthday : null,
				this.birthdayChanged ? CommonUtils.parseIntSafe(this.age) : 0,
				this.cityChanged ? this.city : null,
				this.signatureChanged ? this.signature : null,
				new SaveInfoResultListener(this, finish));

		// The progress dialog opens after the request is handed to UserManager.
		showMessageDialog(null, true, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and takes the same path as the left button.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			saveOrExit(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

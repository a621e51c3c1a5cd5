/*
 * Contact row in the friends list that shows an avatar, a name and a follow button whose look and
 * click action follow the contact's friendStatus. initObj must receive the FriendsListActivity
 * first, because the style helper and the result callbacks reach resources and the activity
 * through it. refreshItem rebinds the row and calls updateFollowState; the button's listener then
 * calls followUser or unfollowUser, which send a request with the target id and the current user
 * id. The result callback passes the returned status back into updateFollowState and to the
 * activity, so the row and the activity's data both show the server's answer.
 */
package com.iflytek.ichang.listitem;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ichang.activity.find.FriendsListActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.UserContactResponse;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.views.CircleImageView;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

public class ContactItemHolder implements ItemDelegate {

	/**
	 * Package-visible so the click listener and the result callbacks can reach the host activity;
	 * it is set only by initObj.
	 */
	FriendsListActivity activity;

	private View contentView;

	private TextView addFriendLabel;

	private View divider;
	private CircleImageView avatar;
	private TextView nameText;
	Button actionButton;
	/**
	 * The default avatar is used while loading, for an empty URI and on failure; images are cached
	 * in memory and on disk and decoded as RGB_565 with integer subsampling.
	 */
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_avatar).showImageForEmptyUri(R.drawable.default_avatar).showImageOnFail(R.drawable.default_avatar).cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	private ImageView leftIcon;
	private ImageView rightIcon;

	@Override
	public void initObj(Object... args) {
		// Expects args[0] to be the FriendsListActivity; any further arguments are ignored.
		activity = (FriendsListActivity) args[0];
	}

	@Override
	public int layoutId() {
		return R.layout.contact_item_holder;
	}

	@Override
	public void inflateUI(View convertView) {
		contentView = convertView.findViewById(R.id.content);
		addFriendLabel = (TextView) convertView.findViewById(R.id.add_friend_label);
		divider = convertView.findViewById(R.id.divider);
		avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
		nameText = (TextView) convertView.findViewById(R.id.name);
		actionButton = (Button) convertView.findViewById(R.id.action_button);
		leftIcon = (ImageView) convertView.findViewById(R.id.left_icon);
		rightIcon = (ImageView) convertView.findViewById(R.id.right_icon);
	}

	@Override
	public void refreshItem(Object object, int position, int itemType) {
		final UserContactResponse contact = (UserContactResponse) object;

		// 列表首项为已注册用户时显示“添加好友”标题
		if (contact.isUser && position == 0) {
			addFriendLabel.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
			addFriendLabel.setText("添加好友");
		} else {
			// Resetting both views on every other row matters because rows are recycled, and a
			// reused first row would otherwise keep the header.
			addFriendLabel.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}

		ImageLoader.getInstance().displayImage(contact.poster, avatar, imageOptions);

		// A new listener is made on each bind with this contact's ruid, so a recycled row never
		// opens the previous contact's profile.
		contentView.setOnClickListener(new AvatarClickListener(this, contact.ruid));
		nameText.setText(contact.name);
		updateFollowState(contact.ruid, contact.friendStatus);
	}

	/**
	 * Sets the button's visibility, then its text, colour, size, background and listener from
	 * friendStatus; it is called on bind and again from the request callbacks with the server's
	 * new status.
	 */
	public final void updateFollowState(final int tempId, final String friendStatus) {
		if (UserManager.getInstance().isLogin()) {
			// When logged in, the button is hidden for the user's own id and for ids that
			// UserManager.isMiguUser accepts; when logged out it is shown.
			if (UserManager.getMyUserInfo().getId().intValue() != tempId && !UserManager.isMiguUser(tempId)) {
				actionButton.setVisibility(View.VISIBLE);
			} else {
				actionButton.setVisibility(View.GONE);
			}
		} else {
			actionButton.setVisibility(View.VISIBLE);
		}

		// A null status gets the follow label with button_blue text; the later follow cases use
		// notice_text_color for the same label.
		if (friendStatus == null) {
			applyButtonStyle(R.string.dynamic_follow, R.color.button_blue, R.dimen.text_medium, R.drawable.button_blue);
			actionButton.setOnClickListener(createFollowClickListener(tempId));

		} else if (friendStatus.equals("none") || friendStatus.equals("right")) {
			applyButtonStyle(R.string.dynamic_follow, R.color.notice_text_color, R.dimen.text_medium, R.drawable.button_blue);
			actionButton.setOnClickListener(createFollowClickListener(tempId));
		} else if (friendStatus.equals("left")) {
			applyButtonStyle(R.string.follow_other, R.color.E5A400, R.dimen.text_follow_other,
					R.drawable.button_yellow);
			actionButton.setOnClickListener(createUnfollowClickListener(tempId));

		} else if (friendStatus.equals("both")) {
			applyButtonStyle(R.string.follow_each, R.color.E5A400, R.dimen.text_follow_each,
					R.drawable.button_yellow);
			actionButton.setOnClickListener(createUnfollowClickListener(tempId));
		} else {
			applyButtonStyle(R.string.dynamic_follow, R.color.notice_text_color, R.dimen.text_medium, R.drawable.button_blue);
			actionButton.setOnClickListener(createFollowClickListener(tempId));
		}

	}

	/**
	 * Reads colours and dimensions through activity, so initObj must have run before the first
	 * bind.
	 */
	private void applyButtonStyle(int stringId, int txtColorId, int txtSizeId, int bgId) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		float scale = dm.density;

		actionButton.setText(stringId);
		actionButton.setTextColor(activity.getResources().getColor(txtColorId));
		// The dimension is passed through CommonUtils.pxToDp before setTextSize, which reads a
		// bare float in sp units.
		actionButton.setTextSize(CommonUtils.pxToDp(activity, activity.getResources().getDimension(txtSizeId)));
		actionButton.setBackgroundResource(bgId);

	}

	private View.OnClickListener createFollowClickListener(final int tempId) {
		return new FollowClickListener(this, tempId);
	}

	private View.OnClickListener createUnfollowClickListener(final int tempId) {
		return new UnfollowClickListener(this, tempId);
	}

	/**
	 * Logs an analytics event, shows a progress text dialog, then sends followUser with fid as the
	 * target and uid as the current user; FollowResultCallback closes the dialog and applies the
	 * returned status.
	 */
	public final void followUser(final int tempId) {
		MobclickAgent.onEvent(IchangApplication.getInstance(), "T005");
		Dialog loadDlg = DialogHelper.showTextDialog("请求中...", null, true, null);
		HttpRequest request = new HttpRequest("followUser");
		request.put("fid", tempId);
		request.put("uid", UserManager.getInstance().getCurUser().getId());
		ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), request, new FollowResultCallback(this, loadDlg, tempId));
	}

	/**
	 * Works like followUser but sends unFollowUser, reports to UnfollowResultCallback and logs no
	 * analytics event.
	 */
	public final void unfollowUser(final int tempId) {
		Dialog loadDlg = DialogHelper.showTextDialog("请求中...", null, true, null);
		HttpRequest request = new HttpRequest("unFollowUser");
		request.put("fid", tempId);
		request.put("uid", UserManager.getInstance().getCurUser().getId());
		ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), request, new UnfollowResultCallback(this, loadDlg, tempId));
	}
}

/*
 * Invite row for contacts in the friends list, showing the avatar and name with an invite button.
 * initObj must receive the host context, which refreshItem also casts to FriendsListActivity, and
 * a SocialShareHelper; both are package-visible for InviteClickListener and ShareResultListener.
 * Each bind creates a new InviteClickListener holding the current contact, so the button always
 * acts on the data bound to that row.
 */
package com.iflytek.ichang.listitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ichang.activity.find.FriendsListActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.UserContactResponse;
import com.iflytek.ichang.views.CircleImageView;
import com.iflytek.share.SocialShareHelper;
import com.iflytek.ttk.chang.R;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class InviteItemHolder implements ItemDelegate {

	Context context;
	SocialShareHelper shareHelper;
	private TextView inviteLabel;
	private View divider;
	private CircleImageView avatar;
	private TextView nameText;
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_avatar).showImageForEmptyUri(R.drawable.default_avatar).showImageOnFail(R.drawable.default_avatar).cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	private Button inviteButton;

	@Override
	public void initObj(Object... args) {
		// args[0] must be a FriendsListActivity for the cast in refreshItem to succeed, and
		// args[1] the share helper.
		context = (Context) args[0];
		shareHelper = (SocialShareHelper) args[1];
	}

	@Override
	public int layoutId() {
		return R.layout.invite_item_holder;
	}

	@Override
	public void inflateUI(View convertView) {
		inviteLabel = (TextView) convertView.findViewById(R.id.invite_label);
		divider = convertView.findViewById(R.id.divider);
		avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
		nameText = (TextView) convertView.findViewById(R.id.name);
		inviteButton = (Button) convertView.findViewById(R.id.invite_button);
	}

	@Override
	public void refreshItem(Object object, int position, int itemType) {
		final UserContactResponse contact = (UserContactResponse) object;

		// The header shows only on the row whose position equals the activity's total count, and
		// only when that contact is not a registered user; for example, with a total count of 3
		// the row at position 3 gets the label.
		int totalCount = ((FriendsListActivity) context).getTotalCount();
		if (!contact.isUser && position == totalCount) {
			inviteLabel.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
			inviteLabel.setText("邀请好友");
		} else {
			// Hiding both views on every other row keeps recycled rows from carrying the header.
			inviteLabel.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}

		ImageLoader.getInstance().displayImage(contact.poster, avatar, imageOptions);
		nameText.setText(contact.name);
		this.inviteButton.setOnClickListener(new InviteClickListener(this, contact));
	}

	/**
	 * Gives InviteClickListener a new listener for each share, which toasts on success through
	 * this holder's context.
	 */
	protected final SocializeListeners.SnsPostListener createShareListener() {
		return new ShareResultListener(this);
	}

}

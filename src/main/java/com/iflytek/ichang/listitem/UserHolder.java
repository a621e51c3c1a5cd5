/*
 * Binds a User into a simple user row, showing the small poster as the avatar, the nickname, and
 * gender and level icons set through CommonUtils from the gender and logos values. The row has no
 * click handling. The host must call initObj before refreshItem so the image options exist, and
 * inflateUI before refreshItem so the views have been found.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.R;

public class UserHolder implements ItemDelegate {

	private ImageView avatarImage;
	private ImageView genderIcon;
	private ImageView levelIcon;
	private TextView nicknameText;

	private User user;

	private DisplayImageOptions displayOptions;

	@Override
	public void initObj(Object... objs) {
		// The nopic_head drawable is passed into the options used for every avatar load in
		// refreshItem.
		displayOptions = CommonUtils.createDisplayOptions(R.drawable.nopic_head);
	}

	@Override
	public int layoutId() {
		return R.layout.user_item_layout;
	}

	@Override
	public void inflateUI(View itemView) {
		avatarImage = (ImageView) itemView.findViewById(R.id.header_img);
		nicknameText = (TextView) itemView.findViewById(R.id.tv_name);
		genderIcon = (ImageView) itemView.findViewById(R.id.iv_sex);
		levelIcon = (ImageView) itemView.findViewById(R.id.iv_level);
	}

	@Override
	public void refreshItem(Object item, int itemPosition, int flags) {
		user = (User) item;
		ImageLoader.getInstance().displayImage(user.getPosterSmall(), avatarImage, displayOptions);
		nicknameText.setText(user.getNickname());
		// The icons come from the getGender accessor and the public logos field.
		CommonUtils.setGenderAndVipIcons(genderIcon, levelIcon, user.getGender(), user.logos);
	}

}

/*
 * List row for a followed user or a fan. refreshItem binds a FollowUserInfo: the avatar is loaded
 * with the default-avatar options, the nickname is shown, and a gender drawable is set on the name
 * view. A tap on the avatar opens PersonCenterActivity for that user's uid.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.FollowUserInfo;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.R;

/**
 * 关注人、粉丝列表Item
 */
public class FollowUserItem implements View.OnClickListener, ItemDelegate {

	// 数据相关
	private FollowUserInfo followUser;

	// 显示区域相关
	private ImageView avatarView;
	private TextView nameView;

	private DisplayImageOptions avatarOptions;
	
	@Override
	public void initObj(Object... objs) {
		avatarOptions = CommonUtils.createDisplayOptions(R.drawable.default_man_avatar);
	}
	
	@Override
	public int layoutId() {
		return R.layout.item_follow_user;
	}

	@Override
	public void inflateUI(View rootView) {
		avatarView = (ImageView)rootView.findViewById(R.id.avatar);
		nameView = (TextView)rootView.findViewById(R.id.user_name);
		// Registered once at inflation. onClick reads followUser when it runs, so it opens the
		// user the recycled row was most recently bound to.
		avatarView.setOnClickListener(this);
	}

	@Override
	public void refreshItem(Object model, int index, int count) {
		followUser = (FollowUserInfo) model;
		ImageLoader.getInstance().displayImage(followUser.poster, avatarView, avatarOptions);
		this.nameView.setText(followUser.nickname);
		CommonUtils.setGenderDrawable(followUser.gender, nameView);
	}

	@Override
	public void onClick(View v) {
		if(v == avatarView){
			PersonCenterActivity.open(v.getContext(), followUser.uid);
		}
	}
}

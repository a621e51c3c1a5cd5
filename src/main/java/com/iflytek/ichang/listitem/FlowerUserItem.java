/*
 * List row for one flower sender. initObj prepares the avatar image options and ignores its
 * arguments. inflateUI looks up the views in item_flower_user. refreshItem binds a FlowerUserList
 * entry to the avatar, name, flower count and the gender and VIP icons, and marks the first three
 * rows with rank badges.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.FlowerUserList;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.R;

/**
 * 送花人列表Item
 *
 */
public class FlowerUserItem implements ItemDelegate {

	// 数据相关
	private FlowerUserList flowerUser;

	// 显示区域相关
	private ImageView avatarView,rankIcon, genderView, logosView;;
	private TextView nameView, flowerCountView;

	private DisplayImageOptions avatarOptions;
	
	@Override
	public void initObj(Object... objs) {
		avatarOptions = CommonUtils.createDisplayOptions(R.drawable.default_man_avatar);
	}
	
	@Override
	public int layoutId() {
		return R.layout.item_flower_user;
	}

	@Override
	public void inflateUI(View rootView) {
		avatarView = (ImageView)rootView.findViewById(R.id.avatar_2);
		rankIcon = (ImageView)rootView.findViewById(R.id.rank_icon);
		nameView = (TextView)rootView.findViewById(R.id.nickname);
        genderView = (ImageView)rootView.findViewById(R.id.gender_2);
        logosView = (ImageView)rootView.findViewById(R.id.logos);
		flowerCountView = (TextView)rootView.findViewById(R.id.flower);
	}

	@Override
	public void refreshItem(Object model, int index, int count) {
		flowerUser = (FlowerUserList) model;
		
		// The rank comes only from the row index. Rows 0, 1 and 2 get the first, second and third
		// badge, and every other row hides the badge. Hiding it also clears a badge left on a
		// recycled row.
		if(index == 0){
			rankIcon.setVisibility(View.VISIBLE);
			rankIcon.setImageResource(R.drawable.rank1_icon);
		}else if(index == 1){
			rankIcon.setVisibility(View.VISIBLE);
			rankIcon.setImageResource(R.drawable.rank2_icon);
		}else if(index == 2){
			rankIcon.setVisibility(View.VISIBLE);
			rankIcon.setImageResource(R.drawable.rank3_icon);
		}else{
			rankIcon.setVisibility(View.GONE);
		}
		
		ImageLoader.getInstance().displayImage(flowerUser.fromPosterSmall, avatarView, avatarOptions);
		this.nameView.setText(flowerUser.fromName);
		// Concatenating with an empty string passes text to setText, so a numeric count is never
		// read as a string resource id.
		flowerCountView.setText(""+flowerUser.flowerCount);
		CommonUtils.setGenderAndVipIcons(this.genderView, this.logosView, flowerUser.fromGender, flowerUser.fromLogos);
	}
}

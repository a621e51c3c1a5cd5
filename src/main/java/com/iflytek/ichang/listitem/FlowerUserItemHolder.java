/*
 * Binds a FlowerUserList entry into a row that shows the giver's avatar and a formatted flower
 * count. initObj builds the image options and inflateUI finds the two views, and both must run
 * before refreshItem. refreshItem loads the avatar asynchronously with the placeholder image and
 * writes the count. Any parameters passed to initObj are ignored.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.FlowerUserList;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.R;

public class FlowerUserItemHolder implements ItemDelegate {
	
	private ImageView avatarView;
	private TextView countView;

	private DisplayImageOptions imageOptions;

	private FlowerUserList flowerUser;

	@Override
	public int layoutId() {
		return R.layout.flower_info_item;
	}

	@Override
	public void inflateUI(View view) {
		avatarView = (ImageView) view.findViewById(R.id.user_avtar);
		countView = (TextView) view.findViewById(R.id.flower_count);
	}

	@Override
	public void initObj(Object... params) {

		imageOptions = CommonUtils.createDisplayOptions(R.drawable.zhanwei);
	}

	@Override
	public void refreshItem(Object item, int position, int padding) {
		flowerUser = (FlowerUserList) item;
		ImageLoader.getInstance().displayImage(BaseUserInfo.dropPicture(flowerUser.fromPosterSmall, 80, 80), avatarView, imageOptions);
		countView.setText(CommonUtils.formatCount(flowerUser.flowerCount));
	}
}

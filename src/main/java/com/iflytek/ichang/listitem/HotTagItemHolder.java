/*
 * Hot tag row that shows a tag's label and small poster. The image options are built in initObj,
 * so initObj must run before the first refreshItem.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.HotTagInfo;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.R;

public class HotTagItemHolder implements ItemDelegate {
	private ImageView tagIcon;
	private TextView tagText;

	/**
	 * Built by CommonUtils.createDisplayOptions with default_hotword as the placeholder image.
	 */
	private DisplayImageOptions iconOptions;

	private HotTagInfo tag;

	@Override
	public void initObj(Object... args) {
		iconOptions = CommonUtils.createDisplayOptions(R.drawable.default_hotword);
	}

	@Override
	public int layoutId() {
		return R.layout.hot_tag_item;
	}

	@Override
	public void inflateUI(View convertView) {
		tagIcon = (ImageView) convertView.findViewById(R.id.tag_icon);
		tagText = (TextView) convertView.findViewById(R.id.tag_label);
	}


	@Override
	public void refreshItem(Object object, int position, int itemType) {
		tag = (HotTagInfo) object;
		// Rows whose tag text is null are left untouched, so a recycled view keeps the previous
		// tag's label and icon.
		if (tag.tag != null) {
			tagText.setText(tag.tag);
			ImageLoader.getInstance().displayImage(tag.posterSmall, tagIcon, iconOptions);
		}
	}

}

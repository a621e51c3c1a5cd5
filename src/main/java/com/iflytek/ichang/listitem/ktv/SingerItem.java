/*
 * Rebinds the parent singer row for KTV singer entities, setting only the name and avatar and
 * skipping the parent's refreshItem entirely.
 */
package com.iflytek.ichang.listitem.ktv;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.domain.ktv.KtvSingerEntity;

public class SingerItem extends com.iflytek.ichang.listitem.SingerItem {

	@Override
	public void refreshItem(Object data, int position, int flag) {
		KtvSingerEntity item = (KtvSingerEntity) data;
		nameView.setText(item.singername);
		ImageLoader.getInstance().displayImage(item.avatar, cover, posterOptions);
	}
}

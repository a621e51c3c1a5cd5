package com.iflytek.ichang.listitem.ktv;

import com.f.a.b.f_2;
import com.iflytek.ichang.domain.ktv.KtvSingerEntity;

/**
 * Binds a KtvSingerEntity through the parent's views, skipping the parent's own refresh logic.
 */
public class SingerItem extends com.iflytek.ichang.listitem.SingerItem {

	@Override
	public void refreshItem(Object data, int position, int flag) {
		KtvSingerEntity item = (KtvSingerEntity) data;
		nameView.setText(item.singername);
		f_2.a().a(item.avatar, cover, posterOptions);
	}
}

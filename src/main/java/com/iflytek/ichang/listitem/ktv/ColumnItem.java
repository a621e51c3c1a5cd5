package com.iflytek.ichang.listitem.ktv;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.domain.ktv.KtvColumnEntity;
import com.iflytek.ichang.listitem.ThemeItem;
import com.iflytek.ichang.utils.StringUtils;

/**
 * Binds a KtvColumnEntity into the theme layout's poster, name and description views.
 */
public class ColumnItem extends ThemeItem {


	@Override
	public void refreshItem(Object data, int position, int flag) {

		KtvColumnEntity item = (KtvColumnEntity) data;

		ImageLoader.getInstance().displayImage(item.mobilebigpic, posterView, imageOptions);


		if (StringUtils.isAllWhitespace(item.columnname)) {
			// Hidden views are never made visible again in this method, so a recycled row that
			// once hid a field keeps it hidden even after text arrives.
			nameView.setVisibility(View.GONE);
		} else {
			nameView.setText(item.columnname);
		}

		if (StringUtils.isAllWhitespace(item.columndesc)) {
			descView.setVisibility(View.GONE);
		}else {
			descView.setText(item.columndesc);
		}
	}
}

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
			// Visibility is set on every bind, because a recycled row may have
			// hidden a field for an earlier item.
			nameView.setVisibility(View.GONE);
		} else {
			nameView.setVisibility(View.VISIBLE);
			nameView.setText(item.columnname);
		}

		if (StringUtils.isAllWhitespace(item.columndesc)) {
			descView.setVisibility(View.GONE);
		}else {
			descView.setVisibility(View.VISIBLE);
			descView.setText(item.columndesc);
		}
	}
}

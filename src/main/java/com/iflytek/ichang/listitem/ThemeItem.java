/*
 * Binds a ThemeInfo into the item_theme layout. inflateUI finds the poster, name and description
 * views, and refreshItem loads the poster with ImageLoader and sets the two texts. The fields are
 * protected so subclasses can reuse the views and options.
 */
package com.iflytek.ichang.listitem;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ttk.chang.R;

/**
 * 主题列表项
 * 
 */
public class ThemeItem implements ItemDelegate {
	/**
	 * Each instance builds its own options: theme_default_poster while loading, for an empty URI
	 * and on failure, with memory and disk caching, RGB_565 decoding and integer subsampling.
	 */
	protected DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.theme_default_poster)
			.showImageForEmptyUri(R.drawable.theme_default_poster).showImageOnFail(R.drawable.theme_default_poster).cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	protected ImageView posterView = null;
	protected TextView nameView = null;
	protected TextView descView = null;

	@Override
	public void initObj(Object... objs) {
	}

	@Override
	public int layoutId() {
		return R.layout.item_theme;
	}

	@Override
	public void inflateUI(View parent) {
		posterView = (ImageView) parent.findViewById(R.id.poster);
		nameView = (TextView) parent.findViewById(R.id.name);
		descView = (TextView) parent.findViewById(R.id.theme_desc);
	}

	@Override
	public void refreshItem(Object object, int index, int groupIndex) {
		// The object must be a ThemeInfo; any other type fails the cast.
		ThemeInfo themeInfo = (ThemeInfo) object;
		ImageLoader.getInstance().displayImage(themeInfo.poster, posterView, imageOptions);
		nameView.setText(themeInfo.name);

		descView.setText(themeInfo.desc);
	}
}

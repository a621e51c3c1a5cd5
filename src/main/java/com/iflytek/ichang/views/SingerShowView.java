/*
 * Shows a singer's avatar and name, inflated from the singer_show_item layout. setName sets the
 * text directly. loadAvatar hands the URL to the shared ImageLoader, which shows the default
 * avatar while loading, for an empty URL and on failure.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ttk.chang.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class SingerShowView extends LinearLayout {
	private ImageView avatarView;
	private TextView nameView;
	/**
	 * Images are cached in memory and on disk and decoded as RGB_565 with integer subsampling
	 * (IN_SAMPLE_INT), which keeps avatar bitmaps small.
	 */
	DisplayImageOptions mDisplayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.avador_default)
			.showImageForEmptyUri(R.drawable.avador_default).showImageOnFail(R.drawable.avador_default).cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	public SingerShowView(Context context) {
		super(context);
		initView();
	}

	public SingerShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// Inflating with this view as root attaches the layout, so the findViewById calls below
		// find its children.
		LayoutInflater.from(getContext()).inflate(R.layout.singer_show_item, this);
		avatarView = (ImageView) findViewById(R.id.avatar);
		nameView = (TextView) findViewById(R.id.name);
	}

	public final void setName(String name) {
		nameView.setText(name);
	}

	public final void loadAvatar(String url) {
		ImageLoader.getInstance().displayImage(url, avatarView, mDisplayOptions);
	}

}

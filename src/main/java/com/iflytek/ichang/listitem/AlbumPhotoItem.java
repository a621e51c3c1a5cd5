/*
 * Binds one local photo into a grid cell. initObj takes an optional click listener as its first
 * argument, and inflateUI attaches that listener to the cell root. refreshItem stores the bound
 * LocalPhotoItem as the root's tag and loads the image from disk through the shared ImageLoader.
 * inflateUI reads clickListener, so initObj must run before it for the listener to be attached.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.R;

public class AlbumPhotoItem implements ItemDelegate {

	private View itemView;
	private ImageView photoImage;
	private View.OnClickListener clickListener;
	/**
	 * Built once per delegate, with the default album cover as placeholder and 120 passed to the
	 * helper as the size.
	 */
	DisplayImageOptions photoOptions = CommonUtils.createDisplayOptionsSized(R.drawable.default_album_cover, 
			120);
	@Override
	public void initObj(Object... data) {
		// With no arguments the listener stays null, so the cell gets no click handler.
		if(1 <= EmptyUtils.length(data)){
			clickListener = (View.OnClickListener)data[0];
		}
	}

	@Override
	public int layoutId() {
		return R.layout.item_photo_grid;
	}

	@Override
	public void inflateUI(View rootView) {
		itemView = rootView;
		photoImage = (ImageView)rootView.findViewById(R.id.iv_image);
		rootView.setOnClickListener(clickListener);
	}

	@Override
	public void refreshItem(Object data, int position, int type) {
		LocalPhotoItem photoBean = (LocalPhotoItem)data;
		// The tag puts the bound photo on the same view that click listeners receive.
		itemView.setTag(photoBean);

		if(StringUtils.isNotBlank(photoBean.getPath()))
			ImageLoader.getInstance().displayImage("file://"+photoBean.getPath(), photoImage, photoOptions);
		else{
			ImageLoader.getInstance().displayImage("file://"+photoBean.getBucket().getTitleOrPath(), photoImage, photoOptions);
		}
	}

}

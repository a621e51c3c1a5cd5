/*
 * Copies an AlbumPhoto's bucket, path, rotation, crop matrix and matrix into a grid entry whose
 * view id is the photo grid cell layout.
 */
package com.iflytek.ichang.listitem;

import com.iflytek.ichang.activity.album.AlbumPhoto;
import com.iflytek.ichang.adapter.ViewIdProvider;
import com.iflytek.ttk.chang.R;

public final class LocalPhotoItem extends AlbumPhoto implements ViewIdProvider {

	public LocalPhotoItem(AlbumPhoto other){
		super(other.getBucket(), other.getPath());
		setRotation(other.getRotation());
		setCropMatrix(other.getCropMatrix());
		setMatrix(other.getMatrix());
	}
	
	@Override
	public final int getViewId() {
		return R.layout.item_photo_grid;
	}

}

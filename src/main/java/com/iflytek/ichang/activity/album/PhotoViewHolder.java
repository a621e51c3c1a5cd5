/*
 * Holds the photo, delete badge and two mask views of one photo grid item. AlbumPhotoAdapter fills
 * it on every bind and stores it as the item view's tag.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;
import android.widget.ImageView;

import com.iflytek.ichang.views.RoundImageView;

public final class PhotoViewHolder {

	 public ImageView badgeView;
     public RoundImageView photoView;
     public View selectedMask;
     public View loadingMask;

}

/*
 * Full-screen image page item that loads posterUrl into one ImageView and finishes the hosting
 * Activity when the image is tapped. posterUrl must be set by the caller before refreshItem,
 * because refreshItem ignores its arguments.
 */
package com.iflytek.ichang.listitem;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ttk.chang.R;

public final class ImageViewerItem implements View.OnClickListener, com.iflytek.ichang.adapter.ItemDelegate {

    /**
     * Shows the cover placeholder while loading, for an empty URI and on failure. It caches in
     * memory and on disk and decodes with IN_SAMPLE_INT scaling into RGB_565.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cover_def_bg)
            .showImageForEmptyUri(R.drawable.cover_def_bg).showImageOnFail(R.drawable.cover_def_bg).cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();

    public String posterUrl;

    private ImageView imageView;

    @Override
    public void initObj(Object... objs) {
    }

    @Override
    public int layoutId() {
        return R.layout.big_photo_item;
    }

    @Override
    public void inflateUI(View convertView) {
        imageView = (ImageView)convertView. findViewById(R.id.image);
        imageView.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object obj, int idx, int marginSum) {
        ImageLoader.getInstance().displayImage(posterUrl, imageView, displayOptions);
    }

    @Override
    public void onClick(View v) {
        // The cast assumes the image's context is an Activity.
        if (v == imageView) {
            ((Activity) v.getContext()).finish();
        }
    }
}

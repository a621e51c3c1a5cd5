package com.iflytek.ichang.listitem;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ttk.chang.R;

public class CoverImageHolder implements ItemDelegate {
    private ImageView imageView;
    /**
     * Local files are decoded as RGB_565 to keep memory low.
     */
    DisplayImageOptions localOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_default_photo).
            showImageForEmptyUri(R.drawable.bg_default_photo).showImageOnFail(R.drawable.bg_default_photo)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    /**
     * Same as the local options plus disk and memory caching, used only for network URLs.
     */
    DisplayImageOptions networkOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_default_photo).
            showImageForEmptyUri(R.drawable.bg_default_photo).showImageOnFail(R.drawable.bg_default_photo)
            .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).cacheInMemory(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    @Override
    public void initObj(Object... params) {

    }

    @Override
    public int layoutId() {
        return R.layout.list_item_cover_image;
    }

    @Override
    public void inflateUI(View convertView) {
        // refreshItem draws into this view, so inflateUI must run before it.
        imageView = (ImageView)convertView.findViewById(R.id.image_view);
    }

    @Override
    public void refreshItem(Object itemData, int groupPosition, int position) {
        if(itemData instanceof String)
        {

            if(URLUtil.isNetworkUrl((String)itemData))
            {
                ImageLoader.getInstance().displayImage((String)itemData,
                        imageView,networkOptions);
            }else
            {
                ImageLoader.getInstance().displayImage("file://" + itemData,
                        imageView,localOptions);
            }
        }
    }
}

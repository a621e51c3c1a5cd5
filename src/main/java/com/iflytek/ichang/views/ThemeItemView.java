/*
 * Theme list item that inflates layout_theme_item into itself and offers setters for its title
 * text and for an image loaded through Universal Image Loader.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ttk.chang.R;

public class ThemeItemView extends LinearLayout {

    private ImageView imageView;
    private TextView titleView;
    /**
     * The same placeholder drawable shows while loading, for an empty path and on failure; images
     * are cached in memory and on disk, decoded as RGB_565 and downsampled by integer factors.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_dynamic_work)
            .showImageForEmptyUri(R.drawable.default_dynamic_work)
            .showImageOnFail(R.drawable.default_dynamic_work)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();

    public ThemeItemView(Context context) {
        this(context, null);
    }

    public ThemeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    /**
     * setTitle and loadImage use the views found here, so this must run first; both constructors
     * call it.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_theme_item, this);
        imageView = (ImageView) findViewById(R.id.imageview_theme_item);
        titleView = (TextView) findViewById(R.id.textview_theme_item);
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    public final void loadImage(String path) {
        ImageLoader.getInstance().displayImage(path, imageView, displayOptions);
    }


}

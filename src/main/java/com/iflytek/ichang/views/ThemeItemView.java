package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.f.a.b.d_2;
import com.f.a.b.e_2;
import com.f.a.b.f_2;
import com.iflytek.ichang.R;

public class ThemeItemView extends LinearLayout {

    private ImageView imageView;
    private TextView titleView;
    /**
     * One options object per item, with one default drawable passed to all three resource setters.
     * RGB_565 uses 2 bytes per pixel instead of 4.
     */
    d_2 displayOptions = new e_2()
            .b(R.drawable.default_dynamic_work)
            .a(R.drawable.default_dynamic_work)
            .c(R.drawable.default_dynamic_work)
            .b(true)
            .a(true)
            .a(Bitmap.Config.RGB_565)
            .a(com.f.a.b.a.e.IN_SAMPLE_INT)
            .b();

    public ThemeItemView(Context context) {
        this(context, null);
    }

    public ThemeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    private void initViews() {
        // Inflating with this as root attaches the children, so the lookups below find them
        // immediately.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_theme_item, this);
        imageView = (ImageView) findViewById(R.id.imageview_theme_item);
        titleView = (TextView) findViewById(R.id.textview_theme_item);
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    public final void loadImage(String path) {
        f_2.a().a(path, imageView, displayOptions);
    }


}

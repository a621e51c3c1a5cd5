package com.iflytek.ichang.listitem;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.f.a.b.d_2;
import com.f.a.b.e_2;
import com.f.a.b.f_2;
import com.iflytek.ttk.chang.R;

/**
 * Full-screen image row; tapping the image closes the hosting activity.
 */
public final class ImageViewerItem implements View.OnClickListener, com.iflytek.ichang.adapter.ItemDelegate {

    /**
     * Images are capped at 1024x1024, subsampled by integer factors and decoded as RGB_565 to
     * limit memory.
     */
    private d_2 displayOptions = new e_2().b(2130837880)
            .a(2130837880).c(2130837880).b(true).a(true)
            .a(1024, 1024).a(com.f.a.b.a.e.IN_SAMPLE_INT).a(Bitmap.Config.RGB_565).b();

    /**
     * Must be set before refreshItem, which loads this URL; the row data passed in is ignored.
     */
    public String posterUrl;

    private ImageView imageView;

    @Override
    public void initObj(Object... objs) {
    }

    @Override
    public int layoutId() {
        return 2130903184;
    }

    @Override
    public void inflateUI(View convertView) {
        imageView = (ImageView)convertView. findViewById(R.id.image);
        imageView.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object obj, int idx, int marginSum) {
        f_2.a().a(posterUrl, imageView, displayOptions);
    }

    @Override
    public void onClick(View v) {
        // Assumes the view's context is an Activity; otherwise the cast throws.
        if (v == imageView) {
            ((Activity) v.getContext()).finish();
        }
    }
}

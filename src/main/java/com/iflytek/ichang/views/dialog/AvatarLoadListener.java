/*
 * Image-loader listener that, once a bitmap arrives, masks it with an oval sized to the bitmap and
 * puts the result into the cover image of the task's owner. Start, failure and cancel are ignored,
 * so the cover keeps whatever it showed before.
 */
package com.iflytek.ichang.views.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;

import com.iflytek.ichang.utils.BitmapUtils;
import com.iflytek.ichang.utils.CommonUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class AvatarLoadListener implements ImageLoadingListener {
    final LoadChorusInfoTask task;

    /** 构造函数 */
    AvatarLoadListener(LoadChorusInfoTask LoadChorusInfoTask) {
        this.task = LoadChorusInfoTask;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason reason) {
    }

    /**
     * 把用户头像设置成圆角
     */
    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap b) {
        if (b != null && !b.isRecycled()) {
            OvalShape border = new OvalShape();
            border.resize(b.getWidth(), b.getHeight());
            // The ratio of the two dp values is scaled to the bitmap width, multiplying before
            // dividing so integer math doesn't truncate it to zero. If the dp values map to 20px
            // and 128px, a 128px-wide bitmap gives 20, so radius is 108.
            int borderWidth = b.getWidth() * CommonUtils.dpToPxApp(10.0f) / CommonUtils.dpToPxApp(64.0f);
            int radius = b.getWidth() - borderWidth;
            Bitmap resultBitmap = BitmapUtils.applyShapeMask(border, b, -radius);
            // Writes to the owner's coverImage, not to the view passed in.
            task.owner.coverImage.setImageBitmap(resultBitmap);
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }
}

/*
 * Handles the crop confirm click. It takes the cropped bitmap, scales it to the requested output
 * size when one is given, shows it in the crop view and saves it on a new thread.
 */
package com.iflytek.ichang.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.iflytek.ichang.utils.BitmapUtils;
import com.iflytek.ichang.utils.ToastUtil;

final class CropImageConfirmListener implements View.OnClickListener {

    final CropImageActivity activity;

    CropImageConfirmListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A set cropped flag turns repeat clicks into no-ops; markCropped runs before any work is
        // done.
        if (activity.cropped) return;
        CropImageActivity.markCropped(activity);
        Bitmap cropped = activity.cropView.getCroppedBitmap();
        if (cropped != null && !cropped.isRecycled()) {
            // Scaling happens only when both output sizes are nonzero; a zero in either keeps the
            // cropped size as it is.
            if (activity.outputWidth != 0 && activity.outputHeight != 0)
                cropped = BitmapUtils.scaleAndCrop(new Matrix(), cropped, activity.outputWidth,
                        activity.outputHeight);
            activity.cropView.setBitmapResetBase(cropped, true);
            activity.cropView.center(true, true);
            new Thread(new CropImageSaveRunnable(this, cropped)).start();
        } else {
            // A null or recycled bitmap ends the screen with a retry toast instead of saving.
            ToastUtil.showShortToast("裁剪失败，请重试");
            System.gc();
            activity.finish();
        }
    }
}

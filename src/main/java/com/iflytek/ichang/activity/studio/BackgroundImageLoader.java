/*
 * Decodes the gold-battle banner at a reduced sample size and sizes the header image to match the
 * screen. A bounds-only decode first reads the image size without allocating pixels. The sample
 * size is then chosen so the decoded width does not exceed two thirds of the screen width. Finally
 * the header's height is set from the full screen width and the image's original aspect ratio, and
 * the bitmap is attached.
 */
package com.iflytek.ichang.activity.studio;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import com.iflytek.ttk.chang.R;

final class BackgroundImageLoader implements Runnable {
    final SingForGoldActivity activity;

    BackgroundImageLoader(SingForGoldActivity singForGoldActivity) {
        this.activity = singForGoldActivity;
    }

    @Override
    public final void run() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call fills outWidth and outHeight only, so the pixel
        // decode further down can use a sample size chosen from them.
        BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.bg_gold_battle_banner, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        // For a 1080-pixel-wide screen this limit is 720.
        int maxWidth = (int) ((widthPixels * 2.0f) / 3.0f);
        // The ratio is taken from the original size, before the loop below halves outWidth, so the
        // header keeps the image's true proportions.
        float ratio = (outHeight * 1.0f) / outWidth;
        // An image already within the limit keeps its own width and is decoded at sample size 1.
        if (outWidth <= maxWidth) {
            maxWidth = outWidth;
        }
        // halve the decoded width until it fits into two thirds of the screen
        options.inSampleSize = 1;
        // Example: a 2000-pixel image against a 720 limit goes 2000→1000 (sample 2), then 1000→500
        // (sample 4), so it is decoded at a quarter of its size.
        while (outWidth > maxWidth) {
            options.inSampleSize *= 2;
            outWidth /= 2;
        }
        options.inJustDecodeBounds = false;
        this.activity.bitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.bg_gold_battle_banner, options);
        ViewGroup.LayoutParams layoutParams = this.activity.headerImage.getLayoutParams();
        // The height uses the full screen width rather than the decoded width, so the header spans
        // the screen whatever sample size was picked.
        layoutParams.height = (int) (widthPixels * ratio);
        this.activity.headerImage.setLayoutParams(layoutParams);
        this.activity.headerImage.setImageBitmap(this.activity.bitmap);
    }
}

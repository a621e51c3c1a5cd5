/*
 * Decodes the header tip image at a reduced size and sizes the header view to the screen width
 * minus 54dp, keeping the image's aspect ratio. A first pass reads only the bounds to get the
 * dimensions. A second pass decodes with a power-of-two sample size.
 */
package com.iflytek.ichang.activity.studio;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.R;

final class CoverImageScaler
  implements Runnable
{
  final SingForGoldSongsActivity activity;

  CoverImageScaler(SingForGoldSongsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.img_gold_battle_tip, options);
    int width = options.outWidth;
    int height = options.outHeight;
    DisplayMetrics metrics = new DisplayMetrics();
    this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // Example: screen 720px and 54dp = 162px gives 558px.
    int availableWidth = metrics.widthPixels - CommonUtils.dpToPxApp(54.0F);
    float ratio = height * 1.0F / width;
    // The image is never scaled up: if it is narrower than the space, the target is its own width
    // and the loop below does not run.
    int targetWidth = width > availableWidth ? availableWidth : width;
    options.inSampleSize = 1;
    // halve the decoded width until it fits into the available width
    while (width > targetWidth)
    {
      options.inSampleSize *= 2;
      width /= 2;
    }
    options.inJustDecodeBounds = false;
    this.activity.bitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.img_gold_battle_tip, options);
    ViewGroup.LayoutParams layoutParams = this.activity.headerImage.getLayoutParams();
    // The view always takes the full available width, and its height follows the original ratio
    // (for example 558 × 0.5 = 279), whatever sample size was used.
    layoutParams.width = availableWidth;
    layoutParams.height = (int)(availableWidth * ratio);
    this.activity.headerImage.setLayoutParams(layoutParams);
    this.activity.headerImage.setImageBitmap(this.activity.bitmap);
  }
}

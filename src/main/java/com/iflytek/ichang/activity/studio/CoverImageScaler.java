package com.iflytek.ichang.activity.studio;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.R;

/**
 * Decodes the header cover at a size no wider than the screen minus 54dp, then sizes headerImage
 * to that width while keeping the picture's aspect ratio.
 */
final class CoverImageScaler
  implements Runnable
{
  final SingForGoldSongsActivity activity;

  CoverImageScaler(SingForGoldSongsActivity paramSingForGoldSongsActivity)
  {
    this.activity = paramSingForGoldSongsActivity;
  }

  @Override
  public final void run()
  {
    BitmapFactory.Options localOptions = new BitmapFactory.Options();
    // The first decode only reads outWidth and outHeight, so the ratio and sample size are known
    // before any pixels are allocated.
    localOptions.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.img_gold_battle_tip, localOptions);
    int i = localOptions.outWidth;
    int j = localOptions.outHeight;
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    this.activity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    int k = localDisplayMetrics.widthPixels - CommonUtils.dpToPxApp(54.0F);
    // Aspect ratio as height over width, e.g. 720x360 gives 0.5, later applied to the target
    // width.
    float f = j * 1.0F / i;
    int m = i > k ? k : i;
    localOptions.inSampleSize = 1;
    // halve the decoded width until it fits into the available width
    while (i > m)
    {
      localOptions.inSampleSize *= 2;
      i /= 2;
    }
    localOptions.inJustDecodeBounds = false;
    this.activity.bitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.img_gold_battle_tip, localOptions);
    ViewGroup.LayoutParams localLayoutParams = this.activity.headerImage.getLayoutParams();
    // The view width is always the available width, even when the decoded bitmap is narrower, so
    // the image is scaled to fill it.
    localLayoutParams.width = k;
    localLayoutParams.height = (int)(k * f);
    this.activity.headerImage.setLayoutParams(localLayoutParams);
    this.activity.headerImage.setImageBitmap(this.activity.bitmap);
  }
}

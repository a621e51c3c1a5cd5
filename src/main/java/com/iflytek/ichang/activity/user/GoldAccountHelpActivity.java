/*
 * Shows a help page about gold coins with two images whose decode width is 27.5% of the screen
 * width. loadData computes that width and posts GoldAccountBitmapTask to a main-looper Handler.
 * onDestroy drops pending posts and recycles the bitmaps held in firstBitmap and secondBitmap.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.utils.ScreenMetrics;
import com.iflytek.ttk.chang.R;

/**
 * 关于金币、金币的使用方法显示页
 */
public class GoldAccountHelpActivity extends TitleBaseActivity {

  ImageView topImage;
  ImageView bottomImage;

  Bitmap firstBitmap;
  Bitmap secondBitmap;

  private Handler handler;

  /** 按目标宽度和原图宽高比计算采样率后解码资源图片 */
  Bitmap decodeSampledBitmap(int resId, int reqWidth) {
    // The first pass reads only the bounds. reqHeight keeps the original aspect ratio, and the
    // sample size doubles until both halved dimensions fit. For example, a 1000x500 image with
    // reqWidth 300 gives reqHeight 150. Sample 2 gives 500x250 and sample 4 gives 250x125, which
    // fits, so the image decodes at sample 4.
    int sampleSize = 1;
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(getResources(), resId, options);
    int width = options.outWidth;
    int height = options.outHeight;
    int reqHeight = (int) (reqWidth / (1.0f * width / height));
    for (; width > reqWidth || height > reqHeight; width /= 2, height /= 2) {
      sampleSize *= 2;
    }
    options.inSampleSize = sampleSize;
    options.inJustDecodeBounds = false;
    return BitmapFactory.decodeResource(getResources(), resId, options);
  }

  public static void start(final Activity activity) {
    final Intent intent = new Intent(activity.getApplicationContext(), GoldAccountHelpActivity.class);
    activity.startActivity(intent);
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.activity_gold_account_help;
  }

  @Override
  protected final void initViews() {
    topImage = (ImageView) findViewById(R.id.iv_how_to_get);
    bottomImage = (ImageView) findViewById(R.id.iv_how_to_use);
  }

  @Override
  protected final void loadData() {
    setTitleText("如何使用金币？");
    leftButton.setBackgroundResource(R.drawable.selector_btn_back);
    // Adding 0.5f rounds to the nearest pixel. A 1080-pixel screen gives 297 + 0.5 + 0.5,
    // truncated to 298.
    int reqImageWidth = (int) (ScreenMetrics.getInstance(getApplicationContext()).getScreenWidth() * 0.275f + 0.5f);

    // 解码图片
    handler = new Handler(getMainLooper());
    handler.post(new GoldAccountBitmapTask(this, reqImageWidth));
  }

  @Override
  protected final void bindListeners() {
  }

  @Override
  protected synchronized void onDestroy() {
    super.onDestroy();

    if (null != handler) {
      // Pending posts are removed before recycling, so a queued decode task does not run after the
      // screen is gone.
      handler.removeCallbacksAndMessages(null);
    }

    if (null != firstBitmap && !firstBitmap.isRecycled()) {
      firstBitmap.recycle();
    }
    if (null != secondBitmap && !secondBitmap.isRecycled()) {
      secondBitmap.recycle();
    }
  }

}

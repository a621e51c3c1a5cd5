/*
 * Pairs a bitmap with an int whose boxed value fetch returns, so ObjectSource caches key the item
 * by that number; a null bitmap counts as recycled.
 */
package com.iflytek.ichang.utils;

import android.graphics.Bitmap;

import com.iflytek.ichang.interfaces.ObjectSource;

public final class CacheBitmapItem extends ObjectSource {
  private Bitmap bitmap;
  private int value;

  public CacheBitmapItem(Bitmap bitmap, int value) {
    this.bitmap = bitmap;
    this.value = value;
  }

  public final Bitmap getBitmap() {
    return bitmap;
  }

  public final boolean isBitmapRecycled() {
    return null == this.bitmap || this.bitmap.isRecycled();
  }

  @Override
  public final Object fetch() {
    return value;
  }
}

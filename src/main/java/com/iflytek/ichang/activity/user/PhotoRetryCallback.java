/*
 * When the retry action completes, photos load again with false, the same call the load-more click
 * makes.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.views.ActionListener;

final class PhotoRetryCallback implements ActionListener {
   final MyPhotoActivity activity;

   PhotoRetryCallback(MyPhotoActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onComplete() {
      this.activity.loadPhotos(false);
   }
}

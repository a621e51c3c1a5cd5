/*
 * A click calls loadPhotos with false, the same flag the retry action passes; only the pull
 * refresh passes true.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

final class PhotoLoadClickListener implements View.OnClickListener {
   final MyPhotoActivity activity;

   PhotoLoadClickListener(MyPhotoActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.loadPhotos(false);
   }
}

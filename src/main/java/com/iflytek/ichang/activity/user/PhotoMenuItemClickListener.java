/*
 * Maps menu positions to photo sources: position 0 opens the photo picker screen and position 1
 * starts camera capture with the activity's context. Any other position does nothing.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.activity.album.SelectPhotoActivity;
import com.iflytek.ichang.utils.ImagePicker;
import com.iflytek.ichang.utils.ItemClickCallback;

final class PhotoMenuItemClickListener implements ItemClickCallback {
   final MyPhotoActivity activity;

   PhotoMenuItemClickListener(MyPhotoActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClickItem(View view, int position, Object item) {
      switch(position) {
      case 0:
         SelectPhotoActivity.startPhotoPicker(this.activity);
         return;
      case 1:
         ImagePicker.captureFromCamera(this.activity.context);
         return;
      default:
      }
   }
}

/*
 * A click with button value 1 calls the static MyPhotoActivity.deleteSelectedPhotos for this
 * activity. Any other button value, and cancelling the dialog, does nothing.
 */
package com.iflytek.ichang.activity.user;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class PhotoDeleteDialogListener implements DialogCallback {
   final MyPhotoActivity activity;

   PhotoDeleteDialogListener(MyPhotoActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onButtonClicked(Dialog dialog, int button, Object data) {
      if(button == 1) {
         MyPhotoActivity.deleteSelectedPhotos(this.activity);
      }

   }

   @Override
   public final void onCancelDialog(Dialog dialog, Object data) {
   }
}

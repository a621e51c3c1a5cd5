package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ToastUtil;

/**
 * Closes the progress dialog, then takes the deleted photos off the grid on success or shows a toast on failure.
 */
final class PhotoDeleteCallback implements HttpCallback {
   final MyPhotoActivity activity;

   PhotoDeleteCallback(MyPhotoActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void resultUI(VolleyError error, HttpResponse response) {
      this.activity.dismissDialog();
      if(response.result.isSuccess()) {
         MyPhotoActivity.removeDeletedPhotos(this.activity);
      } else {
         ToastUtil.showShortToast("删除失败,请稍后重试!");
      }

   }
}

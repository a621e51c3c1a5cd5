/*
 * doInBackground counts the image upload tasks stored for the activity's uid. onPostExecute then
 * shows that count in tipText and makes addPhotoButton visible when it is above zero, and hides
 * both otherwise.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.studio.ImageUploadTask;
import com.iflytek.ichang.upload.image.ImageUploadManager;

import java.util.List;
import android.view.View;

final class PhotoUploadCountTask extends IChangAsyncTask {
   final MyPhotoActivity activity;

   PhotoUploadCountTask(MyPhotoActivity activity) {
      this.activity = activity;
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      ImageUploadManager.getInstance();
      List<ImageUploadTask> tasks = ImageUploadManager.getTasksByUser(this.activity.uid);
      Integer count;
      if(tasks == null) {
         // A null task list counts as zero, so the button and tip end up hidden.
         count = 0;
      } else {
         count = Integer.valueOf(tasks.size());
      }

      return count;
   }

   @Override
   protected final void onPostExecute(Object result) {
      Integer count = (Integer)result;
      if(count.intValue() > 0) {
         this.activity.addPhotoButton.setVisibility(View.VISIBLE);
         this.activity.tipText.setVisibility(View.VISIBLE);
         // Example: three stored tasks make the tip read 3.
         this.activity.tipText.setText("" + count);
      } else {
         this.activity.addPhotoButton.setVisibility(View.GONE);
         this.activity.tipText.setVisibility(View.GONE);
      }

   }
}

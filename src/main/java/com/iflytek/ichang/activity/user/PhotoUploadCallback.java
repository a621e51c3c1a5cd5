/*
 * Reacts to image upload events for MyPhotoActivity. A failed upload only reloads the photos, and
 * pause, progress and start are ignored. A successful upload finds the stored ImageUploadTask and
 * builds a UserPhotoInfo from its JSON response body. It puts that photo at the front of photoList
 * and then reloads.
 */
package com.iflytek.ichang.activity.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.domain.UserPhotoInfo;
import com.iflytek.ichang.domain.studio.ImageUploadTask;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.upload.UploadListener;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.views.HintType;

final class PhotoUploadCallback implements UploadListener {
   final MyPhotoActivity activity;

   PhotoUploadCallback(MyPhotoActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onUploadError(String uploadId) {
      this.activity.refreshPhotos();
   }

   @Override
   public final void onUploadPause(String uploadId) {
   }

   @Override
   public final void onUploadProgress(String uploadId, int progress, long size) {
   }

   @Override
   public final void onUploadStart(String uploadId) {
   }

   @Override
   public final void onUploadSuccess(UploadTask task) {
      // The response body is read from the stored record with the same uploadId. A missing record
      // or an empty body skips the insert.
      ImageUploadTask imageTask = AppComponents.dataManager.findById(ImageUploadTask.class, task.uploadId);
      // Put the freshly uploaded photo at the top of the grid
      if(imageTask != null && EmptyUtils.isNotEmpty(imageTask.responseBody)) {
         JSONObject response = JSON.parseObject(imageTask.responseBody);
         UserPhotoInfo photoInfo = new UserPhotoInfo();
         // The create time is the device clock at the moment of success, not a server value.
         photoInfo.create = System.currentTimeMillis();
         if(response.containsKey("uuid")) {
            photoInfo.uuid = response.getString("uuid");
         }

         if(response.containsKey("showPoster")) {
            // All three poster sizes get the same showPoster value; without that key they stay
            // unset.
            photoInfo.poster = response.getString("showPoster");
            photoInfo.posterMiddle = response.getString("showPoster");
            photoInfo.posterSmall = response.getString("showPoster");
         }

         this.activity.photoList.add(0, photoInfo);
         this.activity.photoAdapter.notifyDataSetChanged();
      }

      // Hides the empty hint whenever any photo is listed, even when nothing was inserted here.
      if(this.activity.photoList.size() != 0) {
         this.activity.hintView.showState(HintType.GONE);
      }

      // Reloads after the local insert in both cases.
      this.activity.refreshPhotos();
   }
}

/*
 * Applies a page of user photos to MyPhotoActivity when it is not finishing. A refresh ends the
 * pull animation and empties photoList first, and the edit button is shown when the logged-in
 * user's id equals the album's uid. Success appends the UserPhotoInfo rows, advances the page and
 * reports to the grid loader. No data, no network and other failures each pick a hint on refresh
 * or a toast on load-more, then set the loader state.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.UserPhotoInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.LoadStatus;

import java.util.List;
import com.iflytek.ttk.chang.R;
import android.view.View;

final class PhotoListCallback implements FirstResultCallback {
   final MyPhotoActivity activity;
   /**
    * True for a pull refresh; it decides whether the list is emptied and whether a failure shows a
    * full hint or only a toast.
    */
   final boolean refresh;

   PhotoListCallback(MyPhotoActivity activity, boolean refresh) {
      this.activity = activity;
      this.refresh = refresh;
   }

   @Override
   public final void resultUI(VolleyError error, HttpResponse response) {
      if(!this.activity.isFinishing()) {
         if(this.refresh) {
            this.activity.pullToRefreshGrid.onRefreshComplete();
            this.activity.photoList.clear();
            // Redraws at once, so the old photos are gone even if the request then fails.
            this.activity.photoAdapter.notifyDataSetChanged();
         }

         // Only the owner of the album may edit it
         if(UserManager.getInstance().isLogin() && this.activity.uid == UserManager.getMyUserInfo().getId().intValue()) {
            this.activity.editButton.setVisibility(View.VISIBLE);
         }

         if(response.result.isSuccess()) {
            this.activity.photoList.size();
            List photos = response.result.getListBody(UserPhotoInfo.class);
            if(EmptyUtils.isNotEmpty(photos)) {
               if(this.refresh) {
                  this.activity.photoList.clear();
               }

               this.activity.photoList.addAll(photos);
               this.activity.page = 1 + this.activity.page;
               // A short page means there is nothing more to load
               if(photos.size() < 21) {
                  int photoCount = this.activity.photoList.size();
                  // The total held is passed, not this page's size. Example: 21 earlier photos
                  // plus a page of 5 gives 26.
                  MyPhotoActivity.updatePhotoCount(photoCount);
               }
            }

            // Runs after every successful response, including one with an empty list.
            this.activity.gridLoader.onDataLoaded(true, this.activity.page, this.activity.photoList.size(), (String)null);
            this.activity.photoAdapter.notifyDataSetChanged();
         } else if(response.result.isNotData()) {
            // On refresh the list is already empty, so the full hint is used; on load-more the
            // rows stay visible and only a toast appears.
            if(this.refresh) {
               this.activity.hintView.showState(HintType.NO_PHOTO);
            } else {
               this.activity.hintView.showState(HintType.GONE);
               ToastUtil.showShortToast("加载完成!");
            }

            this.activity.gridLoader.setState(LoadStatus.notdata);
         } else if(!NetworkUtils.isNetworkConnected(this.activity.context)) {
            if(this.refresh) {
               this.activity.hintView.showState(HintType.NO_NETWORK);
            } else {
               this.activity.hintView.showState(HintType.GONE);
               ToastUtil.showShortToast(R.string.state_network_unavailable);
            }

            this.activity.gridLoader.setState(LoadStatus.error);
         } else {
            if(this.refresh) {
               // A generic failure on refresh also shows the no-photo hint.
               this.activity.hintView.showState(HintType.NO_PHOTO);
            } else {
               this.activity.hintView.showState(HintType.GONE);
               ToastUtil.showShortToast(R.string.tip_request_failed);
            }

            this.activity.gridLoader.setState(LoadStatus.error);
         }

      }
   }
}

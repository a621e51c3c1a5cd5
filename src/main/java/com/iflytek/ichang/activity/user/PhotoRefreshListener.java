/*
 * Pulling the photo grid down calls loadPhotos with true, unlike the load-more click and retry,
 * which pass false.
 */
package com.iflytek.ichang.activity.user;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import in.srain.cube.views.GridViewWithHeaderAndFooter;

final class PhotoRefreshListener implements PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter> {
   final MyPhotoActivity activity;

   PhotoRefreshListener(MyPhotoActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
      this.activity.loadPhotos(true);
   }
}

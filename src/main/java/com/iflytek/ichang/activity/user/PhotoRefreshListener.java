package com.iflytek.ichang.activity.user;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.GridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.library.m;

/**
 * A pull on the photo grid reloads from scratch.
 */
final class PhotoRefreshListener implements m<GridViewWithHeaderAndFooter> {
   final MyPhotoActivity activity;

   PhotoRefreshListener(MyPhotoActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void a(PullToRefreshBase<GridViewWithHeaderAndFooter> pulltorefreshbase) {
      this.activity.loadPhotos(true);
   }
}

/*
 * Applies a page of favorite works to MyFavoriteActivity. It ends the pull-to-refresh and clears
 * the shared items list on a refresh. It then either shows an error state or appends the
 * WorksCardItem rows and advances the page counter. The adapter redraws at the end on every path.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.listitem.WorksCardItem;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.LoadStatus;

import java.util.List;

final class FavoriteListCallback implements FirstResultCallback {
   final MyFavoriteActivity activity;
   /**
    * True when the request was started as a refresh, so existing items are dropped before anything
    * else is applied.
    */
   final boolean refresh;

   FavoriteListCallback(MyFavoriteActivity activity, boolean refresh) {
      this.activity = activity;
      this.refresh = refresh;
   }

   @Override
   public final void resultUI(VolleyError error, HttpResponse response) {
      // Runs on every outcome, error or not, so the refresh indicator is closed even when the
      // request fails.
      this.activity.pullListView.onRefreshComplete();
      if(this.refresh) {
         // Clearing happens before the error check, so a failed refresh leaves the list empty and
         // the no-network hint below then shows.
         this.activity.items.clear();
      }

      if(error != null) {
         this.activity.loadingView.setState(LoadStatus.error);
         // The full no-network hint appears only when no rows are left; with rows present only the
         // loading view shows the error.
         if(this.activity.items.size() == 0) {
            this.activity.hintView.showState(HintType.NO_NETWORK);
         }

         this.activity.adapter.notifyDataSetChanged();
      } else {
         if(response.result.isSuccess()) {
            ++this.activity.page;
            List list = response.result.getListBody(WorksCardItem.class);
            if(EmptyUtils.isNotEmpty(list)) {
               this.activity.items.addAll(list);
            }
         } else if(response.result.isNotData()) {
            if(this.activity.page == 1) {
               this.activity.hintView.showState(HintType.NO_FAVORITE);
            }
         } else {
            // Any other failure just shows a network toast and leaves items as they are.
            CommonUtils.showNetworkToast();
         }

         boolean hasMore;
         if(!response.result.isNotData()) {
            hasMore = true;
         } else {
            hasMore = false;
         }

         // A false hasMore, when the server reports no data, tells the loader there are no more
         // pages.
         this.activity.loadingView.onDataLoaded(hasMore, this.activity.page, this.activity.items.size(), (String)null);
      }

      this.activity.adapter.notifyDataSetChanged();
   }
}

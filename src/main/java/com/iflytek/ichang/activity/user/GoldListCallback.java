/*
 * Applies a page of gold records to MyGoldActivity unless it is finishing. It clears goldInfos
 * when the request tag says so, appends the parsed MyGoldInfo rows, advances the page counter and
 * passes the new rows to checkTasks. The page loader then learns whether more pages exist, and the
 * adapter redraws.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.MyGoldInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.EmptyUtils;

import java.util.List;

final class GoldListCallback implements HttpCallback {
   final MyGoldActivity activity;

   GoldListCallback(MyGoldActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void resultUI(VolleyError error, HttpResponse response) {
      if(!this.activity.isFinishing()) {
         // The request tag tells whether this load replaces the list
         if(((Boolean)response.tag).booleanValue()) {
            // response.tag must hold a Boolean set when the request was made, or the cast above
            // fails.
            this.activity.goldInfos.clear();
         }

         if(response.result.isSuccess()) {
            ++this.activity.page;
            List list = response.result.getListBody(MyGoldInfo.class);
            if(EmptyUtils.isNotEmpty(list)) {
               this.activity.goldInfos.addAll(list);
               // Only this response's rows go to checkTasks, not the whole goldInfos list.
               this.activity.checkTasks(list);
            }
         }

         boolean hasMore;
         if(!response.result.isNotData()) {
            hasMore = true;
         } else {
            hasMore = false;
         }

         // hasMore is false only when the server reports no data.
         this.activity.pageLoader.onDataLoaded(hasMore, this.activity.page, this.activity.goldInfos.size(), "");
         this.activity.adapter.notifyDataSetChanged();
      }
   }
}

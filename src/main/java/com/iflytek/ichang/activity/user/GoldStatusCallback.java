/*
 * Applies completion status from the server to pending MyGoldInfo entries. The body is parsed as a
 * JSON array of objects holding uuid and isComplete. For each object, the first entry in the list
 * with an equal uuid gets a complete or not-complete mode and is removed from the list. The list
 * therefore shrinks to the entries still without a status, and the adapter redraws only when the
 * array had items.
 */
package com.iflytek.ichang.activity.user;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.MyGoldInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

import java.util.Iterator;
import java.util.List;

final class GoldStatusCallback implements HttpCallback {
   final MyGoldActivity activity;
   /**
    * Entries awaiting a status; each one updated here is removed, so the caller's list is changed
    * in place.
    */
   final List list;

   GoldStatusCallback(MyGoldActivity activity, List list) {
      this.activity = activity;
      this.list = list;
   }

   @Override
   public final void resultUI(VolleyError error, HttpResponse response) {
      if(response.result.isSuccess()) {
         JSONArray statusArray = JSONArray.parseArray(response.result.body);
         if(statusArray != null && statusArray.size() != 0) {
            int count = statusArray.size();

            for(int j = 0; j < count; ++j) {
               JSONObject status = statusArray.getJSONObject(j);
               String uuid = status.getString("uuid");
               // isComplete must be present, because the Boolean from getBoolean is unboxed here.
               boolean complete = status.getBoolean("isComplete");
               Iterator iterator = this.list.iterator();

               // Mark the matching entry and drop it from the pending list
               while(iterator.hasNext()) {
                  MyGoldInfo goldInfo = (MyGoldInfo)iterator.next();
                  String goldUuid = goldInfo.uuid;
                  // Entries with a null uuid never match. Example: status {uuid a, isComplete
                  // true} marks entry a complete and drops it, so a second status for a finds
                  // nothing.
                  if(goldUuid != null && goldUuid.equals(uuid)) {
                     if(complete) {
                        goldInfo.mode = MyGoldInfo.GOLD_MODE_COMPLETE;
                     } else {
                        goldInfo.mode = MyGoldInfo.GOLD_MODE_NO;
                     }

                     this.list.remove(goldInfo);
                     // Stopping right after the remove keeps the iterator from advancing over a
                     // list it no longer tracks.
                     break;
                  }
               }
            }

            this.activity.adapter.notifyDataSetChanged();
         }
      }

   }
}

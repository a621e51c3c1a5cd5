/*
 * Second step of a chorus list refresh. It handles the song-detail response asked for by
 * ChorusFirstPageCallback and, on success, asks for the best works of the master uuid. It passes
 * itself and the detail response on to ChorusListCallback. On failure it marks the page loader as
 * failed, shows the no-network hint when the list is empty and refreshes the adapter.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ttk.chang.ApiUrls;

final class ChorusBestCallback implements FirstResultCallback {

    final HttpResponse response;
    final ChorusFirstPageCallback outer;

    ChorusBestCallback(ChorusFirstPageCallback firstPageCallback, HttpResponse firstPageResponse) {
        outer = firstPageCallback;
        response = firstPageResponse;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse detailResponse) {
        // Status -201 calls activity.loadData(), then handling goes on below.
        if (detailResponse.result.status == -201) {
            outer.activity.loadData();
        }
        // The OR lets a successful result go on even when an error object is present.
        if (error == null || detailResponse.result.isSuccess()) {
            HttpRequest request = new HttpRequest(ApiUrls.opusListByCidApi);
            request.put("cid", outer.activity.master.uuid);
            request.put("type", "best");
            ApiClient.sendRequest(outer.activity.getApplicationContext(), request, new ChorusListCallback(this, detailResponse));
            return;
        }
        outer.activity.pageLoader.setState(LoadStatus.error);
        if (outer.activity.dataList.size() == 0) {
            outer.activity.hintView.showState(HintType.NO_NETWORK);
        }
        outer.activity.adapter.notifyDataSetChanged();
        return;
    }
}

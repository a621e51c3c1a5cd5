/*
 * Fills the person-center photo grid from an HTTP result. On success it keeps the full list in
 * photoItems and copies at most the first five into photoList, then notifies photoAdapter. It
 * hides photoGrid when the list is empty or the result reports no data.
 */
package com.iflytek.ichang.views;

import android.view.View;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.UserPhotoInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

final class PersonCenterTitleDataListener implements HttpCallback {

    final PersonCenterTitle title;

    PersonCenterTitleDataListener(PersonCenterTitle title) {
        this.title = title;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        // Reset on every callback, including failures, before the result is inspected.
        title.loading = false;
        if (response.result.isSuccess()) {
            List<UserPhotoInfo> list = response.result.getListBody(UserPhotoInfo.class);
            // 先清空再添加，避免重复添加
            title.photoList.clear();
            if (EmptyUtils.isNotEmpty(list)) {
                title.photoGrid.setVisibility(View.VISIBLE);
                // photoItems is created on first use and cleared otherwise, so it holds exactly
                // the latest list, which the click listener hands to the big-photo viewer.
                if (title.photoItems == null) {
                    title.photoItems = new ArrayList<UserPhotoInfo>();
                } else {
                    title.photoItems.clear();
                }
                title.photoItems.addAll(list);

                // Stops after index 4: with 8 photos, photoList gets indices 0 to 4; with 3
                // photos, it gets all 3.
                for (int i = 0; i < list.size(); i++) {
                    title.photoList.add(list.get(i));
                    // 最多显示5个
                    if (i == 4) {
                        break;
                    }
                }
            } else {
                title.photoGrid.setVisibility(View.GONE);
            }
            title.photoAdapter.notifyDataSetChanged();
        } else if (response.result.isNotData()) {
            title.photoGrid.setVisibility(View.GONE);
            title.photoList.clear();
            title.photoAdapter.notifyDataSetChanged();
        }
    }
}

/*
 * Returns the tapped place from the seat picker and closes the screen. The place goes out as
 * EXTRA_SEAT_NAME and EXTRA_SEAT_LOCATION with result code -1.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.domain.mv.AmapPoi;
import com.iflytek.ichang.utils.ToastUtil;

final class SeatItemClickListener implements AdapterView.OnItemClickListener {
    final AddSeatActivity activity;

    SeatItemClickListener(AddSeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AmapPoi poi;
        int index = (int) id;
        // Search results take priority when present. Otherwise the id indexes poiList, the nearby
        // list whose first entry SeatLocationCallback fills in.
        if (this.activity.searchResults == null || this.activity.searchResults.size() <= 0) {
            poi = this.activity.poiList.get(index);
        } else {
            poi = this.activity.searchResults.get(index);
        }
        String name = poi.getName();
        // A row whose name is still the 正在定位... (locating) placeholder cannot be chosen, so taps
        // on it do nothing.
        if (!"正在定位...".equals(poi.getName())) {
            // Names of the form 新增话题#text# are cut to the text between the first and last '#'. As
            // with labels, the result needs at least two characters.
            if (!TextUtils.isEmpty(name) && name.indexOf("新增话题#") != -1) {
                name = name.substring(name.indexOf("#") + 1, name.lastIndexOf("#"));
                if (TextUtils.isEmpty(name) || name.length() < 2) {
                    ToastUtil.showShortToast("话题最少两个字");
                    return;
                }
            }
            String location = poi.getLocation();
            Intent data = new Intent();
            data.putExtra("EXTRA_SEAT_NAME", name);
            data.putExtra("EXTRA_SEAT_LOCATION", location);
            this.activity.setResult(-1, data);
            this.activity.finish();
        }
    }
}

/*
 * Fetches places around a location from the Amap place-around service on a background thread and
 * adds them to the seat picker's list. doInBackground parses the JSON reply and drops places whose
 * names contain restroom, parking, bus-stop or toilet words. It also marks the place whose name
 * equals the activity's gisTag as the user's seat. The filtered list reaches onPostExecute through
 * the found field; onPostExecute appends it to poiList and refreshes the adapter unless search
 * results are being shown.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.os.AsyncTask;

import com.iflytek.ichang.domain.mv.AmapPoi;
import com.iflytek.ichang.domain.mv.AmapPoiList;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

final class SeatSearchTask extends AsyncTask<String, String, Void> {
    final AddSeatActivity activity;
    private ArrayList<AmapPoi> found;

    SeatSearchTask(AddSeatActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Void doInBackground(String... loc) {
        ArrayList<AmapPoi> pois = null;
        try {
            // loc[0] is appended as the location query value. The request also fixes radius 50000
            // and offset 40.
            HttpResponse response = new DefaultHttpClient()
                    .execute(new HttpGet(
                            "http://restapi.amap.com/v3/place/around?radius=50000&offset=40&exception=children&output=json&type=190600&key=YOUR_AMAP_KEY&location="
                                    + loc[0]));
            if (response.getStatusLine().getStatusCode() == 200) {
                AmapPoiList poilist = (AmapPoiList) JSON.parseObject(EntityUtils
                        .toString(response.getEntity()), AmapPoiList.class);
                // A non-200 status, a null parse or missing pois all leave pois null, so nothing
                // is added.
                if (poilist == null || poilist.getPois() == null) {
                    pois = null;
                } else {
                    pois = poilist.getPois();
                    ArrayList<AmapPoi> delPois = new ArrayList<AmapPoi>();
                    for (int i = 0; i < pois.size(); i++) {
                        AmapPoi poi = pois.get(i);
                        // Matches are collected first and removed after the loop, because removing
                        // inside the indexed loop would skip elements.
                        if (poi.getName().contains("卫生间") || poi.getName().contains("停车场")
                                || poi.getName().contains("公交站")
                                || poi.getName().contains("公厕")
                                || poi.getName().contains("洗手间")) {
                            delPois.add(poi);
                        }
                        // Every place, including one about to be removed, gets its seat flag set
                        // from the comparison with gisTag.
                        poi.setUserSeat(poi.getName().equals(this.activity.gisTag));
                    }
                    pois.removeAll(delPois);
                }
            }
        } catch (Exception e) {
            // Any network or parse failure is treated the same as having no results.
            e.printStackTrace();
            pois = null;
        }
        found = pois;
        return null;
    }

    @Override
    protected final void onPostExecute(Void voids) {
        // the list the adapter shows changes on the main thread only
        if (found != null) {
            this.activity.poiList.addAll(found);
        }
        if (this.activity.searchResults == null || this.activity.searchResults.size() <= 0) {
            this.activity.poiAdapter.setData(this.activity.poiList);
            this.activity.poiAdapter.notifyDataSetChanged();
        }
    }
}

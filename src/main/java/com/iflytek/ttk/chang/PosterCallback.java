/*
 * Handles the splash poster query. It first makes sure the splash cache directory exists. On
 * success it stores the poster's end time in preferences and then starts downloading the poster.
 * When the server reports no data, it resets the stored end time to 0.
 */
package com.iflytek.ttk.chang;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.StringUtils;

import java.io.File;

final class PosterCallback implements HttpCallback {

    final SplashActivity splashActivity;

    PosterCallback(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        final File splashDir = new File(CachePaths.splashDir);
        if(!splashDir.exists()){
            splashDir.mkdirs();
        }
        if (response.result.isSuccess()) {
            try {
                final String posterAndroid = response.result.getBodyValue("posterAndroid");
                final String endTimes = response.result.getBodyValue("endTime");
                // The download starts only when endTime is present. A non-numeric value makes
                // Long.valueOf throw NumberFormatException, which is caught below, so then nothing
                // is stored or downloaded.
                if(StringUtils.isNotBlank(endTimes)){
                    final long endTime = Long.valueOf(endTimes);
                    PreferenceHelper.getInstance(splashActivity).putLong("endTime", endTime);
                    new PosterDownloadTask(this, posterAndroid).execute(new Void[0]);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        } else if (response.result.isNotData()) {
            PreferenceHelper.getInstance(splashActivity).putLong("endTime", 0L);
        }
    }
}

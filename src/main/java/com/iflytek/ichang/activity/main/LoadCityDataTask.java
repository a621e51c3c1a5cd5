/*
 * A background task for SelectCityActivity. On the worker thread it reads city_all.json, then
 * builds the letter map and the popular-city list. On the UI thread it dismisses the loading
 * dialog and installs a SectionedCityAdapter on the index list. Results go straight into the
 * activity's fields, so the adapter and cityItems stay unset until onPostExecute runs.
 */
package com.iflytek.ichang.activity.main;

import android.os.SystemClock;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.adapter.SectionedCityAdapter;

/**
 * 加载城市数据
 */
final class LoadCityDataTask extends IChangAsyncTask {
    final SelectCityActivity selectCityActivity;

    LoadCityDataTask(SelectCityActivity activity) {
        this.selectCityActivity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        long currentTimeMillis = System.currentTimeMillis();
        this.selectCityActivity.cityCodes = this.selectCityActivity.readCityJson("city_all.json", "UTF-8");
        this.selectCityActivity.getLetterMap();
        this.selectCityActivity.getPopularCities();
        // A load that takes under one second gets an extra 500 ms sleep. For example, a 300 ms
        // load returns after about 800 ms, so the loading dialog does not vanish almost at once.
        if (System.currentTimeMillis() - currentTimeMillis < 1000) {
            SystemClock.sleep(500);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.selectCityActivity.loadingDialog.dismiss();
        this.selectCityActivity.sectionedAdapter = new SectionedCityAdapter(this.selectCityActivity, this.selectCityActivity.popularCities, this.selectCityActivity.cityCodes, this.selectCityActivity.letterMap);
        this.selectCityActivity.indexListView.setAdapter(this.selectCityActivity.sectionedAdapter);
        // cityItems is read back from the new adapter, so it holds the same rows the list shows
        // and exists only from this point on.
        this.selectCityActivity.cityItems = this.selectCityActivity.sectionedAdapter.getCityRows();
    }
}

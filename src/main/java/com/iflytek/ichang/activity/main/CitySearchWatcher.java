/*
 * Filters the city picker as the user types. Non-empty text shows a flat list of matching cities,
 * and empty text brings back the indexed list.
 */
package com.iflytek.ichang.activity.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.iflytek.ichang.adapter.CityRow;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市搜索监听器
 */
final class CitySearchWatcher implements TextWatcher {
	final SelectCityActivity activity;
	
	CitySearchWatcher(SelectCityActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	@Override
	public final void afterTextChanged(Editable editable) {
		// Text can change before loadData has created the adapter, and such edits are ignored.
		if (activity.cityAdapter == null || editable == null) {
			return;
		}
		
		if (editable.length() > 0) {
			List<CityRow> data = new ArrayList<CityRow>();
			for (CityRow row : activity.cityItems) {
				if (row.type != 0) {
					continue;
				}
				// This is a case-sensitive substring match on the city name, so a character from
				// the middle of a name also matches.
				if (row.city.cityName.contains(editable)) {
					data.add(row);
				}
			}
			activity.cityAdapter.setCities(data);
			activity.indexListView.setVisibility(View.GONE);
			activity.cityListView.setVisibility(View.VISIBLE);
			activity.searchResultLayout.setVisibility(View.GONE);
		} else {
			// The filtered rows stay in cityAdapter but remain hidden until the next search.
			activity.indexListView.setVisibility(View.VISIBLE);
			activity.cityListView.setVisibility(View.GONE);
			activity.searchResultLayout.setVisibility(View.VISIBLE);
		}
	}
}

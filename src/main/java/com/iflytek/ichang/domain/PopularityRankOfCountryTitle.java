package com.iflytek.ichang.domain;

import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.ViewIdProvider;

public class PopularityRankOfCountryTitle implements ViewIdProvider {

	public String name;

	/**
	 * Layout is fixed; name does not affect the chosen row.
	 */
	@Override
	public int getViewId() {		
		return R.layout.list_item_popularity_rankof_country_title;
	}

}

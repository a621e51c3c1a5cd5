/*
 * Title row holding a name string and reporting one fixed layout resource id through
 * ViewIdProvider.
 */
package com.iflytek.ichang.domain;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.adapter.ViewIdProvider;

public class PopularityRankOfCountryTitle implements ViewIdProvider {

	public String name;

	@Override
	public int getViewId() {		
		return R.layout.listitem_popularity_works_title_holder;
	}

}

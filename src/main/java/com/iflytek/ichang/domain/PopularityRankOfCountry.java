/*
 * Row item holding a WorksInfo list, which starts empty rather than null, and a group position,
 * with one fixed layout resource id.
 */
package com.iflytek.ichang.domain;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.adapter.ViewIdProvider;

import java.util.ArrayList;
import java.util.List;

public class PopularityRankOfCountry implements ViewIdProvider {

	public List<WorksInfo> datas = new ArrayList<WorksInfo>();
	
	public int groupPosition;

	@Override
	public int getViewId() {
		return R.layout.listitem_popularity_works_holder;
	}

}

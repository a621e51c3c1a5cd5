/*
 * Marks a WorksInfo record as a chorus list row by reporting the person-center chorus layout as
 * its view id.
 */
package com.iflytek.ichang.listitem;

import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.adapter.ViewIdProvider;
import com.iflytek.ttk.chang.R;

public class ChorusItem extends WorksInfo implements ViewIdProvider {

	@Override
	public int getViewId() {
		return R.layout.list_item_person_center_chorus;
	}

}

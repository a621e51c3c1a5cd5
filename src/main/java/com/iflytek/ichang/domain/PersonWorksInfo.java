package com.iflytek.ichang.domain;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.adapter.ViewIdProvider;

/**
 * 获取到的作品列表(作品)
 */
public class PersonWorksInfo extends WorksInfo implements ViewIdProvider {

	private static final long serialVersionUID = 1L;

	/**
	 * Uses the person-centre works row whatever the inherited works data holds.
	 */
	@Override
	public int getViewId() {
		return R.layout.person_center_works_item;
	}
}

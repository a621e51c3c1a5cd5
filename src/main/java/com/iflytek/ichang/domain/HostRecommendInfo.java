/*
 * Holds one recommended work's poster, name and WorksInfo for the user_recommend_item row.
 */
package com.iflytek.ichang.domain;

import com.iflytek.ttk.chang.R;

import com.iflytek.ichang.adapter.ViewIdProvider;

public class HostRecommendInfo implements ViewIdProvider {
	public String poster;
	public String coverName;
	/**
	 * A plain String field, unrelated to Object.hashCode().
	 */
	public String hashCode;
	public WorksInfo worksInfo;

	@Override
	public int getViewId() {
		return R.layout.user_recommend_item;
	}
}

/*
 * Row item with only a name string and one fixed layout resource id through ViewIdProvider.
 */
package com.iflytek.ichang.domain;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.adapter.ViewIdProvider;

/**
 * 
 * 推荐独唱
 */
public class RecommendDefInfo implements ViewIdProvider {


    public String name;

 	


	@Override
	public int getViewId() {
		return R.layout.list_item_recommend_cover_tag;
	}

}

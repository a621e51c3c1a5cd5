/*
 * Holds a cover tag's uuid, name, description, a boolean gis, a poster and a list of cover
 * WorksInfo items, with one fixed layout resource id.
 */
package com.iflytek.ichang.domain;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.adapter.ViewIdProvider;

import java.util.List;

/**
 * 猜你喜欢封面Tag
 * 
 */
public class RecommendCoverTag implements ViewIdProvider{

    public String uuid;

    public String desc;

    public String name;

    public boolean gis;

    public String poster;
    /**
     * 封面列表
     */
    public List<WorksInfo> mvs ;

	@Override
	public int getViewId() {
		return R.layout.listitem_recommend_cover_holder;
	}

}

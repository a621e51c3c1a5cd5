/*
 * Holds a tag name with its list of HotTagInfo items, and reports one fixed layout resource id
 * through ViewIdProvider.
 */
package com.iflytek.ichang.domain;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.adapter.ViewIdProvider;

import java.util.List;

/** 
 * @Description: 用于标识hottag
*/
public class HotTagInfoTag implements ViewIdProvider  {
    public String name;
    
    public List<HotTagInfo> datas;

	@Override
	public int getViewId() {
		return R.layout.listitem_hot_tag_row_holder;
	}
}

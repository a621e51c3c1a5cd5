/*
 * Feed row for a work status notice; it sets a fixed title and content text before WorkItem's own
 * binding runs.
 */
package com.iflytek.ichang.listitem;

import com.iflytek.ttk.chang.R;

/**
 * 通知作品相关状态
 */
public class WorksStatusItem extends WorkItem {
	@Override
	public int layoutId() {
		return R.layout.list_item_dynamic_set_ring;
	}
	
	@Override
	public void refreshItem(Object model, int index, int count) {
		this.titleView.setText(R.string.works_status_label);
		this.contentView.setText(R.string.works_status_content);
		super.refreshItem(model, index, count);
	}
}

/*
 * Wraps an optional WorksInfo with feed-row flags: whether to show a label, the label's text, and
 * whether the distance slot shows a fixed recommend label.
 */
package com.iflytek.ichang.listitem;

import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.adapter.ViewIdProvider;
import com.iflytek.ttk.chang.R;

public final class FeedWorkItem implements ViewIdProvider {
	public boolean showLabel;
	public String labelText;
	public boolean recommended;
	public WorksInfo work;

	@Override
	public final int getViewId() {
		return R.layout.worksitem_txt;
	}

}

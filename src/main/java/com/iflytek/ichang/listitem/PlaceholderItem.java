/*
 * List entry that only supplies the listitem_click_holder layout id and binds no data.
 */
package com.iflytek.ichang.listitem;

import com.iflytek.ichang.adapter.ViewIdProvider;
import com.iflytek.ttk.chang.R;

public final class PlaceholderItem implements ViewIdProvider {
	@Override
	public final int getViewId() {
		return R.layout.listitem_click_holder;
	}

}

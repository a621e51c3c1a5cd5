/*
 * Row model wrapping one UserTask, drawn with the list_item_user_task layout named by its view id.
 */
package com.iflytek.ichang.listitem;

import com.iflytek.ichang.adapter.ViewIdProvider;
import com.iflytek.ichang.domain.UserTask;
import com.iflytek.ttk.chang.R;

public final class UserTaskItem implements ViewIdProvider{

    public UserTask task;

	@Override
	public final int getViewId() {
		return R.layout.list_item_user_task;
	}
}

/*
 * Marks a MessageNotification as a list row by reporting the notification row layout, the same one
 * MessageNotificationHolder inflates.
 */
package com.iflytek.ichang.listitem;

import com.iflytek.ichang.domain.MessageNotification;
import com.iflytek.ichang.adapter.ViewIdProvider;
import com.iflytek.ttk.chang.R;

public class MessageNotificationItem extends MessageNotification implements ViewIdProvider {

	@Override
	public int getViewId() {
		return R.layout.xiaoxitongzhi_list_item;
	}

}

/*
 * Binds a MessageUserHeadInfo into the message header row by showing its headMsg. initObj needs no
 * setup, and inflateUI must run before refreshItem so that the text view has been found.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.MessageUserHeadInfo;
import com.iflytek.ttk.chang.R;

public class MessageHeadHolder implements ItemDelegate {

	private TextView headText;

	@Override
	public void initObj(Object... objs) {

	}

	@Override
	public int layoutId() {
		return R.layout.message_user_head;
	}

	@Override
	public void inflateUI(View itemView) {
		headText = (TextView) itemView.findViewById(R.id.message_text);
	}

	@Override
	public void refreshItem(Object item, int itemPosition, int flags) {
		MessageUserHeadInfo head = (MessageUserHeadInfo) item;
		headText.setText(head.headMsg);
	}

}

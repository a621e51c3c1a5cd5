/*
 * Binds a text-only system notification. inflateUI records the SystemMsgActivity and the two text
 * views, and refreshItem shows the description plus a relative time label only when the activity's
 * isExpired check on the previous row index and this createAt returns true.
 */
package com.iflytek.ichang.listitem;

import com.iflytek.ichang.utils.CommonUtils;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.activity.SystemMsgActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.im.PushSystemInfo;
import com.iflytek.ttk.chang.R;

/**
 * 系统通知（文字）
 * 
 */
public class SystemMsgItem implements ItemDelegate {
	private SystemMsgActivity activity;
	private TextView descView;
	private TextView timeView;
	private PushSystemInfo pushInfo;

	@Override
	public void initObj(Object... objs) {
	}

	@Override
	public int layoutId() {
		return R.layout.item_system_msg;
	}

	@Override
	public void inflateUI(View parent) {
		activity = (SystemMsgActivity) parent.getContext();
		descView = (TextView) parent.findViewById(R.id.desc);
		timeView = (TextView) parent.findViewById(R.id.time);
	}

	@Override
	public void refreshItem(Object object, int index, int groupIndex) {
		pushInfo = (PushSystemInfo) object;
		descView.setText(pushInfo.desc);
		// For index 0 the previous index passed is -1; when no label is needed the time view is
		// hidden rather than left blank.
		if (activity.isExpired(index - 1, pushInfo.createAt)) {
			timeView.setVisibility(View.VISIBLE);
			timeView.setText(CommonUtils.formatRelativeTime(pushInfo.createAt * 1000L));
		} else {
			timeView.setVisibility(View.GONE);
		}
	}
}

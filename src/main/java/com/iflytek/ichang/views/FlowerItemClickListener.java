/*
 * Handles taps in the header's horizontal flower list. Each tap logs an analytics event, then
 * opens the personal center of the user who sent that flower entry. The tapped position indexes
 * directly into the header's shared flowers list, which is the same list the flower adapter
 * displays.
 */
package com.iflytek.ichang.views;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.domain.FlowerUserList;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class FlowerItemClickListener implements AdapterView.OnItemClickListener {
	final WorksHeaderHolder header;

	FlowerItemClickListener(WorksHeaderHolder header) {
		this.header = header;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 上传点击鲜花热浪列表采集量
		MobclickAgent.onEvent(IchangApplication.getAppContext(), "T006");
		PersonCenterActivity.open(this.header.context, ((FlowerUserList) this.header.flowers.get(position)).from);
	}
}

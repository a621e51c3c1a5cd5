/*
 * Click listener that logs the T002 analytics event and then asks the works detail activity to
 * load more comments.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class DetailsClickListener implements View.OnClickListener {
	final WorksDetailsActivity activity;
	
	DetailsClickListener(WorksDetailsActivity worksDetailsActivity) {
		this.activity = worksDetailsActivity;
	}
	@Override
	public final void onClick(View clickView) {
		MobclickAgent.onEvent(IchangApplication.getAppContext(), "T002");
		this.activity.loadMoreComments();
	}
}

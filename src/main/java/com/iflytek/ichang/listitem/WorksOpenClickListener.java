/*
 * Open-button handler. Outside edit mode it logs an analytics event and then passes the work to
 * the holder's open callback, if one was supplied. In edit mode the tap does nothing.
 */
package com.iflytek.ichang.listitem;

import android.view.View;

import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class WorksOpenClickListener implements View.OnClickListener{
	final WorksItemHolder holder;
	final Works works;
	
	WorksOpenClickListener(WorksItemHolder holder,Works works){
		this.holder = holder;
		this.works = works;
	}

	@Override
	public final void onClick(View v) {
		if(!holder.activity.isEditMode){
			MobclickAgent.onEvent(IchangApplication.getInstance(), "BD001");
			
			if(holder.openCallback!=null){
				holder.openCallback.onWorksOpen(works);
	        }
		}
	}
}

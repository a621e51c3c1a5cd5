/*
 * Long-press handler that asks the holder's LocalRecordActivity to confirm deleting the work.
 * Returning true consumes the press, so no normal click follows it.
 */
package com.iflytek.ichang.listitem;

import android.view.View;

import com.iflytek.ichang.domain.studio.Works;

final class WorksLongClickListener implements View.OnLongClickListener{
	final WorksItemHolder holder;
	final Works works;
	
	WorksLongClickListener(WorksItemHolder holder,Works works){
		this.holder = holder;
		this.works = works;
	}

	@Override
	public final boolean onLongClick(View v) {
		holder.activity.confirmDelete(works);
		return true;
	}
}

/*
 * Click handler for a work's check mark. The holder's choose callback decides the new selection,
 * which is shown on checkView and stored in works.isChoose; without a callback the work ends up
 * deselected.
 */
package com.iflytek.ichang.listitem;

import android.view.View;

import com.iflytek.ichang.domain.studio.Works;

final class WorksChooseClickListener implements View.OnClickListener{
	final WorksItemHolder holder;
	final Works works;
	
	WorksChooseClickListener(WorksItemHolder holder,Works works){
		this.holder = holder;
		this.works = works;
	}

	@Override
	public final void onClick(View v) {
		boolean selected=false;
		if (holder.chooseCallback != null) {
			selected = holder.chooseCallback.onWorksChoose(works);
		}
		holder.checkView.setSelected(selected);
		works.isChoose = selected;
	}
}

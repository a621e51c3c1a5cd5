/*
 * Row tap handler. In the activity's edit mode it toggles selection through the choose callback,
 * just as the check mark does, and stores the result on the view and the work. Outside edit mode
 * it asks the activity to play the work.
 */
package com.iflytek.ichang.listitem;

import android.view.View;

import com.iflytek.ichang.domain.studio.Works;

final class WorksItemClickListener implements View.OnClickListener{
	final WorksItemHolder holder;
	final Works works;
	
	WorksItemClickListener(WorksItemHolder holder,Works works){
		this.holder = holder;
		this.works = works;
	}

	@Override
	public final void onClick(View v) {
		if(holder.activity.isEditMode){
			boolean selected=false;
			if(holder.chooseCallback!=null){
				selected=holder.chooseCallback.onWorksChoose(works);
			}
			holder.checkView.setSelected(selected);
			works.isChoose = selected;
		}else{
			holder.activity.play(works);
		}
	}
}

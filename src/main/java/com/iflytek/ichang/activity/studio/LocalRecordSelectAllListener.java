/*
 * Click handler for the select-all button. It switches between selecting every work and clearing
 * the selection, then refreshes the buttons, the delete label and the list.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.domain.studio.Works;

final class LocalRecordSelectAllListener implements View.OnClickListener {
	final LocalRecordActivity activity;

	LocalRecordSelectAllListener(LocalRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Outside select mode, worksById is rebuilt from every listed work and each isChoose flag
		// is set. With 4 works the label becomes 删除（4）.
		if (!activity.isSelectMode) { // 点击全选
			activity.worksById.clear();
			for (int i = 0; i < activity.works.size(); i++) {
				activity.works.get(i).isChoose = true;
				activity.worksById.put(activity.works.get(i).workId, activity.works.get(i));
			}
			activity.isSelectMode = true;
		} else {
			// Clearing resets every isChoose flag and empties the map. That leaves the plain 删除
			// label and an unselected delete button.
			activity.worksById.clear();
			for (int i = 0; i < activity.works.size(); i++) {
				activity.works.get(i).isChoose = false;
			}
			activity.isSelectMode = false;
		}
		activity.firstButton.setSelected(activity.isSelectMode);
		if (!activity.worksById.isEmpty()) {
			activity.secondButton.setSelected(true);
			activity.emptyText.setTextColor(activity.getResources().getColor(R.color.red_fe5431));
			activity.emptyText.setText("删除（" + activity.worksById.size() + "）");
		} else {
			activity.secondButton.setSelected(false);
			activity.emptyText.setTextColor(activity.getResources().getColor(R.color.black_333333));
			activity.emptyText.setText("删除");
		}
		// The isChoose flags changed on the items themselves, so the adapter must redraw every
		// row.
		activity.adapter.notifyDataSetChanged();
	}

}

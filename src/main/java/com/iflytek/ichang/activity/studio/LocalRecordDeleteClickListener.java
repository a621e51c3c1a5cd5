/*
 * Click handler for the batch-delete button. When worksById holds at least one selected work, it
 * shows a confirmation dialog with two buttons, and LocalRecordDeleteDialogListener handles the
 * answer. With an empty selection the click does nothing.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.views.dialog.DialogHelper;

final class LocalRecordDeleteClickListener implements View.OnClickListener {
	final LocalRecordActivity activity;

	LocalRecordDeleteClickListener(LocalRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.worksById.isEmpty()) {
			DialogHelper.showMessageDialog(activity.getString(R.string.activity_studio_master_works_manage_bacth_delete), "你确定要删除作品吗?", new String[] { "取消", "确定" }, new LocalRecordDeleteDialogListener(this), true, true, null);
		}
	}

}

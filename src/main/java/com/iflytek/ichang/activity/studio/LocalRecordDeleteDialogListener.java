/*
 * Confirmation callback for batch delete. It reaches the activity through the click listener that
 * created it. buttonType 1 runs LocalRecordBatchDeleteTask on the activity's worksById map.
 * buttonType 0 and cancelling do nothing.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

import java.util.HashMap;

final class LocalRecordDeleteDialogListener implements DialogCallback {
	final LocalRecordDeleteClickListener parent;

	LocalRecordDeleteDialogListener(LocalRecordDeleteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onCancelDialog(Dialog dialog, Object source) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onButtonClicked(Dialog dialog, int buttonType, Object source) {
		switch (buttonType) {
		case 0:
			break;
		case 1:
			// true or false返回有用？成功与否,对全选后删除有用
			new LocalRecordBatchDeleteTask(parent.activity).execute(new HashMap[] { parent.activity.worksById });
			break;
		}
	}

}

/*
 * Dispatches the crop menu choice made through CropClickListener: item 0 asks for crop
 * confirmation through CropDialogCallback, and item 1 starts failure reporting.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class CropItemListener implements ItemClickCallback {
	final CropClickListener listener;

	CropItemListener(CropClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClickItem(View view, int selectIndex, Object arg) {
		switch (selectIndex) {
			case 0:
				// The crop confirmation is shown only once a recorder exists; without one the
				// choice is silently ignored.
				if (this.listener.activity.recorder != null) {
					MobclickAgent.onEvent(IchangApplication.getInstance(), "LZ002");
					DialogHelper.showMessageDialog("", "是否确认要截取歌曲片段？", new String[]{"取消", "确认"}, new CropDialogCallback(this), true, true, null);
					return;
				}
				return;
			case 1:
				this.listener.activity.reportFailure();
				return;
			// Positions past the two menu entries are ignored.
			default:
				return;
		}
	}
}

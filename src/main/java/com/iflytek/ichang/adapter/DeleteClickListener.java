/*
 * Opens a confirm dialog for the delete button on a requested-song row. The removal itself happens
 * in DeleteConfirmListener, which gets the same adapter and song.
 */
package com.iflytek.ichang.adapter;

import android.view.View;

import com.iflytek.ichang.domain.ktv.KtvSongResourceEntity;
import com.iflytek.ichang.views.dialog.DialogHelper;

final class DeleteClickListener implements View.OnClickListener {
	final RequestedSongAdapter adapter;

	final KtvSongResourceEntity songEntity;

	DeleteClickListener(RequestedSongAdapter aAdapter,
			KtvSongResourceEntity songEntity) {
		adapter = aAdapter;
		this.songEntity = songEntity;
	}

	@Override
	public final void onClick(View view) {
		// The buttons are cancel then confirm, so confirm arrives as index 1.
		DialogHelper.showMessageDialog(
				"",
				"确认要删除吗？",
				new String[] { "取消", "确认" },
				new DeleteConfirmListener(adapter, songEntity), true, true,
				null);
	}
}

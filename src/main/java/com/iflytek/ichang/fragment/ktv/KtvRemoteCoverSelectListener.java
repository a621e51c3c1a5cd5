/*
 * Reacts to a choice in the remote fragment's user-list dialog. It always clears the fragment's
 * dialog reference, and when a row was picked it sends the TV a save-cover command carrying the id
 * at that row.
 */
package com.iflytek.ichang.fragment.ktv;

import android.view.View;

import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ktv.alljoyn.Mobile2TVControler;

final class KtvRemoteCoverSelectListener implements ItemClickCallback {
	final KtvRemoteFragment fragment;

	KtvRemoteCoverSelectListener(KtvRemoteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClickItem(View view, int which, Object data) {
		this.fragment.userSelectDialog = null;
		// The data is the id array given when the dialog was shown, and a negative index sends
		// nothing.
		if (which >= 0 && (data instanceof String[])) {
			Mobile2TVControler.send(Mobile2TVControler.saveCoverCommand(((String[]) data)[which]));
		}
	}
}

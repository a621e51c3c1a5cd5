/*
 * Dialog callback for ActDetailActivity. A button click runs the page script navigateTo with the
 * button position, the activity's uuid and the current user id. Cancelling does nothing.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.views.dialog.DialogCallback;

final class ActDetailDialogListener implements DialogCallback {
	final ActDetailActivity activity;
	
	ActDetailDialogListener( ActDetailActivity act ) {
		this.activity = act;
	}
	
	@Override
	public final void onCancelDialog( Dialog dialog, Object extra ) {
		
	}

	@Override
	public final void onButtonClicked( Dialog dialog, int position,
			Object extra ) {
		int userId = UserManager.getInstance().getCurUser().getId();
		// A literal 4 is put before the position, so position 2 is passed as "42".
		String url = String.format( "javascript:navigateTo(\"4%d\",\"%s\",\"%d\")", position,
				activity.activityInfo.uuid,userId );
		activity.loadUrl( url );
	}

}

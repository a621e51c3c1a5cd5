/*
 * Dialog click listener that hands each click on to AboutUsActivity.clearCache for the activity it
 * holds.
 */
package com.iflytek.ichang.activity.setting;

import android.content.DialogInterface;

final class AboutUsClickListener implements DialogInterface.OnClickListener {

	final AboutUsActivity activity;

	AboutUsClickListener(AboutUsActivity aboutUsActivity) {
		super();
		activity = aboutUsActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The value passed on is one above the dialog's which, so an item at index 0 arrives as 1.
		AboutUsActivity.clearCache(activity, which + 1);
	}
}

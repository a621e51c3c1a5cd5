/*
 * Asks the user to confirm a restart while a recording is running, judged by a non-empty start
 * button label. The answer goes to DialogButtonListener. When the label is empty, the click does
 * nothing.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.views.dialog.DialogHelper;

final class RestartRecordClickListener
	implements android.view.View.OnClickListener
{
	final CappellaActivity activity;

	RestartRecordClickListener( CappellaActivity cappellaActivity )
	{
		activity = cappellaActivity;
	}

	public final void onClick( View view )
	{
		if ( !"".equals( activity.startButton.getText().toString() ) )
			DialogHelper.showMessageDialog( null, "\u5F53\u524D\u5F55\u5236\u8FD8\u672A\u7ED3\u675F\uFF0C\u786E\u5B9A\u8981\u91CD\u65B0\u6F14\u5531\u5417\uFF1F", new String[] {
				"", ""
			}, new DialogButtonListener( this ), true, true, null );
	}
}

/*
 * Click listener bound to a MyGoldTitle; a click has no effect.
 */
package com.iflytek.ichang.views;

import android.view.View;

final class TitleClickListener implements View.OnClickListener
{
	final MyGoldTitle title;
		
	TitleClickListener(MyGoldTitle title){
		this.title = title;
	}
	
	@Override
	public final void onClick(View v)
	{
	}
}

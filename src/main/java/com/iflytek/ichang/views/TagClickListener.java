/*
 * Forwards a tag click, with the clicked view and tag text, to MvTagView's listener when one is
 * set.
 */
package com.iflytek.ichang.views;

import android.view.View;

final class TagClickListener implements View.OnClickListener
{
	final MvTagView view;
	final String tag;
	TagClickListener(MvTagView view,String tag){
		this.view = view;
		this.tag = tag;
	}
	@Override
	public final void onClick(View v)
	{
		if(view.listener != null){
			view.listener.onTagClick(v, tag);
		}
	}
}

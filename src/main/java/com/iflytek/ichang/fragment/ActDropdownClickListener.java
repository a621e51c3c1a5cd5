/*
 * Click handler that asks the owning dropdown fragment's host to dismiss it, and does nothing
 * while no host is attached.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

/**
 * 下拉点击监听器
 * 
 */
 final class ActDropdownClickListener implements View.OnClickListener{
	final ActDropdownListFragment fragment;

	ActDropdownClickListener(ActDropdownListFragment f){
		this.fragment = f;
	}
	
	@Override
	public void onClick(View view) {
		if(fragment.dropdownHost != null){
			fragment.dropdownHost.onDismiss();
		}
	}
}

/*
 * Handles the choice made in the exchange dialog that MakeMvProduceClickListener opens. A "BUY"
 * source starts the template exchange, and any other source opens MyGoldActivity. The click
 * listener gives the dialog "BUY" only when the user's gold covers the price.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.activity.user.MyGoldActivity;
import com.iflytek.ichang.utils.ItemClickCallback;

final class MakeMvGoldCallback implements ItemClickCallback {
	final MakeMvProduceClickListener parent;

	MakeMvGoldCallback(MakeMvProduceClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClickItem(View view, int pos, Object source) {
		if ("BUY".equals(source)) {
			parent.activity.exchangeTemplate();
		} else {
			// 金币不足，跳转获取金币界面
			MyGoldActivity.launch(parent.activity);
		}
	}

}

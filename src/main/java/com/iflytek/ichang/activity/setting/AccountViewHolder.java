/*
 * Holds the row views that MyAccountAdapter.getView looks up once per inflated row and then reuses
 * through the view tag.
 */
package com.iflytek.ichang.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 我的账号ViewHolder
 *
 */
final class AccountViewHolder {

	public View divider;
	final MyAccountAdapter adapter;

	public ImageView icon;
	public TextView status;
	public TextView title;

	AccountViewHolder(MyAccountAdapter myAccountAdapter) {
		super();
		adapter = myAccountAdapter;
	}
}

/*
 * List adapter for the my-account page, with one row per ThirdPartyPlatform passed to the
 * constructor. Each row shows the platform's icon and name, a status label whose text and color
 * follow isBound, and a divider hidden on the last row. Rows are recycled through an
 * AccountViewHolder kept as the view tag.
 */
package com.iflytek.ichang.activity.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.share.bind.ThirdPartyPlatform;
import com.iflytek.ttk.chang.R;

/**
 * 我的账号Adapter
 *
 */
final class MyAccountAdapter extends BaseAdapter {

	final MyAccountActivity activity;

	private ThirdPartyPlatform[] accounts;
	private Context context;
	/**
	 * Holds only the holder of the row being bound; getView reassigns it on every call.
	 */
	private AccountViewHolder holder;

	public MyAccountAdapter(MyAccountActivity myAccountActivity, Context context, ThirdPartyPlatform... accounts) {
		super();
		activity = myAccountActivity;
		this.accounts = accounts;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return accounts.length;
	}

	@Override
	public final Object getItem(int position) {
		return accounts[position];
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so the item root's layout parameters are not applied
			// against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.setting_item_myaccount_view, null);
			holder = new AccountViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.divider = convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (AccountViewHolder) convertView.getTag();
		}
		// A position past the array leaves the row's views unchanged, so a recycled row keeps its
		// old contents.
		if (position < accounts.length) {
			holder.icon.setBackgroundResource(accounts[position].getIconRes());
			holder.title.setText(accounts[position].getName());
			if (accounts[position].isBound()) {
				holder.status.setText("取消绑定");
				holder.status.setTextColor(context.getResources().getColor(R.color.text_gray));
			} else {
				holder.status.setTextColor(context.getResources().getColor(R.color.text_color_selector));
				holder.status.setText("立即绑定");
			}
			// Example: with 3 accounts only position 2 hides its divider. The else branch is
			// needed because a recycled row may still be INVISIBLE from being last.
			if (position == accounts.length - 1) {
				holder.divider.setVisibility(View.INVISIBLE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

}

/*
 * List adapter that fills the dialog's channel list from the channels AllJoynManager reports. Each
 * notifyDataSetChanged call reloads the backing list before telling the list view, so getCount,
 * getItem and the auto-connect check all read the latest snapshot. Each row shows a title from
 * getChannelTitle and carries the raw channel string as the label's tag, which the click listener
 * reads to connect.
 */
package com.iflytek.ichang.views.dialog.tvconnect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.ttk.chang.R;
import com.iflytek.ktv.alljoyn.AllJoynManager;

import java.util.ArrayList;

/**
 * 频道列表适配器<br>
 *
 */
final class ChannelAdapter extends BaseAdapter {

	final TvConnectDialog		dialog;

	/** 布局管理器 */
	private LayoutInflater		inflater;
	/** 频道列表 */
	private ArrayList<String>	channels;

	/**
	 * 构造方法
	 *
	 * @param context
	 */
	public ChannelAdapter(final TvConnectDialog dialog, final Context context) {

		this.dialog = dialog;

		this.inflater = LayoutInflater.from(context);
		this.channels = new ArrayList<String>();
	}

	/** 通知列表，添加所有的连接频道列表 */
	@Override
	public final void notifyDataSetChanged() {

		// The list is cleared before the reload, so only what getAllChannels puts in remains.
		this.channels.clear();
		AllJoynManager.globalInstance().getAllChannels(this.channels);
		super.notifyDataSetChanged();
	}

	/** 获得列表数量 */
	@Override
	public final int getCount() {

		return this.channels.size();
	}

	/** 获得列表目标 */
	@Override
	public final Object getItem(final int arg) {

		return this.channels.get(arg);
	}

	/** 返回的ID = 列表位置 */
	@Override
	public final long getItemId(final int arg) {

		return arg;
	}

	/** 构造每一项item */
	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {

		ChannelViewHolder holder;
		View view;
		// A recycled row brings its holder in its tag and is reused as is; only a new row is
		// inflated and given a holder.
		if (convertView == null) {

			view = this.inflater.inflate(R.layout.tvconnect_channel_item, null);
			holder = new ChannelViewHolder(this);
			holder.label = (TextView) view.findViewById(R.id.txtName);
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (ChannelViewHolder) view.getTag();
		}

		String channel = this.channels.get(position);
		holder.label.setText(TvConnectDialog.getChannelTitle(channel));
		holder.label.setTag(channel);
		// A new listener is set on every bind; the tag set just above holds the channel it
		// connects to.
		holder.label.setOnClickListener(new ChannelClickListener(this));

		return view;
	}
}

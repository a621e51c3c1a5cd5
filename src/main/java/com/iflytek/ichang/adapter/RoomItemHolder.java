/*
 * Caches the child views of one room row so recycled rows in RoomListAdapter skip repeated view
 * lookups.
 */
package com.iflytek.ichang.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class RoomItemHolder {
	public ImageView coverImage;
	public ImageView ownerBadge;
	public TextView countText;
	public TextView nameText;
	public TextView descText;
	public TextView userCountText;
}

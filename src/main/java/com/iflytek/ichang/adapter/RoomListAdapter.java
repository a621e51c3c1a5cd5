/*
 * Binds rooms to list rows showing a cover image, an owner badge, a capped count badge, the name
 * with a role icon, a description and a user count. The adapter copies rooms into its own list,
 * and callers change that list through clearRooms, appendRooms and replaceRooms; each one notifies
 * only when it changed something. updateRoomSizes merges per-room counts from a map keyed by room
 * id, and getTotalSize sums those counts. Rows are recycled through a RoomItemHolder stored as the
 * view tag.
 */
package com.iflytek.ichang.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.controller.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class RoomListAdapter extends BaseAdapter {
	private Context context;
	private List<KRoom> rooms;
	private LayoutInflater inflater;
	private DisplayImageOptions coverOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.room_cover2)
	        .showImageForEmptyUri(R.drawable.room_cover2).showImageOnFail(R.drawable.room_cover2).cacheInMemory(true)
	        .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	public RoomListAdapter(Context context, List<KRoom> rooms) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The rooms are copied into a new list, so later changes to the caller's list do not reach
		// the adapter; a null or empty argument leaves it empty.
		this.rooms = new ArrayList<KRoom>();
		if (rooms != null && !rooms.isEmpty()) {
			this.rooms.addAll(rooms);
		}
	}

	public final void clearRooms() {
		// Clearing an already empty list changes nothing and sends no notification.
		if (rooms != null && !rooms.isEmpty()) {
			rooms.clear();
			this.notifyDataSetChanged();
		}
	}

	public final void appendRooms(List<KRoom> rooms) {
		// A null or empty batch is ignored; the field null check recreates the backing list if it
		// is missing.
		if (rooms != null && !rooms.isEmpty()) {
			if (this.rooms == null) {
				this.rooms = new ArrayList<KRoom>();
			}
			this.rooms.addAll(rooms);
			this.notifyDataSetChanged();
		}
	}

	public final void replaceRooms(List<KRoom> rooms) {
		// A null or empty argument keeps the current rooms rather than clearing them, so replacing
		// with nothing does nothing; use clearRooms to empty the list.
		if (rooms != null && !rooms.isEmpty()) {
			if (this.rooms == null) {
				this.rooms = new ArrayList<KRoom>();
			} else {
				this.rooms.clear();
			}
			this.rooms.addAll(rooms);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		return rooms == null ? 0 : rooms.size();
	}

	@Override
	public final Object getItem(int position) {
		return rooms == null ? null : (KRoom) rooms.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is the row position, not a room id.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final KRoom item = (KRoom) this.getItem(position);
		RoomItemHolder viewHolder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.room_item, null);
			viewHolder = new RoomItemHolder();
			viewHolder.coverImage = (ImageView) convertView
			        .findViewById(R.id.room_item_cover_image);
			viewHolder.ownerBadge = (ImageView) convertView
			        .findViewById(R.id.room_item_owner_badge);
			viewHolder.countText = (TextView) convertView
			        .findViewById(R.id.room_item_count_text);
			viewHolder.nameText = (TextView) convertView
			        .findViewById(R.id.room_item_name_text);
			viewHolder.descText = (TextView) convertView
			        .findViewById(R.id.room_item_desc_text);
			viewHolder.userCountText = (TextView) convertView
			        .findViewById(R.id.room_item_user_count_text);
		} else {
			viewHolder = (RoomItemHolder) convertView.getTag();
		}

		ImageLoader.getInstance().displayImage(item.posterMiddle, viewHolder.coverImage, coverOptions);

		// The badge is hidden first so a recycled row does not keep it from an earlier room; it
		// shows only for a logged-in user whose id equals the room's master value.
		viewHolder.ownerBadge.setVisibility(View.GONE);
		if (UserManager.getInstance().isLogin() && UserManager.getInstance().getCurUser().getId().intValue() == item.master) {
			viewHolder.ownerBadge.setVisibility(View.VISIBLE);
		}
		// Example: size 0 hides the count, size 42 shows "42", and size 150 shows "99+".
		if (item.size > 0) {
			if (item.size > 99) {
				viewHolder.countText.setText("99+");
			} else {
				viewHolder.countText.setText(String.valueOf(item.size));
			}
			viewHolder.countText.setVisibility(View.VISIBLE);
		} else {
			viewHolder.countText.setVisibility(View.GONE);
		}

		viewHolder.nameText.setText(item.name);
		// The role selects an icon drawn right of the name. Any other role clears the icons, which
		// a recycled row needs. In the protected case the last call uses intrinsic bounds, so the
		// icon shows at its natural size.
		if ("private_role".equals(item.role)) {
			viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
			        R.drawable.room_role_secret, 0);
		} else if ("protected_role".equals(item.role)) {
			viewHolder.nameText.setCompoundDrawables(null, null,
			        context.getResources().getDrawable(R.drawable.room_role_protected), null);
			viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
			        R.drawable.room_role_protected, 0);
		} else {
			viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		viewHolder.descText.setText(item.desc);
		// The number is converted to text because setText with an int would treat it as a string
		// resource id.
		viewHolder.userCountText.setText(String.valueOf(item.userCount));
		convertView.setTag(viewHolder);

		return convertView;
	}

	@Override
	public final void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	/**
	 * Each room whose id has an entry in the map gets that value as its size; rooms missing from
	 * the map keep their old size, and the list refreshes only if at least one room changed.
	 * Example: a map holding only room a with 3 sets a's size to 3 and leaves room b as it was.
	 */
	public final void updateRoomSizes(HashMap<String, Integer> map) {
		if (rooms != null && !rooms.isEmpty()) {
			boolean result = false;
			Integer size;
			for (KRoom item : rooms) {
				size = map.get(item.kRoomId);
				if (size != null) {
					item.size = size;
					result = true;
				}
			}
			if (result) {
				this.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Adds up the raw size of every room and returns 0 when there are none; the 99+ cap applies
	 * only to the row display, not to this total.
	 */
	public final int getTotalSize() {
		int total = 0;
		if (rooms != null && !rooms.isEmpty()) {
			for (KRoom item : rooms) {
				total += item.size;
			}
		}
		return total;
	}
}

/*
 * Binds users to selectable rows showing an avatar, nickname, gender icon, vip icon and a
 * selection mark. Taps go to a SelectableItemListener. The avatar reports onUserClicked, while the
 * row and the mark both call onUserSelected and redraw the mark from the user's isSelected flag
 * only when it returns true. Selection is stored on the User objects, so clearSelection resets the
 * flag on each user and refreshes once.
 */
package com.iflytek.ichang.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class UserAdapter extends BaseAdapter {
    /**
     * Package-private so the click listener classes can read it; when it is null, every tap does
     * nothing.
     */
    SelectableItemListener listener;
    private LayoutInflater inflater;
    private List<User> users;
    /**
     * Avatar loading options come from CommonUtils, with the default avatar drawable as
     * placeholder.
     */
    private DisplayImageOptions avatarOptions = CommonUtils.createDisplayOptionsSized(R.drawable.default_avatar, 200);

    public UserAdapter(Context context, List<User> datas, SelectableItemListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        // The list is held by reference, so appendUsers and replaceUsers also change the caller's
        // list.
        this.users = datas;
    }

    public final void appendUsers(List<User> users) {
        // A null or empty batch is ignored and no notification is sent.
        if (users != null && !users.isEmpty()) {
            if (this.users == null) {
                this.users = new ArrayList<User>();
            }
            this.users.addAll(users);
            this.notifyDataSetChanged();
        }
    }

    public final void replaceUsers(List<User> users) {
        // A null or empty argument keeps the current users rather than clearing them.
        if (users != null && !users.isEmpty()) {
            if (this.users == null) {
                this.users = new ArrayList<User>();
            } else {
                this.users.clear();
            }
            this.users.addAll(users);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public final Object getItem(int position) {
        return users == null ? null : users.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final User item = (User) this.getItem(position);
        UserItemHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.user_item, null);
            viewHolder = new UserItemHolder();
            viewHolder.avatarImage = (ImageView) convertView.findViewById(R.id.user_avatar_image);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.user_name_text);
            viewHolder.genderImage = (ImageView) convertView.findViewById(R.id.user_gender_image);
            viewHolder.vipImage = (ImageView) convertView.findViewById(R.id.user_vip_image);
            viewHolder.selectedMark = (ImageView) convertView.findViewById(R.id.user_selected_image);
        } else {
            viewHolder = (UserItemHolder) convertView.getTag();
        }

        // New listeners are created on every bind, so a recycled row always reports the user it
        // currently shows.
        ImageLoader.getInstance().displayImage(item.getPosterSmall(), viewHolder.avatarImage, avatarOptions);
        viewHolder.avatarImage.setOnClickListener(new UserAvatarClickListener(this, item));
        viewHolder.selectedMark.setOnClickListener(new UserSelectClickListener(this, item, viewHolder));
        setSelectedState(viewHolder, item);
        viewHolder.nameText.setText(item.getNickname());
        // Any gender other than these two exact strings, including null, hides the icon.
        if ("male".equals(item.getGender())) {
            viewHolder.genderImage.setImageResource(R.drawable.icon_gender_male);
            viewHolder.genderImage.setVisibility(View.VISIBLE);
        } else if ("female".equals(item.getGender())) {
            viewHolder.genderImage.setImageResource(R.drawable.icon_gender_female);
            viewHolder.genderImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.genderImage.setVisibility(View.GONE);
        }

        // The vip icon shows only when logos is non-empty and contains "vip"; both other paths
        // hide it so recycled rows do not keep it.
        if (EmptyUtils.isNotEmpty(item.logos)) {
            if (item.logos.contains("vip")) {
                viewHolder.vipImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vipImage.setVisibility(View.GONE);
            }
        } else {
            viewHolder.vipImage.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new UserItemClickListener(this, item, viewHolder));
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
     * Static and package-private so the click listeners can redraw one row's mark without
     * rebinding the whole list; it only mirrors isSelected and never changes it.
     */
    static void setSelectedState(UserItemHolder viewHolder, final User item) {
        viewHolder.selectedMark.setSelected(item.isSelected);
    }

    /**
     * Sets isSelected to false on each user, then refreshes once; with no users it sends no
     * notification.
     */
    public final void clearSelection() {
        if (users != null && !users.isEmpty()) {
            Iterator<User> iterator = users.iterator();
            while (iterator.hasNext()) {
                User item = (User) iterator.next();
                item.isSelected = false;
            }

            this.notifyDataSetChanged();
        }

    }
}

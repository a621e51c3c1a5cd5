/*
 * Shows a list of users as avatar cells, loading each user's small poster with Universal Image
 * Loader. layoutType picks the cell layout: 0 for the grid item and 1 for the list item. Each cell
 * keeps an AvatarHolder in its tag so recycled views skip the view lookup.
 */
package com.iflytek.ichang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.R;

import java.util.List;

public final class UserAvatarAdapter extends BaseAdapter {

    private List<User> users;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    private int layoutType;

    /**
     * 构造函数
     *
     * @param layoutType 0是用grid item 1用list item
     */
    public UserAvatarAdapter(Context context, List<User> users, int layoutType) {
        // Image options with the default user header as placeholder, built once and shared by all
        // cells.
        this.options = CommonUtils.createDisplayOptionsSized(R.drawable.default_user_header, 200);
        this.inflater = LayoutInflater.from(context);
        this.users = users;
        this.layoutType = layoutType;
    }

    @Override
    public int getCount() {
        // A null list reads as empty.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list; positions outside a non-null list still throw from
        // List.get.
        return users == null ? null : users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        User user = (User) getItem(position);
        // A null user leaves convertView as given, so with no recycled view the method returns
        // null.
        if (user != null) {
            AvatarHolder holder = null;
            if (convertView == null) {
                holder = new AvatarHolder(UserAvatarAdapter.this);
                if (0 == this.layoutType) {
                    convertView = this.inflater.inflate(R.layout.user_list_avatar_grid_item, null);
                } else {
                    if (1 == this.layoutType) {
                        convertView = this.inflater.inflate(R.layout.user_list_avatar_list_item, null);
                    }
                }
                holder.avatar = (ImageView) convertView.findViewById(R.id.iv_user_avatar);
            } else {
                holder = (AvatarHolder) convertView.getTag();
            }


            // Called on every bind, so a recycled cell's image is replaced by the new user's
            // poster.
            ImageLoader.getInstance().displayImage(user.getPosterSmall(), holder.avatar, this.options);
            // The tag is set on each bind, which covers the new-view case where the holder was
            // just created.
            convertView.setTag(holder);
        }


        return convertView;
    }

}

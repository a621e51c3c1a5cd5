/*
 * Adapter for a follow or friend list: each row shows a user's avatar, nickname, gender and VIP
 * icons and a follow button, and routes row and button clicks to a FollowListListener. The list
 * can be replaced, appended to or cleared, each followed by notifyDataSetChanged.
 * updateFriendStatus changes a user's friendStatus in place without notifying, and the static
 * bindFriendButton and bindFriendStatusText set the follow button for any UserRowHolder, so other
 * screens can reuse them.
 */
package com.iflytek.ichang.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.R;

import java.util.Iterator;
import java.util.ArrayList;
import java.util.List;

public final class UserFriendAdapter extends BaseAdapter {

    private List<User> users;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;

    /**
     * Package-private so the click listener classes can read it; when it is null their clicks are
     * ignored.
     */
    FollowListListener listener;

    public UserFriendAdapter(Context context, List<User> users, FollowListListener listener) {
        // The same default header serves for loading, empty and failed images; RGB_565 and
        // in-sample scaling keep decoded avatars smaller in memory.
        this.imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_user_header)
                .showImageForEmptyUri(R.drawable.default_user_header)
                .showImageOnFail(R.drawable.default_user_header)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();

        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.users = users;
    }

    /**
     * 用新的一页替换全部用户
     */
    public final void setUsers(List<User> page) {
        // Otherwise the existing list, which may be the one given to the constructor, is cleared
        // and refilled in place.
        if (this.users == null) {
            this.users = new ArrayList<User>();
        }
        this.users.clear();
        // A null page leaves the list empty.
        if (page != null) {
            this.users.addAll(page);
        }
        notifyDataSetChanged();
    }

    public final void appendUsers(List<User> more) {
        if (this.users == null) {
            this.users = new ArrayList<User>();
        }
        // A null batch adds nothing, but observers are still notified.
        if (more != null) {
            this.users.addAll(more);
        }
        notifyDataSetChanged();
    }

    public final void clear() {
        if (this.users != null) {
            this.users.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.users == null ? 0 : this.users.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list gives null; with a list, out-of-range positions throw.
        return this.users == null ? null : this.users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        User user = (User) getItem(position);
        UserRowHolder holder = null;

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.user_friend_list_item, null);
            holder = new UserRowHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_group_head);
            holder.nicknameText = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.friendButton = (Button) convertView.findViewById(R.id.bu_follow);

            holder.genderIcon = (ImageView) convertView.findViewById(R.id.iv_gender);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.iv_vip);
        } else {
            holder = (UserRowHolder) convertView.getTag();
        }

        // Every field is rebound on each call, since a recycled row still shows the previous user.
        ImageLoader.getInstance().displayImage(user.getPosterSmall(), holder.avatar, this.imageOptions);
        holder.nicknameText.setText(user.getNickname());
        TextView nicknameView = holder.nicknameText;
        CommonUtils.setGenderAndVipIcons(holder.genderIcon, holder.levelIcon, user.getGender(), user.logos);

        // Sets visibility and state of the follow button from login state and friendStatus.
        bindFriendButton(holder, user);

        // New listeners are attached on each bind so clicks carry this row's user, not the user
        // the view was first built for.
        convertView.setOnClickListener(new UserRowClickListener(this, user));
        holder.friendButton.setOnClickListener(new UserFriendClickListener(this, user));
        holder.friendButton.setTag(user.uid);
        convertView.setTag(holder);

        return convertView;
    }

    /**
     * Copies user.friendStatus onto the first entry with a matching uid; a null or empty list, or
     * no match, changes nothing. It does not call notifyDataSetChanged, so callers must refresh
     * the rows themselves.
     */
    public final void updateFriendStatus(User user) {
        if (this.users != null) {
            if (!this.users.isEmpty()) {
                Iterator<User> iterator = this.users.iterator();
                User u = null;

                // Walks the entries until a match; running out returns without any change.
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    u = iterator.next();
                } while (u.uid != user.uid);

                u.friendStatus = user.friendStatus;
            }
        }
    }


    // util
    public static void bindFriendButton(UserRowHolder holder, User user) {
        holder.friendButton.setTag(user.uid);

        // The own-row and isMiguUser checks apply only when logged in; logged out, the button
        // depends on friendStatus alone.
        if (UserManager.getInstance().isLogin() && (UserManager.getMyUserInfo().getId() == user.uid || UserManager.isMiguUser(user.uid))) {
            holder.friendButton.setVisibility(View.GONE);// self
        } else {
            // A null friendStatus hides the button, as there is no state to show.
            if (user.friendStatus == null) {
                holder.friendButton.setVisibility(View.GONE);
            } else {
                holder.friendButton.setVisibility(View.VISIBLE);
                CommonUtils.setFollowButton(user.friendStatus, holder.friendButton);
            }
        }
    }

    /**
     * Same visibility rule as the last branch of bindFriendButton, but from a raw status string
     * and without the own-user check.
     */
    public static void bindFriendStatusText(UserRowHolder holder, String status) {
        if (status == null) {
            holder.friendButton.setVisibility(View.GONE);
        } else {
            holder.friendButton.setVisibility(View.VISIBLE);
            CommonUtils.setFollowButton(status, holder.friendButton);
        }

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are ignored instead of being passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}

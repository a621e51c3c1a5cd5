/*
 * Binds a User to a grid cell showing the avatar, nickname, gender and VIP badges, and a selection
 * mark. A tap on the avatar's parent view goes to UserItemClickListener, which toggles the user's
 * selection and then forwards the tap to the optional listener from initObj.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserItem implements ItemDelegate {
    private DisplayImageOptions defaultOptions = com.iflytek.ichang.utils.CommonUtils
            .createDisplayOptions(R.drawable.avator_def);
    private ImageView avatar;
    private ImageView genderIcon;
    private ImageView vipIcon;
    private TextView nickname;
    /**
     * Package-private so UserItemClickListener can forward taps to it.
     */
    View.OnClickListener clickListener;
    ImageView selectIcon;

    @Override
    public void initObj(Object... objs) {
        if (EmptyUtils.length(objs) > 0) {
            // The first argument, when present, must be a View.OnClickListener or the cast throws.
            clickListener = (View.OnClickListener) objs[0];
        }
    }

    @Override
    public int layoutId() {
        return R.layout.grid_item_recommend_user;
    }

    @Override
    public void inflateUI(View itemView) {
        avatar = (ImageView) itemView.findViewById(R.id.avatar);
        selectIcon = (ImageView) itemView.findViewById(R.id.select_icon);
        nickname = (TextView) itemView.findViewById(R.id.nickname);
        genderIcon = (ImageView) itemView.findViewById(R.id.gender_icon);
        vipIcon = (ImageView) itemView.findViewById(R.id.vip_icon);
    }

    @Override
    public void refreshItem(Object itemObj, int pos, int type) {
        final User user = (User) itemObj;
        ImageLoader.getInstance().displayImage(user.getPosterSmall(), avatar, defaultOptions);
        nickname.setText(user.getNickname());

        // Any gender other than male or female, null included, hides the icon.
        if ("male".equals(user.getGender())) {
            genderIcon.setImageResource(R.drawable.man);
            genderIcon.setVisibility(View.VISIBLE);
        } else if ("female".equals(user.getGender())) {
            genderIcon.setImageResource(R.drawable.woman);
            genderIcon.setVisibility(View.VISIBLE);
        } else {
            genderIcon.setVisibility(View.GONE);
        }
        // Missing or empty logos hide the badge, as do logos without vip.
        if (EmptyUtils.isNotEmpty(user.logos)) {
            if (user.logos.contains("vip")) {
                vipIcon.setVisibility(View.VISIBLE);
            } else {
                vipIcon.setVisibility(View.GONE);
            }
        } else {
            vipIcon.setVisibility(View.GONE);
        }

        // Redrawn from the user's flag on each bind, so a recycled cell shows the right state.
        selectIcon.setImageResource(user.isSelected() ? R.drawable.ico_choice : R.drawable.btn_unclick);

        ((View) avatar.getParent()).setTag(user);
        ((View) avatar.getParent()).setOnClickListener(new UserItemClickListener(this, user));

    }

}

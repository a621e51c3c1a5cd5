/*
 * Binds an AccessUserInfo to a user card row with avatar, nickname, gender and level icons, and
 * follow and fan counts. inflateUI must run on the row view before refreshItem, because
 * refreshItem writes into the views that inflateUI looked up. initObj takes no arguments and does
 * nothing.
 */
package com.iflytek.ichang.listitem.ktv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.ktv.AccessUserInfo;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.R;

public class UserCardItem implements ItemDelegate {

    /**
     * Each item gets its own options object, built from the small default cover drawable when the
     * item is created.
     */
    protected DisplayImageOptions avatarOptions = CommonUtils.createDisplayOptions(R.drawable.cover_default_small);

    protected ImageView avatarView;
    protected TextView nameView;
    protected TextView followView;
    protected TextView fansView;
    protected ImageView genderView;
    protected ImageView levelView;

    @Override
    public void initObj(Object... objects) {

    }

    @Override
    public int layoutId() {
        return R.layout.ktv_listitem_user_card;
    }

    @Override
    public void inflateUI(View convertView) {
        avatarView = (ImageView) convertView.findViewById(R.id.imageview_avatar);
        nameView = (TextView) convertView.findViewById(R.id.textview_name);
        followView = (TextView) convertView.findViewById(R.id.textview_follow);
        fansView = (TextView) convertView.findViewById(R.id.textview_fans);
        genderView = (ImageView) convertView.findViewById(R.id.imageview_gender);
        levelView = (ImageView) convertView.findViewById(R.id.imageview_level);
    }

    @Override
    public void refreshItem(Object o, int position, int flag) {
        AccessUserInfo user = (AccessUserInfo) o;

        ImageLoader.getInstance().displayImage(user.avatar, avatarView, avatarOptions);

        nameView.setText(user.nickname);
        // Both icons are set in one helper call from the user's gender and logos.
        CommonUtils.setGenderAndVipIcons(genderView, levelView, user.gender, user.getLogos());

        // A blank count is written back into the user object as "0", so the entity itself changes
        // and anything reading it later also sees "0"; e.g. a fansnum of "  " becomes "0" and
        // shows as "粉丝 0".
        if (StringUtils.isAllWhitespace(user.followusernum)) {
            user.followusernum = "0";
        }
        if (StringUtils.isAllWhitespace(user.fansnum)) {
            user.fansnum = "0";
        }

        // Each label and its count are joined with a single space, so a follow count of "12" is
        // shown as "关注 12".
        followView.setText("关注 " + user.followusernum);
        fansView.setText("粉丝 " + user.fansnum);
    }
}

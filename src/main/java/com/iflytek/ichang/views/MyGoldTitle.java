/*
 * Header showing a user's avatar, a nickname with a gender drawable, and a gold count. Tapping the
 * gold row goes to TitleClickListener.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.R;

public class MyGoldTitle extends FrameLayout {

    private ImageView avatarView;
    private TextView nameView;
    private TextView goldView;
    private User user;

    private DisplayImageOptions imageOptions;
    private View.OnClickListener clickListener = new TitleClickListener(this);
    private View goldRow;

    public MyGoldTitle(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.my_gold_title, this);
        // The options are built around the default avatar drawable and used for every avatar load
        // in setUser.
        this.imageOptions = CommonUtils.createDisplayOptions(R.drawable.avator_def);
        this.avatarView = (ImageView) this.findViewById(R.id.iv_poster);
        this.nameView = (TextView) this.findViewById(R.id.tv_nick_name);
        this.goldView = (TextView) this.findViewById(R.id.tv_gold_count);
        this.goldRow = this.findViewById(R.id.layout_gold);
        this.goldRow.setOnClickListener(this.clickListener);
    }

    /**
     * user must be non-null. It is stored, its small poster is loaded into the avatar, and its
     * gold is shown as a count followed by "个金币", so 25 gives "25个金币".
     */
    public final void setUser(final User user) {
        this.user = user;
        ImageLoader.getInstance().displayImage(user.getPosterSmall(), this.avatarView, this.imageOptions);
        this.nameView.setText(user.getNickname());
        CommonUtils.setGenderDrawable(user.getGender(), this.nameView);
        this.goldView.setText(user.gold + "个金币");
    }

    /**
     * Updates only the label; the stored user's gold stays unchanged, so a later setUser with that
     * user shows the old count again.
     */
    public final void setGoldCount(final int gold) {
        this.goldView.setText(gold + "个金币");
    }
}

package com.iflytek.ichang.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder - 合唱房间成员列表
 *
 */
public final class RoomMemberViewHolder {
    /**
     * One holder per inflated row, kept as the row view's tag and reused when that view is
     * recycled.
     */
    public ImageView avatar;         // 头像
    public ImageView masterIcon;     // 房主图标
    public TextView nicknameView;    // 昵称
    public ImageView genderIcon;     // 性别图标
    public ImageView vipIcon;        // VIP 图标
    public ImageView checkBox;       // 选择框
}

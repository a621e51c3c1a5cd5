package com.iflytek.ichang.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder - 合唱房间作品项目列表
 *
 */
public final class WorksViewHolder {
    /**
     * The container takes the cover click listener; the row view takes the main one.
     */
    public View container;           // 容器
    public ImageView avatar;         // 头像
    public ImageView mvIcon;         // MV图标，表明该作品为MV
    public TextView nicknameView;    // 昵称
    public TextView createTimeView;  // 创建时间
    public TextView nameView;        // 作品名
    public TextView playCountView;   // 播放数
    public TextView flowerCountView; // 鲜花数
    /**
     * Shown only for list positions 0 to 2.
     */
    public ImageView rankIcon;       // 排名图标
    
    public ImageView genderIcon;     // 性别图标
    public ImageView vipIcon;        // VIP 图标
    /**
     * Chorus takes priority over MV.
     */
    public ImageView typeIcon;       // 合唱 / MV 图标
}

/*
 * Holds one song row's views so a recycled row skips the lookups; playButton carries the remove
 * click and sizeView shows the formatted size.
 */
package com.iflytek.ichang.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * ViewHolder - 伴奏列表
 *
 */
public final class SongViewHolder {
    public TextView nameView;            // 歌曲名
    public TextView sizeView;            // 大小
    public TextView artistView;          // 演唱者
    public View playButton;              // 操作按钮（移除）
    public View scoreIcon;               // 评分图标
    public View extraView;               // 额外一行
    public View videoIcon;               // 视频伴奏图标
}

/*
 * Holds the child views of one list row so an adapter can look them up once and reuse them on
 * recycling: author avatar, name, time, rich text content, and a works block with its counts,
 * poster and flags.
 */
package com.iflytek.ichang.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.views.FaceTextView;

public final class DynamicViewHolder {
    public ImageView avatarView;
    public TextView nameView;
    public TextView timeView;
    public FaceTextView contentView;
    public View worksLayout;

    public TextView flowerCountView;
    public TextView worksNameView;

    public ImageView vipView;
    public ImageView genderView;

    public TextView playCountView;
    public ImageView worksPosterView;
    public ImageView worksFlagView;
}

package com.iflytek.ichang.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.views.FaceTextView;

/**
 * Plain holder of a row's child views; fields stay null until whoever inflates the row assigns
 * them.
 */
public final class DynamicViewHolder {
    public ImageView avatarImage;
    public TextView nameText;
    public TextView timeText;
    public FaceTextView contentText;
    public View contentContainer;

    public TextView likeText;
    public TextView replyText;

    public ImageView levelImage;
    public ImageView genderImage;

    public TextView countText;
    public ImageView imageOne;
    public ImageView imageTwo;
}

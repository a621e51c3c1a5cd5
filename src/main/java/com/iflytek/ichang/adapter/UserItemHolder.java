/*
 * Caches the child views of one user row so UserAdapter and its click listeners can reach them
 * without repeated lookups.
 */
package com.iflytek.ichang.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class UserItemHolder {
    public ImageView avatarImage;
    public TextView nameText;
    public ImageView genderImage;
    public ImageView vipImage;
    public ImageView selectedMark;
}

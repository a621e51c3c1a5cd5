/*
 * Caches the views of one user row; UserFriendAdapter keeps it in the row's tag, and the static
 * bind helpers take it as their target.
 */
package com.iflytek.ichang.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class UserRowHolder {

    public ImageView avatar;

    public TextView nicknameText;

    public Button friendButton;

    // 性别，vip标识
    public ImageView genderIcon;
    public ImageView levelIcon;
}

/*
 * Caches the avatar ImageView of one UserAvatarAdapter cell, kept as the row view's tag for reuse.
 */
package com.iflytek.ichang.adapter;

import android.widget.ImageView;

final class AvatarHolder {

    ImageView avatar;

    // 构造函数
    AvatarHolder(UserAvatarAdapter owner) {
        this.owner = owner;
    }

    // 域
    final UserAvatarAdapter owner;

}

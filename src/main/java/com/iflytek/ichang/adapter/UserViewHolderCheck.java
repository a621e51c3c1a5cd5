/*
 * Package-private holder of a check-box row's views that also keeps, in a field fixed at
 * construction, the SearchedKtvSongAdapter that made it.
 */
package com.iflytek.ichang.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Views of one song row with a check box, plus the adapter that created it.
 */
final class UserViewHolderCheck {
    public TextView title;
    public TextView subtitle;
    public CheckBox checkBox;

    UserViewHolderCheck(SearchedKtvSongAdapter owner) {
        this.owner = owner;
    }

    final SearchedKtvSongAdapter owner;
}

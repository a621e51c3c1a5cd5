/*
 * Caches a row's label and icon views so that DeviceListAdapter can fill them without looking them
 * up again.
 */
package com.iflytek.migu.music.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {

    final DeviceListAdapter adapter;
    TextView label;
    ImageView icon;

    public ItemViewHolder(DeviceListAdapter adapter){
        this.adapter = adapter;
    }
}

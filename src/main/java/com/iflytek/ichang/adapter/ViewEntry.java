/*
 * Pairs a created row view with its delegate so MultiTypeAdapter can reuse both together.
 */
package com.iflytek.ichang.adapter;

import android.view.View;

final class ViewEntry {

    public View view;
    public ItemDelegate holder;

    public ViewEntry(ItemDelegate holder, View view) {
        this.holder = holder;
        this.view = view;
    }
}

/*
 * Row cache for the match adapter, holding the inflated row's text view so recycled rows skip
 * findViewById.
 */
package com.iflytek.ichang.fragment;

import android.widget.TextView;

/**
 * 关键字匹配,ViewHolder
 */
final class MatchedWordViewHolder {
    final MatchedWordAdapter adapter;

    MatchedWordViewHolder(MatchedWordAdapter adapter) {
        this.adapter = adapter;
    }

    TextView textView;
}

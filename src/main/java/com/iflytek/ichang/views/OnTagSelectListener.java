/*
 * Callback receiving the SearchTag that the user selected from a list.
 */
package com.iflytek.ichang.views;

public interface OnTagSelectListener {
    public void onTagSelected(SearchTag tag);
}

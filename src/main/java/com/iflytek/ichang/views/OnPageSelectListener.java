/*
 * Callback receiving the position of a selected page from indicator clicks.
 */
package com.iflytek.ichang.views;

public interface OnPageSelectListener {
    public void onPageSelected(int item);
}

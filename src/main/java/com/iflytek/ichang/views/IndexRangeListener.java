/*
 * Callback that is given a changed index range as its first and last index.
 */
package com.iflytek.ichang.views;

public interface IndexRangeListener {

    public void onIndexRangeChanged(int autoFirst, int autoLast);
}

/*
 * Handles a tap on a password dialog row; returning true lets the dialog close.
 */
package com.iflytek.ichang.views.dialog;

import android.view.View;

public abstract interface OnClickItemCallback
{
    public abstract boolean onClickItem(View view, int itemIndex, String inputText);
}

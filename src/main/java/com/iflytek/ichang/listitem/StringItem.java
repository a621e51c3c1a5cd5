/*
 * Row model holding one line of text; its view id points to the string_item layout.
 */
package com.iflytek.ichang.listitem;

import com.iflytek.ichang.adapter.ViewIdProvider;
import com.iflytek.ttk.chang.R;

public final class StringItem implements ViewIdProvider
{
    public String text;

    @Override
    public final int getViewId() {
        return R.layout.string_item;
    }
   
}

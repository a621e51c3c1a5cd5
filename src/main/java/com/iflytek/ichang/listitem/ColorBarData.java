/*
 * Holds a header row's text and background color, and names the same header layout that
 * ColorBarItem inflates.
 */
package com.iflytek.ichang.listitem;

import com.iflytek.ichang.adapter.ViewIdProvider;
import com.iflytek.ttk.chang.R;

public final class ColorBarData implements ViewIdProvider {
    
    /**
     * -1 means leave the background as it is; since -1 is opaque white as an ARGB int, white
     * cannot be applied through this field.
     */
    public int color = -1;
    public String text;
    
    @Override
    public final int getViewId() {
        return R.layout.list_item_simple_header;
    }
    
}

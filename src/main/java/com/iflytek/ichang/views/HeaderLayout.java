/*
 * Inflates the header view into this linear layout and reads a pixel offset from a dimension
 * resource once, at construction.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.iflytek.ttk.chang.R;

public final class HeaderLayout extends LinearLayout {
    
    private int headerOffset;
    
    public HeaderLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_header, this);
        headerOffset = (int) context.getResources().getDimension(R.dimen.telescopic_header_offset);
    }
    
    /**
     * Example: a 200 px tall header with a 50 px offset returns 150; before the first layout pass
     * the height is 0, so the result is negative.
     */
    public int getVisibleHeight() {
        return getHeight() - headerOffset;
    }
    
}

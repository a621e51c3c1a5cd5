/*
 * A header inflated from a layout whose usable content height is its height minus a padding
 * dimension read once at construction.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.iflytek.ttk.chang.R;

public final class HostTagHeaderView extends LinearLayout  {
    private int padding;

    public HostTagHeaderView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_host_detail_header, this);
        this.padding = (int) context.getResources().getDimension(R.dimen.vc_header_padding);
    }

    /**
     * Before layout getHeight() is 0, so the result is negative.
     */
    public final int getContentHeight() {
        return getHeight() - this.padding;
    }

}

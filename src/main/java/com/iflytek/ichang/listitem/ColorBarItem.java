/*
 * Binds a ColorBarData to a simple header row: inflateUI looks up the root and title views once,
 * and each refreshItem call writes the text and, when one is set, the background color. inflateUI
 * must run before refreshItem, which dereferences both views.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ttk.chang.R;

public class ColorBarItem implements View.OnClickListener, ItemDelegate {
    
    private ColorBarData data;
    
    private View rootView;
    private TextView titleView;
    
    @Override
    public void onClick(View v) {
        
    }

    @Override
    public void initObj(Object... objs) {
    }

    @Override
    public int layoutId() {
        return R.layout.list_item_simple_header;
    }

    @Override
    public void inflateUI(View itemView) {
        this.rootView = itemView.findViewById(R.id.layout_root);
        this.titleView = (TextView) itemView.findViewById(R.id.tv_item_name);
        this.rootView.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object itemObj, int pos, int type) {
        // An item that is not a ColorBarData throws ClassCastException here.
        data = (ColorBarData) itemObj;
        this.titleView.setText(data.text);
        
        // Skipped for -1, so the row keeps the background it already has.
        if (data.color != -1) {
            this.rootView.setBackgroundColor(data.color);
        }
    }

    
}

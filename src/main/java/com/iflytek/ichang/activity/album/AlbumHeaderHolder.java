/*
 * Item delegate that draws a section header row. inflateUI finds the title text view in
 * list_item_photos_title, and refreshItem, which must run after it, writes the header item's name
 * there.
 */
package com.iflytek.ichang.activity.album;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ttk.chang.R;

public class AlbumHeaderHolder implements ItemDelegate{

    TextView titleView;
    @Override
    public void initObj(Object... args) {

    }

    @Override
    public int layoutId() {
        return R.layout.list_item_photos_title;
    }

    @Override
    public void inflateUI(View convertView) {
        titleView = (TextView) convertView.findViewById(R.id.timestamp);
    }

    @Override
    public void refreshItem(Object item, int index, int position) {
        // Any item that is not an AlbumHeaderItem throws ClassCastException here.
        AlbumHeaderItem headerItem = (AlbumHeaderItem) item;
        titleView.setText(headerItem.getName());
    }
}

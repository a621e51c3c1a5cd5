/*
 * Renders one lyric sentence in the crop list and lets the user mark it as the start or end of a
 * selection. The selection lives in the CropListActivity passed to initObj: refreshItem reads its
 * startIndex and endIndex to color the row, and the two flag buttons write back through
 * setStartIndex and setEndIndex using the position kept from the last refresh.
 */
package com.iflytek.ichang.listitem;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.activity.studio.CropListActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.lyrics.Sentence;
import com.iflytek.ttk.chang.R;

/**
 * @类名	: CropItemHolder
 * @功能描述	: 歌词裁剪item
 */
public class CropItemHolder implements View.OnClickListener, ItemDelegate {
    private Sentence item;// 歌词项
    private int position;// 索引

    private CropListActivity activity;// 界面
    private View rowView;// 行视图
    private TextView titleView;// 标题
    private ImageView upButton;// 开始
    private ImageView downButton;// 结束

    @Override
    public void initObj(Object... args) {
        // 当前界面
        activity = (CropListActivity) args[0];
    }

    @Override
    public int layoutId() {
        return R.layout.crop_list_item;
    }

    @Override
    public void inflateUI(View convertView) {
        titleView = (TextView) convertView.findViewById(R.id.contentView);
        rowView = convertView.findViewById(R.id.viewBg);
        upButton = (ImageView) convertView.findViewById(R.id.leftCropFlag);
        downButton = (ImageView) convertView.findViewById(R.id.rightCropFlag);
        upButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object data, int position, int resId) {
        item = (Sentence) data;
        this.position = position;
        // A negative startIndex means nothing is selected, so every row is drawn plain. Otherwise
        // rows whose position lies in startIndex..endIndex, both inclusive, are highlighted; with
        // start 3 and end 5, rows 3, 4 and 5 are.
        if (activity.startIndex >= 0) {
            if (position >= activity.startIndex && position <= activity.endIndex) {
                rowView.setBackgroundColor(Color.parseColor("#25ffffff"));
                titleView.setTextColor(Color.parseColor("#F50087"));
            } else {
                // Both plain branches set the colors explicitly because a recycled row may still
                // carry the highlight from an earlier position.
                rowView.setBackgroundColor(Color.TRANSPARENT);
                titleView.setTextColor(Color.WHITE);
            }
        } else {
            rowView.setBackgroundColor(Color.TRANSPARENT);
            titleView.setTextColor(Color.WHITE);
        }
        titleView.setText(item.getName());
    }

    @Override
    public void onClick(View v) {
        // The buttons are matched by object reference, not by view id.
        if (v == upButton) {
            activity.setStartIndex(position);
        } else if (v == downButton) {
            activity.setEndIndex(position);
        }
    }
}

/*
 * Shows a comment-section title row: inflateUI finds the single text view and refreshItem copies
 * the msg of the given CommentTitleInfo into it, with no click handling and no setup arguments.
 */
package com.iflytek.ichang.listitem;

import com.iflytek.ttk.chang.R;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.CommentTitleInfo;

/**
 * @类名	: CommentTitleHolder
 * @功能描述	: 评论标题
 */
public class CommentTitleHolder implements ItemDelegate {
    private CommentTitleInfo titleInfo;// 标题

    private TextView titleView;// 标题


    @Override
    public void initObj(Object... args) {

    }

    @Override
    public int layoutId() {
        return R.layout.comment_title_item;
    }

    @Override
    public void inflateUI(View convertView) {
        titleView = (TextView) convertView.findViewById(R.id.contentView);
    }

    @Override
    public void refreshItem(Object data, int position, int resId) {
        titleInfo = (CommentTitleInfo) data;
        // data must be a CommentTitleInfo or the cast throws; msg is passed to setText as it is.
        titleView.setText(titleInfo.msg);
    }
}

/*
 * Binds a lyrics Sentence to a one-line title row. inflateUI finds the title TextView, and
 * refreshItem casts each data object to Sentence and writes its name, plus its color when that
 * color is nonzero.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ttk.chang.R;

/**
 * Header row that shows a Sentence's name, tinted by its color when one is set.
 */
public class SentenceTitleItem implements ItemDelegate {

    private com.iflytek.ichang.lyrics.Sentence coloredText;
    private TextView titleView;

    /**
     * No setup is needed; all state comes from inflateUI and refreshItem.
     */
    @Override
    public void initObj(Object... objs) {

    }

    @Override
    public int layoutId() {

        return R.layout.select_chorus_item;
    }

    @Override
    public void inflateUI(View itemView) {
        titleView = (TextView) itemView.findViewById(R.id.tv_category_name);
    }

    @Override
    public void refreshItem(Object itemObj, int pos, int type) {
        // Data that is not a Sentence throws ClassCastException here.
        coloredText = (com.iflytek.ichang.lyrics.Sentence) itemObj;
        // A color of 0 means none; the text color then stays at whatever the view last had,
        // including from a reused row.
        if (coloredText.getColor() != 0) {
            titleView.setTextColor(coloredText.getColor());
        }
        titleView.setText(coloredText.getName());
    }

}

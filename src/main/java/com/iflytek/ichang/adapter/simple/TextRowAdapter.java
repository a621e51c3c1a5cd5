/*
 * Binds one configured text row into the shared category layout. The holder caches the views and
 * the text's default colors. Each bind sets the text, a background chosen by position and style,
 * optional left and right icons, and the text color.
 */
package com.iflytek.ichang.adapter.simple;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.R;

public final class TextRowAdapter extends BaseRowAdapter {

    /**
     * Resource ids where -1 means unset; style affects only which positional background is chosen.
     */
    public int leftIcon,
            rightIcon,
            textColor,
            background,
            style;

    public String text;

    public TextRowAdapter(Context c) {
        super(c);
    }

    @Override
    public final Object createHolder(View convertView) {
        RowHolder holder = new RowHolder();

        holder.icon = (ImageView) convertView.findViewById(R.id.category_left_icon);
        holder.rightIcon = (ImageView) convertView.findViewById(R.id.category_right_icon);
        holder.text = (TextView) convertView.findViewById(R.id.category_icon_txt);
        holder.container = (LinearLayout) convertView.findViewById(R.id.category_icon_container);
        // Saved once, so a view recycled after a custom color goes back to the layout's own
        // colors.
        holder.textColors = holder.text.getTextColors();
        return holder;
    }

    @Override
    protected final void bindHolder(Object obj, int position, int size) {
        RowHolder mHolder = (RowHolder) obj;

        // Blank text is shown as an empty string.
        mHolder.text.setText(StringUtils.isBlank(text) ? "" : text);
        //背景图片切换
        if (-1 != background) {
            mHolder.container.setBackgroundResource(background);
        } else if (position == 0 && style == 0) { // 第一栏
            mHolder.container.setBackgroundResource(R.drawable.bg_single_item_selector);
        } else if ((size - 1 == position) && style != 2) { // 最后一栏
            mHolder.container.setBackgroundResource(R.drawable.bg_single_last_item_selector);
        } else {
            mHolder.container.setBackgroundResource(R.drawable.bg_middle_item_selector);
        }

        if (-1 != leftIcon) {
            mHolder.icon.setImageResource(leftIcon);
            mHolder.icon.setVisibility(View.VISIBLE);
        } else {
            //隐藏图标
            mHolder.icon.setVisibility(View.GONE);
        }

        // textColor holds a color resource id and is resolved through getColor, not used as a raw
        // color value.
        if (-1 != textColor) {
            mHolder.text.setTextColor(context.getResources().getColor(textColor));
        } else {
            mHolder.text.setTextColor(mHolder.textColors);
        }
        if (-1 != rightIcon) {
            mHolder.rightIcon.setImageResource(rightIcon);
            mHolder.rightIcon.setVisibility(View.VISIBLE);
        } else {
            //隐藏图标
            mHolder.rightIcon.setVisibility(View.GONE);
        }

    }

}

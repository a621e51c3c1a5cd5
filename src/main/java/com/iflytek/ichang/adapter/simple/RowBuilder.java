/*
 * Fluent builder for TextRowAdapter. The constructor sets the text, chained calls set the left
 * icon and text color, and build copies every field into a new adapter.
 */
package com.iflytek.ichang.adapter.simple;

import android.content.Context;

public final class RowBuilder {

    /**
     * -1 means unset; TextRowAdapter then hides that icon, keeps the layout's text color, or
     * chooses a background by position.
     */
    private int iconRes = -1,
            rightIconRes = -1,
            background = -1,
            textColor = -1;
    private String text = "";
    public int style = 0;
    public RowBuilder(String text) {
        this.text = text;
    }

    public final RowBuilder withIcon(int res) {
        iconRes = res;
        return this;
    }

    public final RowBuilder withTextColor(int color) {
        textColor = color;
        return this;
    }

    public final TextRowAdapter build(Context cxt) {

        TextRowAdapter t = new TextRowAdapter(cxt);
        t.text = text;
        t.textColor = textColor;
        t.rightIcon = rightIconRes;
        t.leftIcon = iconRes;
        t.background = background;
        t.style = style;
        return t;
    }

}

/*
 * Caches the label of a sticky section header view, kept in the view's tag.
 */
package com.iflytek.ichang.adapter;

import android.widget.TextView;

public final class SectionHolder {
    TextView label;
}

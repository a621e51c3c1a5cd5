/*
 * Base for single-row view providers built on the shared category row layout. When no view is
 * given, getView inflates the layout, asks the subclass for a holder and stores it as the view's
 * tag. A recycled view reuses the holder in its tag. As a result, createHolder runs once per view,
 * while bindHolder runs on every call.
 */
package com.iflytek.ichang.adapter.simple;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.ttk.chang.R;

public abstract class BaseRowAdapter implements ViewProvider {
    protected Context context;
    protected LayoutInflater inflater;

    public BaseRowAdapter(Context c) {
        context = c;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(View convertView, int position, int size) {

        Object holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.common_chart_head_category_layout, null);
            holder = createHolder(convertView);
            convertView.setTag(holder);
            this.bindHolder(holder, position, size);
        } else {
            holder = convertView.getTag();
            this.bindHolder(holder, position, size);
        }
        return convertView;
    }

    /**
     * Must return the holder type that bindHolder casts to, since the holder is stored in the tag
     * and handed back unchanged.
     */
    public abstract Object createHolder(View views);

    protected abstract void bindHolder(Object objects, int position, int size);
}

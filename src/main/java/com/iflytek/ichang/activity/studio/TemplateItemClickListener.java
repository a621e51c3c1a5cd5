/*
 * Item click handler for TemplateActivity's list that passes the clicked position straight to
 * makeMv; the parent view, item view and row id are not used.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;
import android.widget.AdapterView;

final class TemplateItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final TemplateActivity activity;

    TemplateItemClickListener(TemplateActivity templateActivity)
    {
        super();
        activity = templateActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
        activity.makeMv(position);
    }
}

/*
 * Plays a template's preview when its list item is clicked. If the template has a play URL, a
 * local video found by findTemplateVideo is preferred and the URL is used only when none is found;
 * a template without a play URL is not played.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.activity.TemplatePlayerActivity;
import com.iflytek.ichang.domain.mv.Template;
import com.iflytek.ichang.utils.EmptyUtils;

final class TemplatePlayItemListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final TemplateActivity activity;

    TemplatePlayItemListener(TemplateActivity templateActivity)
    {
        super();
        activity = templateActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
        // position must lie within the templates list; no bounds check is done.
        Template template = activity.templates.get(position);
        if (EmptyUtils.isNotEmpty(template.getPlayUrl()))
        {
            String localPath = TemplateActivity.findTemplateVideo(template);
            TemplatePlayerActivity.start(activity.context, localPath == null ? template.getPlayUrl() : localPath);
        }
    }
}

/*
 * Action listener that reloads the template list through TemplateActivity.loadTemplates whenever
 * an action completes.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.views.ActionListener;

final class TemplateRefreshListener
    implements ActionListener
{

    final TemplateActivity activity;

    TemplateRefreshListener(TemplateActivity templateActivity)
    {
        super();
        activity = templateActivity;
    }

    @Override
    public final void onComplete()
    {
        activity.loadTemplates();
    }
}

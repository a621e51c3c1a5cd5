/*
 * Click handler for a view in TemplateActivity that reloads the template list through
 * loadTemplates on each click.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

final class TemplateClickListener
    implements android.view.View.OnClickListener
{

    final TemplateActivity activity;

    TemplateClickListener(TemplateActivity templateActivity)
    {
        super();
        activity = templateActivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.loadTemplates();
    }
}

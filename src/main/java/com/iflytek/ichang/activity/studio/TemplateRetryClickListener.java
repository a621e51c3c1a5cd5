/*
 * Click handler that closes TemplateActivity through closeActivity whichever view is clicked; the
 * view argument is not read.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

final class TemplateRetryClickListener
    implements android.view.View.OnClickListener
{

    final TemplateActivity activity;

    TemplateRetryClickListener(TemplateActivity templateActivity)
    {
        super();
        activity = templateActivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.closeActivity();
    }
}

/*
 * Back-key handler for a dialog in TemplateActivity that closes the whole activity through
 * closeActivity, not just the dialog.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.views.dialog.BackPressListener;

final class TemplateRetryCallback
    implements BackPressListener
{

    final TemplateActivity activity;

    TemplateRetryCallback(TemplateActivity templateActivity)
    {
        super();
        activity = templateActivity;
    }

    @Override
    public final void onBackPressed()
    {
        activity.closeActivity();
    }
}

/*
 * Shows a two-button message dialog each time it runs and wires its clicks to a new
 * ChorusOfflineDialogListener that holds this runnable. Being a Runnable, it can be posted to a
 * handler or run directly.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.views.dialog.DialogHelper;

final class ChorusOfflineDialogRunnable
    implements Runnable
{

    ChorusOfflineDialogRunnable()
    {
    }

    @Override
    public final void run()
    {
        DialogHelper.showMessageDialog("\u4F34\u594F\u5DF2\u4E0B\u7EBF", "\u4F60\u53EF\u4EE5\u641C\u7D22\u8BE5\u4F34\u594F\u7684\u5176\u4ED6\u7248\u672C\u8FDB\u884C\u6F14\u5531\uFF1F", new String[] {
            "\u53D6\u6D88", "\u641C\u7D22"
        }, new ChorusOfflineDialogListener(this), true, true, null);
    }
}

/*
 * Mirror of the default-tab handler: marks nextPageButton as the selected tab, prevPageButton as
 * normal, and loads the emoji face set into the FaceInputDialog.
 */
package com.iflytek.ichang.views.dialog;

import android.view.View;
import com.iflytek.ttk.chang.R;

final class EmojiTabClickListener implements View.OnClickListener
{
    final FaceInputDialog dialog;

    EmojiTabClickListener(FaceInputDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void onClick(View view)
    {
        this.dialog.prevPageButton.setBackgroundResource(R.drawable.biaoqing_tab_nor);
        this.dialog.nextPageButton.setBackgroundResource(R.drawable.biaoqing_tab_select);
        this.dialog.loadFaces("emoji");
    }
}

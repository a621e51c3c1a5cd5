/*
 * Switches the FaceInputDialog face panel to the default set: prevPageButton gets the selected tab
 * background, nextPageButton the normal one, and faces load under the key def.
 */
package com.iflytek.ichang.views.dialog;

import android.view.View;
import com.iflytek.ttk.chang.R;

final class DefaultTabClickListener implements View.OnClickListener
{
    final FaceInputDialog dialog;

    DefaultTabClickListener(FaceInputDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void onClick(View view)
    {
        this.dialog.prevPageButton.setBackgroundResource(R.drawable.biaoqing_tab_select);
        this.dialog.nextPageButton.setBackgroundResource(R.drawable.biaoqing_tab_nor);
        this.dialog.loadFaces("def");
    }
}

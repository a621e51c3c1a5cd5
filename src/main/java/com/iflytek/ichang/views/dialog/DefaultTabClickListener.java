package com.iflytek.ichang.views.dialog;

import android.view.View;

final class DefaultTabClickListener implements View.OnClickListener
{
    final FaceInputDialog dialog;

    DefaultTabClickListener(FaceInputDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * Button backgrounds are swapped relative to the emoji tab before loading the "def" face set.
     */
    public final void onClick(View paramView)
    {
        this.dialog.prevPageButton.setBackgroundResource(2130839142);
        this.dialog.nextPageButton.setBackgroundResource(2130839141);
        this.dialog.loadFaces("def");
    }
}

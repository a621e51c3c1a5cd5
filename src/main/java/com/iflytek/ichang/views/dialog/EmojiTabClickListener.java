package com.iflytek.ichang.views.dialog;

import android.view.View;

final class EmojiTabClickListener implements View.OnClickListener
{
    final FaceInputDialog dialog;

    EmojiTabClickListener(FaceInputDialog paramFaceInputDialog)
    {
        this.dialog = paramFaceInputDialog;
    }

    /**
     * Mirror of the default tab: the two page-button backgrounds are reversed, then the "emoji"
     * set is loaded.
     */
    public final void onClick(View paramView)
    {
        this.dialog.prevPageButton.setBackgroundResource(2130839141);
        this.dialog.nextPageButton.setBackgroundResource(2130839142);
        this.dialog.loadFaces("emoji");
    }
}

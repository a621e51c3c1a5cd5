/*
 * Returns a FaceInputDialog from the face panel to typing: resets the toggle icon, clears the
 * pending panel flag, hides the panel, focuses inputEdit and asks CommonUtils to show the soft
 * keyboard.
 */
package com.iflytek.ichang.views.dialog;

import com.iflytek.ichang.utils.CommonUtils;
import android.view.View;
import android.widget.ImageView;
import com.iflytek.ttk.chang.R;

final class KeyboardSwitchClickListener implements View.OnClickListener
{
    final FaceInputDialog dialog;

    KeyboardSwitchClickListener(FaceInputDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void onClick(View view)
    {
        ((ImageView) this.dialog.faceToggleIcon).setImageResource(R.drawable.chat_but_biaoqing);
        this.dialog.showPanelAfterKeyboard = false;
        this.dialog.setFacePanelVisible(false);
        this.dialog.inputEdit.requestFocus();
        CommonUtils.toggleSoftInput(this.dialog.activity, this.dialog.inputEdit, true);
    }
}

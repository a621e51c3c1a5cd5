/*
 * Toggles a FaceInputDialog between its soft keyboard and its face panel, using
 * keyboardListener.isShown to choose the direction.
 */
package com.iflytek.ichang.views.dialog;

import com.iflytek.ichang.utils.CommonUtils;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.iflytek.ichang.activity.user.DynamicDetailActivity;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class EmojiToggleClickListener implements View.OnClickListener
{
    final FaceInputDialog dialog;

    EmojiToggleClickListener(FaceInputDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void onClick(View view)
    {
        if (this.dialog.keyboardListener.isShown())
        {
            if ((this.dialog.activity instanceof DynamicDetailActivity))
            {

                MobclickAgent.onEvent(IchangApplication.getAppContext(),"DTXQ_012");
            }
            // This branch only records that the face panel is wanted and hides the keyboard; it
            // does not make the panel visible.
            this.dialog.showPanelAfterKeyboard = true;
            InputMethodManager imm = (InputMethodManager) this.dialog.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves on screen a keyboard that was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(this.dialog.inputEdit.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        else
        {
            // The reverse path hides the panel directly and asks for the keyboard, clearing any
            // pending panel request.
            this.dialog.showPanelAfterKeyboard = false;
            this.dialog.setFacePanelVisible(false);
            CommonUtils.toggleSoftInput(this.dialog.activity, this.dialog.inputEdit, true);
        }
    }
}

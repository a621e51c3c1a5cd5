/*
 * Bridges a password dialog's list taps to an OnClickItemCallback, passing the tapped row and the
 * trimmed password text, then closes the dialog unless the callback returns false.
 */
package com.iflytek.ichang.views.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

final class ClickItemListener implements AdapterView.OnItemClickListener
{
    final OnClickItemCallback listener;
    final EditText passwordInput;
    final Dialog dialog;

    ClickItemListener(OnClickItemCallback callback, EditText editText, Dialog dialog)
    {
        this.listener = callback;
        this.passwordInput = editText;
        this.dialog = dialog;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Starts as true so the dialog closes when no callback is set; a callback that returns
        // false keeps it open.
        boolean isDimmed = true;
        if (this.listener != null)
        {
            isDimmed = this.listener.onClickItem(view, position, this.passwordInput.getText().toString().trim());
        }
        if (isDimmed)
        {
            this.dialog.dismiss();
        }
    }
}

/*
 * Click handler that empties the description editor's text field; setting the text also fires any
 * TextWatcher attached to that field.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

final class ClearTextClickListener implements View.OnClickListener {
    final PersonDescEditActivity activity;

    ClearTextClickListener(PersonDescEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.editText.setText("");
    }
}

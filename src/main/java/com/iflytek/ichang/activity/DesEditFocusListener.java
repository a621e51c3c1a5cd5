/*
 * When the description field gains focus, it shows the clear button only if the field already
 * holds text. Losing focus changes nothing here.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class DesEditFocusListener implements View.OnFocusChangeListener {
    final KroomDesEditActivity activity;

    DesEditFocusListener(KroomDesEditActivity host) {
        activity = host;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            KroomDesEditActivity.updateClearButton(activity, activity.editText.getText().length() > 0);
        }
    }
}

/*
 * Records whether one of GetAuthCodeActivity's three input fields holds text, in
 * inputStates[index][0]. The submit button is enabled only when all three slots are true.
 */
package com.iflytek.ichang.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.ichang.utils.CommonUtils;

final class CodeInputWatcher implements TextWatcher {

    final GetAuthCodeActivity activity;

    final int index;

    /**
     * A copy of index that selects this watcher's row in inputStates.
     */
    private int currentIndex;

    CodeInputWatcher(GetAuthCodeActivity activity, int index) {
        this.activity = activity;
        this.index = index;
        currentIndex = index;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (CommonUtils.getByteLength(s) > 0) {
            // The flag changes only when the field moves between empty and non-empty, so typing
            // inside a field that already has text does nothing. The button is enabled only once
            // rows 0, 1 and 2 are all true.
            if (!activity.inputStates[currentIndex][0]) {
                activity.inputStates[currentIndex][0] = true;
                if (activity.inputStates[0][0] && activity.inputStates[1][0] && activity.inputStates[2][0])
                    if (!activity.submitButton.isEnabled())
                        activity.submitButton.setEnabled(true);
            }
        } else {
            // Emptying any one field disables the button, whatever the other two hold.
            if (activity.inputStates[currentIndex][0]) {
                activity.inputStates[currentIndex][0] = false;
                if (activity.submitButton.isEnabled())
                    activity.submitButton.setEnabled(false);
            }
        }
    }

}

/*
 * Enables FindPasswordActivity's next button only while the phone field's byte length is exactly
 * 11, and disables it otherwise.
 */
package com.iflytek.ichang.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.ichang.utils.CommonUtils;

final class PhoneNumberWatcher implements TextWatcher {

    final FindPasswordActivity activity;

    PhoneNumberWatcher(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Only a length of exactly 11 enables the button, so 10 or 12 disables it. The isEnabled
        // checks skip setEnabled calls that would not change anything.
        if (CommonUtils.getByteLength(s) == 11) {
            if (!activity.nextButton.isEnabled())
                activity.nextButton.setEnabled(true);
        } else {
            if (activity.nextButton.isEnabled())
                activity.nextButton.setEnabled(false);
        }
    }

}

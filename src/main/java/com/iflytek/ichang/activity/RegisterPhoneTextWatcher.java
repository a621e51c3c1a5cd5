/*
 * Enables the register next button only while the phone field's byte length, as CommonUtils counts
 * it, is exactly 11; any other length disables it.
 */
package com.iflytek.ichang.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.ichang.utils.CommonUtils;

/**
 * 输入了手机号的回调
 * 
 */
final class RegisterPhoneTextWatcher implements TextWatcher {

    final RegisterActivity activity;

    RegisterPhoneTextWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (CommonUtils.getByteLength(s) == 11) {
            // setEnabled is only called when the state actually changes, e.g. typing the eleventh
            // digit enables it once and later edits that stay at 11 leave it alone.
            if (!activity.nextButton.isEnabled()) {
                activity.nextButton.setEnabled(true);
            }
        } else {
            if (activity.nextButton.isEnabled()) {
                activity.nextButton.setEnabled(false);
            }
        }
    }

}

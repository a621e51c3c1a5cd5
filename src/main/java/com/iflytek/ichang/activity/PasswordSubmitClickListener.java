package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;

/**
 * Checks the entered room password before submitting it.
 */
final class PasswordSubmitClickListener implements View.OnClickListener {
    final KTVRoomPasswrodEditActivity activity;

    PasswordSubmitClickListener(KTVRoomPasswrodEditActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        String password = activity.passwordInput.getText().toString();
        // An input that is empty or only whitespace is rejected before the length check.
        if (StringUtils.isAllWhitespace(password)) {
            ToastUtil.showShortToast(2131230886);
        } else if (password.length() != 6) {
            if ("private_role".equals(activity.role)) {
                ToastUtil.showShortToast(2131231054);
            } else if ("protected_role".equals(activity.role)) {
                ToastUtil.showShortToast(2131231055);
            }
        } else {
            KTVRoomPasswrodEditActivity.updatePassword(activity, activity.role, password);
        }
    }
}

/*
 * Validates the new room password before sending it. Blank input and any length other than six are
 * rejected with a toast. Only a six-character password reaches updatePassword.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class PasswordSubmitClickListener implements View.OnClickListener {
    final KTVRoomPasswrodEditActivity activity;

    PasswordSubmitClickListener(KTVRoomPasswrodEditActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        String password = activity.passwordInput.getText().toString();
        if (StringUtils.isAllWhitespace(password)) {
            ToastUtil.showShortToast(R.string.tip_password_required);
        } else if (password.length() != 6) {
            if ("private_role".equals(activity.role)) {
                ToastUtil.showShortToast(R.string.kroom_pwd_length_error);
            } else if ("protected_role".equals(activity.role)) {
                ToastUtil.showShortToast(R.string.kroom_pwd_length_error2);
            }
        } else {
            KTVRoomPasswrodEditActivity.updatePassword(activity, activity.role, password);
        }
    }
}

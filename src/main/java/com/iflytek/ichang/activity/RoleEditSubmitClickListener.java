/*
 * Submits a role change from the editor. Nothing is sent when the role is unchanged and the
 * password field is blank. A non-public role needs a six-character password, while public_role is
 * sent with whatever the field holds.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class RoleEditSubmitClickListener implements View.OnClickListener {
    final KTVRoomRoleEditActivity activity;

    RoleEditSubmitClickListener(KTVRoomRoleEditActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        String password = activity.passwordInput.getText().toString();
        // e.g. the same role with a new non-blank password still submits, so the password alone
        // can be changed.
        if (!activity.role.equals(activity.oldRole) || !StringUtils.isAllWhitespace(password)) {
            if (!"public_role".equals(activity.role)) {
                if (StringUtils.isAllWhitespace(password)) {
                    ToastUtil.showShortToast(R.string.tip_password_required);
                    return;
                } else if (password.length() != 6) {
                    ToastUtil.showShortToast(R.string.kroom_pwd_length_error);
                    return;
                }
            }
            KTVRoomRoleEditActivity.updateRole(activity, activity.role, password);
        }
    }
}

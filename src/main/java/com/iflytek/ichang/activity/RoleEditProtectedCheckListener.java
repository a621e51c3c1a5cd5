/*
 * Toggles protected mode from its switch, inverted like the private switch. Unchecked shows the
 * password field and sets protected_role; checked hides the field and sets public_role. The stored
 * isProtected flag is later read by the private switch's listener.
 */
package com.iflytek.ichang.activity;

import android.widget.CompoundButton;
import android.view.View;

final class RoleEditProtectedCheckListener implements CompoundButton.OnCheckedChangeListener {
    final KTVRoomRoleEditActivity activity;

    RoleEditProtectedCheckListener(KTVRoomRoleEditActivity host) {
        activity = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.isProtected = !isChecked;
        if (activity.isProtected) {
            activity.passwordContainer.setVisibility(View.VISIBLE);
            activity.passwordInput.setHint("输入6位数的唱歌密码");
            activity.role = "protected_role";
            return;
        }
        activity.passwordContainer.setVisibility(View.GONE);
        activity.role = "public_role";
    }
}

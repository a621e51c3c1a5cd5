/*
 * Switches the role editor in or out of private mode when the private switch changes. An unchecked
 * switch means private: visibility options are hidden, the password field is shown and the role
 * becomes private_role. Otherwise the role falls back to protected_role or public_role according
 * to the stored isProtected flag.
 */
package com.iflytek.ichang.activity;

import android.widget.CompoundButton;
import android.view.View;

final class RoleEditPrivateCheckListener implements CompoundButton.OnCheckedChangeListener {
    final KTVRoomRoleEditActivity activity;

    RoleEditPrivateCheckListener(KTVRoomRoleEditActivity host) {
        activity = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checked state is inverted, so checked means not private.
        activity.isPrivate = !isChecked;
        if (activity.isPrivate) {
            activity.visibilityContainer.setVisibility(View.GONE);
            activity.passwordContainer.setVisibility(View.VISIBLE);
            activity.passwordInput.setHint("输入6位数的房间密码");
            activity.role = "private_role";
            return;
        }
        activity.visibilityContainer.setVisibility(View.VISIBLE);
        // isProtected holds the last choice made on the protected switch, so leaving private mode
        // restores that choice.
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

/*
 * Reacts to the private switch of KTVRoomCreateCompleteActivity by writing isPrivate and role and
 * toggling switchRow and the password field. Together with ProtectedRoleCheckListener it keeps
 * role one of private_role, protected_role or public_role, with the password field visible for the
 * first two only.
 */
package com.iflytek.ichang.activity;

import android.widget.CompoundButton;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;
import android.view.View;

/**
 * Switches the room between private and public, re-deriving the protected state.
 */
final class PrivateRoleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final KTVRoomCreateCompleteActivity activity;

    PrivateRoleCheckListener(KTVRoomCreateCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The same event id is also sent by ProtectedRoleCheckListener.
        MobclickAgent.onEvent(IchangApplication.getInstance(), "K007");
        // isPrivate is the inverse of the checked state.
        activity.isPrivate = !isChecked;
        if (activity.isPrivate) {
            activity.switchRow.setVisibility(View.GONE);
            activity.passwordLayout.setVisibility(View.VISIBLE);
            // Each mode sets its own hint, so the field's hint matches the role assigned in the
            // same branch.
            activity.passwordEdit.setHint("\u8f93\u51656\u4f4d\u6570\u7684\u623f\u95f4\u5bc6\u7801");
            activity.role = "private_role";
        } else {
            // Leaving private shows switchRow again, which the private branch hid.
            activity.switchRow.setVisibility(View.VISIBLE);
            // Unchecking private restores protected if its flag, isProtected, is still set.
            if (activity.isProtected) {
                activity.passwordLayout.setVisibility(View.VISIBLE);
                activity.passwordEdit.setHint("\u8f93\u51656\u4f4d\u6570\u7684\u5531\u6b4c\u5bc6\u7801");
                activity.role = "protected_role";
            } else {
                activity.passwordLayout.setVisibility(View.GONE);
                activity.role = "public_role";
            }
        }
    }
}

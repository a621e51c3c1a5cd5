/*
 * Reacts to the protected switch of KTVRoomCreateCompleteActivity: protected mode hides
 * privateRow, shows the password field with its own hint and sets role to protected_role; leaving
 * it restores privateRow and falls back to public_role.
 */
package com.iflytek.ichang.activity;

import android.widget.CompoundButton;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;
import android.view.View;

/**
 * Switches protected mode. isProtected is set to the inverse of the checked state.
 */
final class ProtectedRoleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final KTVRoomCreateCompleteActivity activity;

    ProtectedRoleCheckListener(KTVRoomCreateCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MobclickAgent.onEvent(IchangApplication.getInstance(), "K007");
        activity.isProtected = !isChecked;
        if (activity.isProtected) {
            activity.privateRow.setVisibility(View.GONE);
            activity.passwordLayout.setVisibility(View.VISIBLE);
            activity.passwordEdit.setHint("\u8f93\u51656\u4f4d\u6570\u7684\u5531\u6b4c\u5bc6\u7801");
            activity.role = "protected_role";
        } else {
            activity.privateRow.setVisibility(View.VISIBLE);
            // Unlike PrivateRoleCheckListener, this branch never consults isPrivate; it hides the
            // password field and sets public_role outright.
            activity.passwordLayout.setVisibility(View.GONE);
            activity.role = "public_role";
        }
    }
}

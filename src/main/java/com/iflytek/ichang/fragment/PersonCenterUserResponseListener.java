/*
 * Applies a fetched user profile to the person center. On success, and only while the host
 * activity is not finishing, it records the current server time, stores the user in UserManager
 * and refreshes the fragment from UserManager's copy. Under one condition it also clears the
 * message count and reloads the home activity's data.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.im.ImMessageHelper;
import com.iflytek.ichang.utils.CommonUtils;

final class PersonCenterUserResponseListener implements HttpCallback {
    final PersonCenterFragment fragment;

    PersonCenterUserResponseListener(PersonCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        if (!this.fragment.getHostActivity().isFinishing() && response.result.isSuccess()) {
            this.fragment.lastRequestTime = CommonUtils.getServiceTime();
            User user = response.result.getBody(User.class);
            if (user != null) {
                UserManager.getInstance().refreshMyInfo(user);
                User myUser = UserManager.getMyUserInfo();
                this.fragment.updateUserInfo(myUser);
                // The host must be a HomeActivity for these casts. For example, a dynamics count
                // of 2 with fansNum 0 takes this branch, while fansNum 1 skips it.
                if (((HomeActivity) this.fragment.getHostActivity()).getDynamicsCount() > 0 && myUser.fansNum <= 0) {
                    this.fragment.clearMessageCount();
                    ImMessageHelper.hasGuestbookType(2);
                    ((HomeActivity) this.fragment.getHostActivity()).loadAppData();
                }
            }
        }
    }
}

/*
 * Handles the user-detail reply requested when the flower dialog opens. A successful, non-empty
 * body refreshes the cached user if still logged in, then the dialog's balance text.
 */
package com.iflytek.ichang.views.dialog;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

final class UserInfoRequestCallback implements HttpCallback {
    /**
     * Public, and nulled by FlowerGiftDialog.dismiss, so a reply after closing updates only the
     * cache.
     */
    public FlowerGiftDialog dialog;

    public UserInfoRequestCallback(FlowerGiftDialog FlowerGiftDialog) {
        this.dialog = FlowerGiftDialog;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {

        // The error argument is not read, and response must be non-null.
        if (response.result.isSuccess()) {
            User user = response.result.getBody(User.class);
            if (user != null) {
                if (UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().refreshMyInfo(user);
                }
                if (this.dialog != null) {
                    this.dialog.refreshFlowerCount();
                }
            }
        }
    }
}

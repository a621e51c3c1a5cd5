/*
 * Receives the result of the invite share dialog for one TaskItem. onStart does nothing.
 * onComplete reports the invite only when the result code is 200 and a user is logged in. The
 * report carries the user's id and the share platform's enum name, and TaskShareCallback handles
 * the reply.
 */
package com.iflytek.ichang.listitem;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ttk.chang.ApiUrls;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

final class TaskShareListener implements SocializeListeners.SnsPostListener {
    final TaskItem owner;

    TaskShareListener(TaskItem owner) {
        this.owner = owner;
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        if (eCode == 200) {
            // The user is read again here rather than taken from onClick, so a user who logged out
            // meanwhile sends no report.
            User user = UserManager.getMyUserInfo();
            if (user != null) {
                HttpRequest request = new HttpRequest(ApiUrls.incInviteApi);
                request.put("from", user.getId());
                // name() sends the SHARE_MEDIA enum constant's name as the platform value.
                request.put("platform", platform.name());
                request.setSendRaw(false);
                ApiClient.sendRequest(owner.context.getApplicationContext(), request,
                        new TaskShareCallback(this, user));
            }
        }
    }
}

/*
 * Runnable that asks the UserManager singleton to log in with argument 0 and reads nothing from
 * the detail activity.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.domain.controller.UserManager;

final class JsLoginTask implements Runnable {
    final ActDetailActivity.InJavaScriptLocalObj jsObj;

    JsLoginTask(ActDetailActivity.InJavaScriptLocalObj jsObj) {
        super();
        this.jsObj = jsObj;
    }

    @Override
    public final void run() {
        UserManager.getInstance().login(0);
    }
}

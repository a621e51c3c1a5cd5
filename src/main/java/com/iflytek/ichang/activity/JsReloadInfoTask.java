/*
 * Runnable that opens the invite share on the detail activity. It passes the title, link, icon and
 * description that the activity's share fields hold when run executes.
 */
package com.iflytek.ichang.activity;

final class JsReloadInfoTask implements Runnable {
    final ActDetailActivity.InJavaScriptLocalObj jsObj;

    JsReloadInfoTask(ActDetailActivity.InJavaScriptLocalObj jsObj) {
        super();
        this.jsObj = jsObj;
    }

    @Override
    public final void run() {
        ActDetailActivity.showInviteShare(this.jsObj.activity, this.jsObj.activity.shareTitle, this.jsObj.activity.shareLink, this.jsObj.activity.shareIcon, this.jsObj.activity.shareDesc);
    }
}

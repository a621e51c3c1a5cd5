/*
 * Runnable that opens the activity share through showActivityShare, passing the four share fields
 * that the detail activity holds when run executes.
 */
package com.iflytek.ichang.activity;

final class JsUpdateInfoTask implements Runnable {
    final ActDetailActivity.InJavaScriptLocalObj jsObj;

    JsUpdateInfoTask(ActDetailActivity.InJavaScriptLocalObj jsObj) {
        super();
        this.jsObj = jsObj;
    }

    @Override
    public final void run() {
        ActDetailActivity.showActivityShare(this.jsObj.activity, this.jsObj.activity.shareTitle, this.jsObj.activity.shareLink, this.jsObj.activity.shareIcon, this.jsObj.activity.shareDesc);
    }
}

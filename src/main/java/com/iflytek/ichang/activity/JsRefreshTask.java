/*
 * Runnable that dismisses the dialog currently shown by the detail activity held in the
 * InJavaScriptLocalObj.
 */
package com.iflytek.ichang.activity;

final class JsRefreshTask implements Runnable {
    final ActDetailActivity.InJavaScriptLocalObj jsObj;

    JsRefreshTask(ActDetailActivity.InJavaScriptLocalObj jsObj) {
        super();
        this.jsObj = jsObj;
    }

    @Override
    public final void run() {
        this.jsObj.activity.dismissDialog();
    }
}

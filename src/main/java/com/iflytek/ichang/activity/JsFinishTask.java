/*
 * Runnable that finishes the ActDetailActivity held by the InJavaScriptLocalObj it was built with.
 */
package com.iflytek.ichang.activity;

final class JsFinishTask implements Runnable {
    final ActDetailActivity.InJavaScriptLocalObj jsObj;

    JsFinishTask(ActDetailActivity.InJavaScriptLocalObj jsObj) {
        super();
        this.jsObj = jsObj;
    }

    @Override
    public final void run() {
        this.jsObj.activity.finish();
    }
}

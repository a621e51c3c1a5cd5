/*
 * Runnable that shows the detail activity's message dialog, passing the stored url string as the
 * first argument, true and null.
 */
package com.iflytek.ichang.activity;

final class JsHandleUrlTask implements Runnable {
    final ActDetailActivity.InJavaScriptLocalObj jsObj;
    final String url;

    JsHandleUrlTask(ActDetailActivity.InJavaScriptLocalObj jsObj, String url) {
        super();
        this.jsObj = jsObj;
        this.url = url;
    }

    @Override
    public final void run() {
        this.jsObj.activity.showMessageDialog(this.url, true, null);
    }
}

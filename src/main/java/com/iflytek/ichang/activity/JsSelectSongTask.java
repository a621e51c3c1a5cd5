/*
 * Runnable that opens SelectSongActivity in mode 1, started from the detail activity.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.activity.studio.SelectSongActivity;

final class JsSelectSongTask implements Runnable {
    final ActDetailActivity.InJavaScriptLocalObj jsObj;

    JsSelectSongTask(ActDetailActivity.InJavaScriptLocalObj jsObj) {
        super();
        this.jsObj = jsObj;
    }

    @Override
    public final void run() {
        SelectSongActivity.startWithMode(this.jsObj.activity, 1);
    }
}

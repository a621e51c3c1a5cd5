/*
 * Streams push channel output into the activity's log editor: log messages and tokens are both
 * appended as is, with no separator, and the cursor is moved to the end so the newest text stays
 * at the selection.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.im.push.PushListener;

/**
 * 消息通道的消息显示回调
 * 
 */
final class PushLogMessageListener implements PushListener {

    final PushLogActivity activity;

    PushLogMessageListener(PushLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLog(String msg) {
        activity.logEditText.append(msg);
        activity.logEditText.setSelection(activity.logEditText.length());
    }

    @Override
    public void onToken(String token) {
        activity.logEditText.append(token);
        activity.logEditText.setSelection(activity.logEditText.length());
    }

}

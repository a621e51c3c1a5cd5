/*
 * Redraws GetAuthCodeActivity's resend button for one countdown tick.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ttk.chang.R;

final class CountdownTextUpdater implements Runnable {

    final AuthCodeCountdownTimer timer;

    final int seconds;

    CountdownTextUpdater(AuthCodeCountdownTimer timer, int seconds) {
        this.timer = timer;
        this.seconds = seconds;
    }

    @Override
    public final void run() {
        // At zero or below the countdown is over: the label is reset, the text colour restored and
        // the button made clickable again. Otherwise the count is shown, e.g. 5 renders as "(5)".
        if (seconds <= 0) {
            timer.activity.sendCodeButton.setText("重新获取");
            timer.activity.sendCodeButton.setTextColor(timer.activity.context.getResources().getColorStateList(R.color.color_000000));
            timer.activity.sendCodeButton.setClickable(true);
        } else
            timer.activity.sendCodeButton.setText(String.format("重新获取(%d)", seconds));
    }

}

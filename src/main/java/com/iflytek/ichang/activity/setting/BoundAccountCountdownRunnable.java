/*
 * One tick of a resend countdown. Each instance carries a fixed number of seconds and, when run,
 * updates the owner activity's resend button from it, so a new runnable is needed for every second
 * shown.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.ttk.chang.R;

final class BoundAccountCountdownRunnable implements Runnable {
    /**
     * Seconds left; zero or below means the countdown is over.
     */
    final int remain;

    /**
     * The button is reached through owner.activity, which must hold resendButton and context
     * before run is called.
     */
    final CountdownRunnableFactory owner;

    BoundAccountCountdownRunnable(CountdownRunnableFactory owner, int remain) {
        this.owner = owner;
        // Stored as given; a negative value behaves like zero.
        this.remain = remain;
    }

    // 倒计时
    @Override
    public final void run() {
        // At zero the button is restored to its tappable look and becomes clickable again; until
        // then only its label changes.
        if (remain <= 0) {
            owner.activity.resendButton.setText("重新获取");
            owner.activity.resendButton.setTextColor(owner.activity.context.getResources().getColorStateList(R.color.text_special));
            owner.activity.resendButton.setClickable(true);
        } else {
            // For example, with 42 seconds left the label reads "重新获取(42)".
            owner.activity.resendButton.setText(String.format("重新获取(%d)", remain));
        }
    }
}

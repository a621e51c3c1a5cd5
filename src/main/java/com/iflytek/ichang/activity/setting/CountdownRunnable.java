/*
 * One countdown tick for the resend button. With seconds left it shows the count in the label. At
 * zero or below it restores the label, text color and clickability.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.ttk.chang.R;

final class CountdownRunnable implements Runnable {
	final BindValidCodeCountdown owner;
	final int secondsLeft;


	CountdownRunnable(BindValidCodeCountdown countdown, int secondsLeft) {
		super();
		owner = countdown;
		this.secondsLeft = secondsLeft;
	}

	@Override
	public final void run() {
		if (secondsLeft <= 0) {
			owner.activity.resendButton.setText("重新获取");
			owner.activity.resendButton.setTextColor(owner.activity.context.getResources().getColorStateList(R.color.button_text_color8));
			owner.activity.resendButton.setClickable(true);
		} else {
			owner.activity.resendButton.setText(String.format("重新获取(%d)", Integer.valueOf(secondsLeft)));
		}
	}
}

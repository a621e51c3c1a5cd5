/*
 * Drives the send-code button's once-a-second countdown for RingtoneSettingFragment, reading and
 * changing its countdown field and button directly; it acts only while that button is disabled.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ttk.chang.R;

final class PhoneCodeCountdownTask implements Runnable
{
	final RingtoneSettingFragment fragment;

	PhoneCodeCountdownTask(RingtoneSettingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		if (!fragment.sendCodeButton.isEnabled())
		{
			// Post-decrement shows the value before lowering it, so starting from 45 the label
			// reads 45 down to 1, and the 46th tick resets and re-enables the button.
			if (fragment.countdown > 0)
			{
				fragment.sendCodeButton.setEnabled(false);
				// While the fragment is detached, neither the label nor the count changes, so the
				// countdown pauses but keeps rescheduling itself.
				if (fragment.isAdded())
				{
					fragment.sendCodeButton.setTextColor(fragment.getResources().getColor(R.color.text_hint_gray));
					fragment.sendCodeButton.setText(String.format(fragment.getResources().getString(R.string.ring_req_auth_code_count), Integer.valueOf(fragment.countdown--)));
				}
				fragment.sendCodeButton.postDelayed(this, 1000L);
				return;
			}
			fragment.countdown = 45;
			fragment.sendCodeButton.setEnabled(true);
			fragment.sendCodeButton.setTextColor(fragment.getResources().getColor(R.color.text_red));
			fragment.sendCodeButton.setText(R.string.ring_req_auth_code);
		}
	}
}

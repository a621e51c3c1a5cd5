/*
 * Reacts to the mic/score switch. It updates the label and, only in mode 1, sends a score-mode
 * command to the TV when the toggle differs from the reported score, where 1 pairs with on and 2
 * with off.
 */
package com.iflytek.ichang.fragment.ktv;

import android.widget.CompoundButton;

import com.iflytek.ktv.alljoyn.Mobile2TVControler;

final class RemoteScoreSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final KtvRemoteFragment fragment;

    RemoteScoreSwitchListener(KtvRemoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        KtvRemoteFragment.selectMicLabel(this.fragment, isChecked);
        if (this.fragment.state != null && this.fragment.state.mode == 1) {
            if (this.fragment.state.score == 1) {
                if (!isChecked) {
                    Mobile2TVControler.send(Mobile2TVControler.switchScoreMode(false));
                    KtvRemoteFragment.refreshMicSwitch(this.fragment, false, true);
                }
            } else if (this.fragment.state.score == 2 && isChecked) {
                Mobile2TVControler.send(Mobile2TVControler.switchScoreMode(true));
                KtvRemoteFragment.refreshMicSwitch(this.fragment, false, true);
            }
            // Unlike the song switch, the delayed message 1 is rescheduled only inside mode 1 and
            // never for other modes.
            this.fragment.handler.removeMessages(1);
            this.fragment.handler.sendEmptyMessageDelayed(1, 5000L);
        }
    }
}

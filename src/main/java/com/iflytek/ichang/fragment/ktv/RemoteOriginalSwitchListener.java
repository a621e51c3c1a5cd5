/*
 * Reacts to the song switch on the KTV remote. It updates the switch label, and when the toggle
 * disagrees with the last reported state it sends the matching command to the TV. In mode 1 the
 * switch drives the original vocal and in mode 3 the danmu, where state value 1 pairs with on and
 * 2 with off. Other modes send nothing.
 */
package com.iflytek.ichang.fragment.ktv;

import android.widget.CompoundButton;

import com.iflytek.ktv.alljoyn.Mobile2TVControler;

final class RemoteOriginalSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final KtvRemoteFragment fragment;

    RemoteOriginalSwitchListener(KtvRemoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        KtvRemoteFragment.selectSongLabel(this.fragment, isChecked);
        if (this.fragment.state != null) {
            // For example, with original at 1, unchecking sends switchOriginal(false), but
            // checking sends nothing because the state already matches.
            if (this.fragment.state.mode == 1) {
                if (this.fragment.state.original == 1) {
                    if (!isChecked) {
                        Mobile2TVControler.send(Mobile2TVControler.switchOriginal(false));
                        KtvRemoteFragment.refreshSongSwitch(this.fragment, false, true);
                    }
                } else if (this.fragment.state.original == 2 && isChecked) {
                    Mobile2TVControler.send(Mobile2TVControler.switchOriginal(true));
                    KtvRemoteFragment.refreshSongSwitch(this.fragment, false, true);
                }
            } else if (this.fragment.state.mode == 3) {
                if (this.fragment.state.danmu == 1) {
                    if (!isChecked) {
                        Mobile2TVControler.send(Mobile2TVControler.switchDanmu(false));
                        KtvRemoteFragment.refreshSongSwitch(this.fragment, false, true);
                    }
                } else if (this.fragment.state.danmu == 2 && isChecked) {
                    Mobile2TVControler.send(Mobile2TVControler.switchDanmu(true));
                    KtvRemoteFragment.refreshSongSwitch(this.fragment, false, true);
                }
            }
            // Any pending message 1 is dropped and a new one is posted 5 seconds later, so quick
            // toggles restart the delay. This happens whenever state is known, even if no command
            // was sent.
            this.fragment.handler.removeMessages(1);
            this.fragment.handler.sendEmptyMessageDelayed(1, 5000L);
        }
    }
}

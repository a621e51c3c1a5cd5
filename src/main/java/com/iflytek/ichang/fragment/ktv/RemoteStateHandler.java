/*
 * Turns state reported for the KTV remote into widget changes on KtvRemoteFragment, all made
 * through the fragment's static helpers. updateMode relabels, enables and disables the control
 * buttons for each mode. syncScoreState mirrors the score, original-vocal and pause flags into the
 * switches, and syncDanmuState does the same for the danmu flag. In both sync methods, flag values
 * 1 and 2 check or uncheck a switch and refresh it one way, 4 refreshes it the other way without
 * touching the checked state, and any other value changes nothing.
 */
package com.iflytek.ichang.fragment.ktv;

import android.widget.TextView;

import com.iflytek.ichang.domain.ktv.KtvData;
import com.iflytek.ttk.chang.R;
import android.view.View;

/**
 * Applies remote playback state pushed for the KTV remote screen to the fragment's widgets through
 * the fragment's helpers.
 */
final class RemoteStateHandler implements RemoteStateListener {
    final KtvRemoteFragment fragment;

    RemoteStateHandler(KtvRemoteFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each listed mode sets both control groups, refreshes both switches, relabels the four
     * buttons and hides the divider. Any other mode only closes both dialogs and shows the
     * divider, leaving the buttons as they were.
     */
    @Override
    public final void updateMode(int mod, boolean paused) {
        switch (mod) {
            case 1:
                // Mode 1 is the singing layout: both groups are enabled and the buttons read
                // re-sing (重唱), skip (切歌), play/pause (播/停) and tuning (调音).
                KtvRemoteFragment.enableGroup(this.fragment, this.fragment.topGroup, true);
                KtvRemoteFragment.enableGroup(this.fragment, this.fragment.stbGroup, true);
                KtvRemoteFragment.refreshMicSwitch(this.fragment, true, false);
                KtvRemoteFragment.refreshSongSwitch(this.fragment, true, false);
                ((TextView) this.fragment.songSwitchGroup.findViewById(R.id.tv_ktv_state_label)).setText("原唱");
                KtvRemoteFragment.applyTextIcon(this.fragment, this.fragment.retryButton, R.drawable.ks_ichang_ktv_replay, "重唱");
                KtvRemoteFragment.applyTextIcon(this.fragment, this.fragment.nextButton, R.drawable.ks_ichang_ktv_next, "切歌");
                KtvRemoteFragment.applyTextIcon(this.fragment, this.fragment.playPauseButton, R.drawable.ks_ichang_ktv_pause, "播/停");
                KtvRemoteFragment.applyTextIcon(this.fragment, this.fragment.modeButton, R.drawable.ks_ichang_ktv_tone_change, "调音");
                this.fragment.modeButton.setEnabled(true);
                // The skip button is disabled while paused; for example, updateMode(1, true)
                // leaves it disabled until a call with paused set to false.
                this.fragment.nextButton.setEnabled(paused ? false : true);
                // Mode 1 dismisses only the user picker while mode 2 dismisses only the volume dialog;
                // mode 3 and the default dismiss both.
                KtvRemoteFragment.dismissUserSelectDialog(this.fragment);
                this.fragment.dividerView.setVisibility(View.GONE);
                return;
            case 2:
                // Mode 2 is the playback-and-save layout: both groups are disabled, both switches
                // get the false refresh, and the buttons read re-sing, next song (下一曲), playback
                // (回放) and save (保存).
                KtvRemoteFragment.enableGroup(this.fragment, this.fragment.topGroup, false);
                KtvRemoteFragment.enableGroup(this.fragment, this.fragment.stbGroup, false);
                KtvRemoteFragment.refreshMicSwitch(this.fragment, false, false);
                KtvRemoteFragment.refreshSongSwitch(this.fragment, false, false);
                ((TextView) this.fragment.songSwitchGroup.findViewById(R.id.tv_ktv_state_label)).setText("原唱");
                KtvRemoteFragment.applyTextIcon(this.fragment, this.fragment.retryButton, R.drawable.ks_ichang_ktv_replay, "重唱");
                KtvRemoteFragment.applyTextIcon(this.fragment, this.fragment.nextButton, R.drawable.ks_ichang_ktv_next, "下一曲");
                KtvRemoteFragment.applyTextIcon(this.fragment, this.fragment.playPauseButton, R.drawable.ks_ichang_ktv_recording, "回放");
                KtvRemoteFragment.applyTextIcon(this.fragment, this.fragment.modeButton, R.drawable.ks_ichang_ktv_store, "保存");
                this.fragment.modeButton.setEnabled(true);
                this.fragment.nextButton.setEnabled(paused ? false : true);
                KtvRemoteFragment.dismissVolumeDialog(this.fragment);
                this.fragment.dividerView.setVisibility(View.GONE);
                return;
            case 3:
                // Mode 3 is the danmu layout. The song switch is relabelled 弹幕 and gets the same
                // refresh as in mode 1, while the mic switch gets the mode 2 refresh; the buttons
                // become back, play/pause, forward and I-want-to-sing.
                KtvRemoteFragment.enableGroup(this.fragment, this.fragment.topGroup, false);
                KtvRemoteFragment.enableGroup(this.fragment, this.fragment.stbGroup, false);
                KtvRemoteFragment.refreshMicSwitch(this.fragment, false, false);
                KtvRemoteFragment.refreshSongSwitch(this.fragment, true, false);
                ((TextView) this.fragment.songSwitchGroup.findViewById(R.id.tv_ktv_state_label)).setText("弹幕");
                KtvRemoteFragment.applyTextIcon(this.fragment, this.fragment.retryButton, R.drawable.ks_ichang_ktv_backward, "回退");
                KtvRemoteFragment.applyTextIcon(this.fragment, this.fragment.nextButton, R.drawable.ks_ichang_ktv_pause, "播/停");
                KtvRemoteFragment.applyTextIcon(this.fragment, this.fragment.playPauseButton, R.drawable.ks_ichang_ktv_forward, "前进");
                KtvRemoteFragment.applyTextIcon(this.fragment, this.fragment.modeButton, R.drawable.ks_ichang_ktv_listen, "我要唱");
                this.fragment.modeButton.setEnabled(true);
                // Here the next button carries play/pause, so it is enabled regardless of paused.
                this.fragment.nextButton.setEnabled(true);
                KtvRemoteFragment.dismissVolumeDialog(this.fragment);
                KtvRemoteFragment.dismissUserSelectDialog(this.fragment);
                this.fragment.dividerView.setVisibility(View.GONE);
                return;
            // An unknown mode such as 0 changes no button; it only closes both dialogs and shows
            // the divider.
            default:
                KtvRemoteFragment.dismissVolumeDialog(this.fragment);
                KtvRemoteFragment.dismissUserSelectDialog(this.fragment);
                this.fragment.dividerView.setVisibility(View.VISIBLE);
                return;
        }
    }

    /**
     * Score and original flags map 1 to a checked switch and 2 to an unchecked one, both with the
     * true refresh, and 4 to the false refresh alone. The pause flag picks the pause icon the same
     * way.
     */
    @Override
    public final void syncScoreState(KtvData.STATE state) {
        if (state.score == 1) {
            KtvRemoteFragment.selectMicLabel(this.fragment, true);
            // The label is selected before setChecked, the same order the switch listener uses. As
            // Android does, setChecked notifies any checked-change listener on the switch when the
            // value changes.
            this.fragment.micSwitch.setChecked(true);
            KtvRemoteFragment.refreshMicSwitch(this.fragment, true, false);
        } else if (state.score == 2) {
            KtvRemoteFragment.selectMicLabel(this.fragment, false);
            this.fragment.micSwitch.setChecked(false);
            KtvRemoteFragment.refreshMicSwitch(this.fragment, true, false);
        } else if (state.score == 4) {
            KtvRemoteFragment.refreshMicSwitch(this.fragment, false, false);
        }
        if (state.original == 1) {
            KtvRemoteFragment.selectSongLabel(this.fragment, true);
            this.fragment.songSwitch.setChecked(true);
            KtvRemoteFragment.refreshSongSwitch(this.fragment, true, false);
        } else if (state.original == 2) {
            KtvRemoteFragment.selectSongLabel(this.fragment, false);
            this.fragment.songSwitch.setChecked(false);
            KtvRemoteFragment.refreshSongSwitch(this.fragment, true, false);
        } else if (state.original == 4) {
            KtvRemoteFragment.refreshSongSwitch(this.fragment, false, false);
        }
        if (state.isPause == 1) {
            KtvRemoteFragment.refreshPauseIcon(this.fragment, true);
        } else if (state.isPause == 2) {
            KtvRemoteFragment.refreshPauseIcon(this.fragment, false);
        }
        // The evaluate flag sets both control groups and the mode button together, so a false
        // evaluate disables them whatever mode was applied before.
        KtvRemoteFragment.enableGroup(this.fragment, this.fragment.topGroup, state.evaluate);
        KtvRemoteFragment.enableGroup(this.fragment, this.fragment.stbGroup, state.evaluate);
        this.fragment.modeButton.setEnabled(state.evaluate);
        // An open volume dialog is reopened with the fragment's stored state songmode, which is
        // read from this.fragment.state rather than the state argument.
        if (this.fragment.volumeDialog != null && this.fragment.volumeDialog.isShowing()) {
            KtvRemoteFragment.openSoundEffectDialog(this.fragment, this.fragment.state.songmode);
        }
    }

    /**
     * Mirrors the danmu flag onto the song switch the way syncScoreState handles original. It also
     * enables the mode button for 1 and 2 and disables it for 4, and leaves the mic switch and
     * control groups alone.
     */
    @Override
    public final void syncDanmuState(KtvData.STATE state) {
        if (state.danmu == 1) {
            KtvRemoteFragment.selectSongLabel(this.fragment, true);
            this.fragment.songSwitch.setChecked(true);
            KtvRemoteFragment.refreshSongSwitch(this.fragment, true, false);
            this.fragment.modeButton.setEnabled(true);
        } else if (state.danmu == 2) {
            KtvRemoteFragment.selectSongLabel(this.fragment, false);
            this.fragment.songSwitch.setChecked(false);
            KtvRemoteFragment.refreshSongSwitch(this.fragment, true, false);
            this.fragment.modeButton.setEnabled(true);
        } else if (state.danmu == 4) {
            KtvRemoteFragment.refreshSongSwitch(this.fragment, false, false);
            this.fragment.modeButton.setEnabled(false);
        }
        // Pause handling matches syncScoreState: values 1 and 2 set the icon, and any other value
        // keeps it.
        if (state.isPause == 1) {
            KtvRemoteFragment.refreshPauseIcon(this.fragment, true);
        } else if (state.isPause == 2) {
            KtvRemoteFragment.refreshPauseIcon(this.fragment, false);
        }
    }
}

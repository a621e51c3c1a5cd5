/*
 * A remote-control screen that sends volume, mic, playback and mode commands to a connected TV and
 * redraws its buttons from the TV state held by RemoteController. Between onResume and onPause it
 * observes the controller's state observable. Each update copies the latest state, and after
 * initialization it hands mode changes and mode-specific state to a RemoteStateListener, which
 * calls back into the static helpers here to enable groups, set switches and swap icons. Every
 * button press also schedules handler message 1 five seconds later, which re-runs update as a
 * delayed refresh. The same three buttons send different commands in modes 1, 2 and 3.
 */
package com.iflytek.ichang.fragment.ktv;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.activity.ktv.KtvHomeActivity;
import com.iflytek.ichang.domain.ktv.AccessUserInfo;
import com.iflytek.ichang.domain.ktv.KtvData;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.utils.FastClickGuard;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.Switch;
import com.iflytek.ichang.views.dialog.tvconnect.SoundEffectDialog;
import com.iflytek.ktv.alljoyn.Mobile2TVControler;
import com.iflytek.ktv.alljoyn.RemoteController;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class KtvRemoteFragment extends TitleBaseKtvFragment implements View.OnClickListener, Observer {
    /**
     * Copies the controller's current state into state. Only once initListeners has set
     * initialized does it push that state to stateListener: a change of mode calls updateMode and
     * drops any pending refresh, then mode 1 syncs score state and mode 3 syncs danmu state on
     * every call. A null state from the controller leaves the previous one in place.
     */
    @Override
    public void update(Observable observable, Object data) {
        // A null payload means the call came from the observable with a fresh TV state, so any
        // pending delayed refresh is dropped.
        if (data == null) {
            handler.removeMessages(1);
        }
        KtvData.STATE state = RemoteController.getInstance().getState();
        if (state != null) {
            this.state = state;
            if (initialized) {
                // lastMode starts at -1, so the first update after initialization calls updateMode
                // unless the state's mode is also -1.
                if (lastMode != this.state.mode) {
                    lastMode = this.state.mode;
                    handler.removeMessages(1);
                    stateListener.updateMode(lastMode, this.state.isActivity);
                }
                if (lastMode == 1) {
                    stateListener.syncScoreState(this.state);
                } else if (lastMode == 3) {
                    stateListener.syncDanmuState(this.state);
                }
            }
        }
    }
    /**
     * Set when the TV-user list dialog is shown from the mode button, and cleared by that dialog's
     * item listener or by dismissUserSelectDialog.
     */
    Dialog userSelectDialog;
    /**
     * Created lazily by showVolumeDialog and reused afterwards.
     */
    SoundEffectDialog volumeDialog;

    /**
     * Wires the buttons to onClick and each switch to its own listener, then marks the fragment
     * initialized and runs update once so the views reflect the current TV state.
     */
    @Override
    protected final void initListeners() {
        micVolumeDownButton.setOnClickListener(this);
        micVolumeUpButton.setOnClickListener(this);
        volumeDownButton.setOnClickListener(this);
        volumeUpButton.setOnClickListener(this);
        micSwitch.setOnCheckedChangeListener(new RemoteScoreSwitchListener(this));
        songSwitch.setOnCheckedChangeListener(new RemoteOriginalSwitchListener(this));
        closeButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        // This must come before the update call; otherwise that first update would only store the
        // state and leave the views alone.
        initialized = true;
        update(null, "hasInit");
    }

    ViewGroup topGroup;
    private ImageView micVolumeDownButton;
    private ImageView micVolumeUpButton;
    ViewGroup stbGroup;
    private ImageView volumeDownButton;
    private ImageView volumeUpButton;
    ViewGroup micSwitchGroup;
    Switch micSwitch;
    private TextView micOffLabel;
    private TextView micOnLabel;
    ViewGroup songSwitchGroup;
    Switch songSwitch;
    private TextView songOffLabel;
    private TextView songOnLabel;
    TextView retryButton;
    TextView nextButton;
    TextView playPauseButton;
    TextView modeButton;
    ColorStateList checkedColors;
    ColorStateList uncheckedColors;
    View dividerView;
    private View closeButton;
    private boolean initialized = false;
    /**
     * Message 1 on this handler triggers a delayed update. onClick schedules it, while update and
     * a mode change cancel it.
     */
    Handler handler = new KtvRemoteHandler(this);
    /**
     * Receives mode changes and mode-specific state from update, and drives the static view
     * helpers below.
     */
    private RemoteStateListener stateListener = new RemoteStateHandler(this);
    /**
     * The last non-null state from RemoteController. It stays null until an update finds one,
     * which is why the click branches check for null.
     */
    KtvData.STATE state;
    private int lastMode = -1;

    /**
     * These static accessors let the companion listener and handler classes reach private members,
     * and each forwards to the matching instance method.
     */
    static void openSoundEffectDialog(KtvRemoteFragment fragment, int mode) {
        fragment.showVolumeDialog(mode);
    }

    static void enableGroup(KtvRemoteFragment fragment, ViewGroup group, boolean enabled) {
        fragment.updateGroupEnabled(group, enabled);
    }

    static void applyTextIcon(KtvRemoteFragment fragment, TextView view, int resid, String text) {
        fragment.setTextIcon(view, resid, text);
    }

    static void selectMicLabel(KtvRemoteFragment fragment, boolean selected) {
        fragment.setMicSelected(selected);
    }

    // A disabled group unchecks its switch unless keepChecked is set
    static void refreshMicSwitch(KtvRemoteFragment fragment, boolean enabled, boolean keepChecked) {
        if (!keepChecked && !enabled) {
            fragment.micSwitch.setChecked(false);
        }
        // When the switch is checked, the off label gets checkedColors and the on label
        // uncheckedColors; when unchecked, the reverse. The enabled state is applied only after
        // the colours are settled.
        if (fragment.micSwitch.isChecked()) {
            ((TextView) fragment.micSwitchGroup.findViewById(R.id.micOffLabel)).setTextColor(fragment.checkedColors);
            ((TextView) fragment.micSwitchGroup.findViewById(R.id.micOnLabel)).setTextColor(fragment.uncheckedColors);
        } else {
            ((TextView) fragment.micSwitchGroup.findViewById(R.id.micOffLabel)).setTextColor(fragment.uncheckedColors);
            ((TextView) fragment.micSwitchGroup.findViewById(R.id.micOnLabel)).setTextColor(fragment.checkedColors);
        }
        fragment.updateGroupEnabled(fragment.micSwitchGroup, enabled);
    }

    static void selectSongLabel(KtvRemoteFragment fragment, boolean selected) {
        fragment.setSongSelected(selected);
    }

    /**
     * Applies the same rules as refreshMicSwitch to the song switch and its two labels.
     */
    static void refreshSongSwitch(KtvRemoteFragment fragment, boolean enabled, boolean keepChecked) {
        if (!keepChecked && !enabled) {
            fragment.songSwitch.setChecked(false);
        }
        if (fragment.songSwitch.isChecked()) {
            ((TextView) fragment.songSwitchGroup.findViewById(R.id.songOffLabel)).setTextColor(fragment.checkedColors);
            ((TextView) fragment.songSwitchGroup.findViewById(R.id.songOnLabel)).setTextColor(fragment.uncheckedColors);
        } else {
            ((TextView) fragment.songSwitchGroup.findViewById(R.id.songOffLabel)).setTextColor(fragment.uncheckedColors);
            ((TextView) fragment.songSwitchGroup.findViewById(R.id.songOnLabel)).setTextColor(fragment.checkedColors);
        }
        fragment.updateGroupEnabled(fragment.songSwitchGroup, enabled);
    }

    // The pause toggle sits on a different button depending on the TV mode
    static void refreshPauseIcon(KtvRemoteFragment fragment, boolean playing) {
        TextView button;
        // Mode 1 uses playPauseButton, mode 3 uses nextButton, and any other mode changes no icon;
        // state must already be non-null here.
        if (1 == fragment.state.mode) {
            button = fragment.playPauseButton;
        } else if (3 == fragment.state.mode) {
            button = fragment.nextButton;
        } else {
            button = null;
        }
        if (button != null) {
            fragment.setTextIcon(button, playing ? R.drawable.ktv_remote_pause : R.drawable.ktv_remote_play, null);
        }
    }

    static void dismissUserSelectDialog(KtvRemoteFragment fragment) {
        // The reference is cleared only when the dialog was actually showing; a dialog that is not
        // showing keeps its reference.
        if (fragment.userSelectDialog != null && fragment.userSelectDialog.isShowing()) {
            fragment.userSelectDialog.dismiss();
            fragment.userSelectDialog = null;
        }
    }

    static void dismissVolumeDialog(KtvRemoteFragment fragment) {
        // Only dismisses the dialog; the instance is kept so showVolumeDialog can reuse it.
        if (fragment.volumeDialog != null && fragment.volumeDialog.isShowing()) {
            fragment.volumeDialog.dismiss();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_ktv_remote;
    }

    @Override
    protected final void initViews() {
        initTitleBar();
        setTitleText();
        topGroup = (ViewGroup) findView(R.id.topGroup);
        micVolumeDownButton = (ImageView) findView(R.id.micVolumeDownButton);
        micVolumeUpButton = (ImageView) findView(R.id.micVolumeUpButton);
        stbGroup = (ViewGroup) findView(R.id.stbGroup);
        volumeDownButton = (ImageView) findView(R.id.volumeDownButton);
        volumeUpButton = (ImageView) findView(R.id.volumeUpButton);
        micSwitchGroup = (ViewGroup) findView(R.id.micSwitchGroup);
        micSwitch = (Switch) findView(R.id.micSwitch);
        micOffLabel = (TextView) findView(R.id.micOffLabel);
        micOnLabel = (TextView) findView(R.id.micOnLabel);
        songSwitchGroup = (ViewGroup) findView(R.id.songSwitchGroup);
        songSwitch = (Switch) findView(R.id.songSwitch);
        songOffLabel = (TextView) findView(R.id.songOffLabel);
        songOnLabel = (TextView) findView(R.id.songOnLabel);
        retryButton = (TextView) findView(R.id.retryButton);
        nextButton = (TextView) findView(R.id.nextButton);
        playPauseButton = (TextView) findView(R.id.playPauseButton);
        modeButton = (TextView) findView(R.id.modeButton);
        dividerView = findView(R.id.dividerView);
        closeButton = findView(R.id.closeButton);
        checkedColors = getResources().getColorStateList(R.color.switch_label_color);
        uncheckedColors = getResources().getColorStateList(R.color.switch_off_label_color);
    }

    @Override
    protected final void initData() {
        setMicSelected(false);
        setSongSelected(false);
    }

    /**
     * Keeps exactly one of the two mic labels selected.
     */
    private void setMicSelected(boolean selected) {
        micOnLabel.setSelected(selected);
        micOffLabel.setSelected(!selected);
    }

    private void setSongSelected(boolean selected) {
        songOnLabel.setSelected(selected);
        songOffLabel.setSelected(!selected);
    }

    public static Fragment newInstance() {
        KtvRemoteFragment fragment = new KtvRemoteFragment();
        fragment.setArguments(null);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (FastClickGuard.isFastClick()) {
            return;
        }
        // Removing first keeps at most one refresh pending, so a burst of taps yields a single
        // update five seconds after the last tap.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 5000L);
        switch (v.getId()) {
            case R.id.micVolumeDownButton:
                Mobile2TVControler.send(Mobile2TVControler.micvolumeDownCommand());
                break;
            case R.id.micVolumeUpButton:
                Mobile2TVControler.send(Mobile2TVControler.micvolumeUpCommand());
                break;
            case R.id.volumeDownButton:
                Mobile2TVControler.send(Mobile2TVControler.volumeDownCommand());
                break;
            case R.id.volumeUpButton:
                Mobile2TVControler.send(Mobile2TVControler.volumeUpCommand());
                break;
            case R.id.closeButton:
                ((KtvHomeActivity) getActivity()).selectDiangeTab();
                break;
            case R.id.retryButton:
                // Modes 1 and 2 resend the song-resource retry command and mode 3 sends the back
                // command; any other mode sends nothing.
                if (state != null) {
                    if (state.mode == 1) {
                        Mobile2TVControler.send(Mobile2TVControler.retrySongResourceCommand());
                    } else if (state.mode == 3) {
                        Mobile2TVControler.send(Mobile2TVControler.toback());
                    } else if (state.mode == 2) {
                        Mobile2TVControler.send(Mobile2TVControler.retrySongResourceCommand());
                    }
                }
                break;
            case R.id.nextButton:
                // In mode 3 the next button toggles pause, which matches refreshPauseIcon drawing
                // the pause icon on nextButton in that mode.
                if (state != null) {
                    if (state.mode == 1) {
                        Mobile2TVControler.send(Mobile2TVControler.nextSingingSongResourceCommand());
                    } else if (state.mode == 3) {
                        Mobile2TVControler.send(Mobile2TVControler.switchPauseMode());
                    } else if (state.mode == 2) {
                        Mobile2TVControler.send(Mobile2TVControler.nextEndSongResourceCommand());
                    }
                }
                break;
            case R.id.playPauseButton:
                // In mode 1 this button is the pause toggle whose icon refreshPauseIcon updates;
                // mode 3 sends forward and mode 2 replays.
                if (state != null) {
                    if (state.mode == 1) {
                        Mobile2TVControler.send(Mobile2TVControler.switchPauseMode());
                    } else if (state.mode == 3) {
                        Mobile2TVControler.send(Mobile2TVControler.toforward());
                    } else if (state.mode == 2) {
                        Mobile2TVControler.send(Mobile2TVControler.rePlaySongResourceCommand());
                    }
                }
                break;
            case R.id.modeButton:
                if (state != null) {
                    // Mode 1 opens the sound-effect dialog for the current song mode, mode 3 sends
                    // the start-sing command, and mode 2 either saves the song or offers a choice
                    // of TV users.
                    if (state.mode == 1) {
                        showVolumeDialog(state.songmode);
                    } else if (state.mode == 3) {
                        Mobile2TVControler.send(Mobile2TVControler.startISingCommand());
                    } else if (state.mode == 2) {
                        // The song is saved directly when the state is an activity or
                        // isTvLoginAndMore returns false. If the TV is not logged in at all, a
                        // toast is shown and the family-member tab is selected as well.
                        if (state.isActivity || !RemoteController.getInstance().isTvLoginAndMore()) {
                            Mobile2TVControler.send(Mobile2TVControler.saveSongResourceCommand());
                            if (!RemoteController.getInstance().isTvLogin()) {
                                ToastUtil.showShortToast("请先在电视端登录");
                                KtvHomeActivity activity = (KtvHomeActivity) getActivity();
                                activity.selectFamilyMemberTab();
                            }
                        } else {
                            // Otherwise it asks the TV for fresh state, then builds the dialog
                            // from mTvUsers as they stand now. Display names go into items and
                            // ucids into the parallel tmpIds array, so row i of the dialog maps to
                            // tmpIds[i].
                            Mobile2TVControler.send(Mobile2TVControler.state());
                            List<AccessUserInfo> list = RemoteController.getInstance().mTvUsers;
                            String[] items = new String[list.size()];
                            String[] tmpIds = new String[items.length];
                            for (int i = 0; i < items.length; i++) {
                                AccessUserInfo info = list.get(i);
                                items[i] = info.getShowNickName();
                                // The TV's own account gets a suffix on its display name so it can
                                // be told apart in the list.
                                if (info.isTvLogin()) {
                                    items[i] += "(电视账号)";
                                }
                                tmpIds[i] = info.getUcid();
                            }
                            userSelectDialog = DialogUtils.showListDialog(items, "取消", new KtvRemoteCoverSelectListener(this), tmpIds);
                        }
                    }
                }
                break;
        }
    }

    private void updateGroupEnabled(ViewGroup group, boolean enabled) {
        // For the set-top-box group, a STB version at or above 1.8.0 forces enabled to true. An
        // exception while reading or comparing the version is printed and the requested value is
        // kept.
        if (stbGroup == group) {
            try {
                String version = RemoteController.getInstance().getStbVersion();
                if (CommonUtils.compareVersions(version, "1.8.0") >= 0) {
                    enabled = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Children are toggled only when the group's own flag differs, so that flag serves as the
        // current state; for example, a group that is already disabled and is asked to disable
        // again is left untouched.
        if (group.isEnabled() != enabled) {
            int childSize = group.getChildCount();
            for (int i = 0; i < childSize; i++) {
                group.getChildAt(i).setEnabled(enabled);
            }
            group.setEnabled(enabled);
        }
    }

    private void setTextIcon(TextView view, int resid, String text) {
        // The icon is drawn above the text at its minimum size, since setCompoundDrawables needs
        // bounds to be set. A null text keeps the existing label, and a null view does nothing.
        if (view != null) {
            Drawable icon = getResources().getDrawable(resid);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            view.setCompoundDrawables(null, icon, null, null);
            if (text != null) {
                view.setText(text);
            }
        }
    }

    @Override
    public final boolean isBackVisible() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        RemoteController.getInstance().getStateOberver().addObserver(this);
        update(null, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        RemoteController.getInstance().getStateOberver().deleteObserver(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            update(null, "onHiddenChanged");
        }
    }

    @Override
    public final void onBackClicked() {
        ((KtvHomeActivity) getActivity()).confirmExit();
    }

    private void showVolumeDialog(int mode) {
        // Builds the dialog once with the application context, then reuses it to show the given
        // mode.
        if (volumeDialog == null) {
            volumeDialog = new SoundEffectDialog(getAppContext());
        }
        volumeDialog.showMode(mode);
    }

}

/*
 * Fragment of RingtoneSettingActivity that shows details of the chosen work and lets the user run
 * a ringtone check. Tapping the close text returns to the edit fragment. The check button sends a
 * ringCheck request with the logged-in user's phone, guarded by the requesting flag, which
 * RingCheckCallback clears when the reply arrives. initData writes into the views that initViews
 * binds, so initViews must run first, and initListeners makes this fragment the click handler for
 * both controls.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.fragment.BaseFragment;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.R;

final class RingtoneCheckFragment extends BaseFragment implements View.OnClickListener {
    private TextView addressView;
    final RingtoneSettingActivity activity;
    private TextView closeView;
    private Button ringCheckButton;
    private TextView levelView;
    private TextView nameView;
    /**
     * True from sending a ringCheck until RingCheckCallback handles the reply, which blocks a
     * duplicate request in the meantime.
     */
    boolean requesting;

    /**
     * The byte argument is ignored; this constructor only delegates to the single-argument one.
     */
    RingtoneCheckFragment(RingtoneSettingActivity ringtoneSettingActivity, byte b) {
        this(ringtoneSettingActivity);
    }

    RingtoneCheckFragment(RingtoneSettingActivity activity) {
        this.requesting = false;
        this.activity = activity;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_ringtone_check;
    }

    @Override
    protected final void initViews() {
        this.nameView = (TextView) findView(R.id.text_check_song_name);
        this.levelView = (TextView) findView(R.id.text_check_record_level);
        this.addressView = (TextView) findView(R.id.text_check_record_address);
        this.closeView = (TextView) findView(R.id.text_check_close);
        this.ringCheckButton = (Button) findView(R.id.btn_ring_check);
    }

    @Override
    protected final void initData() {
        // extraArgs must hold, in order, the song name as a String, a duration as an Integer that
        // formatDuration turns into text, and a String for the address view. A wrong type fails
        // with ClassCastException, and a shorter array fails with ArrayIndexOutOfBoundsException.
        this.nameView.setText((String) this.extraArgs[0]);
        this.levelView.setText(CommonUtils.formatDuration(((Integer) this.extraArgs[1]).intValue()));
        this.addressView.setText((String) this.extraArgs[2]);
        this.closeView.setText(R.string.modify_cancel);
    }

    @Override
    protected final void initListeners() {
        this.closeView.setOnClickListener(this);
        this.ringCheckButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // Identity comparison against the bound views decides which control was tapped.
        if (this.closeView == v) {
            this.activity.showEditFragment();
            return;
        }
        if (this.ringCheckButton == v) {
            // Nothing happens unless the activity has work info and a positive duration.
            if (this.activity.worksInfo != null && this.activity.durationMs > 0) {
                String phone = UserManager.getMyUserInfo().getPhone();
                if (StringUtils.isNotBlank(phone)) {
                    // While a check is already in flight, the progress dialog is shown again
                    // instead of sending a second request.
                    if (this.requesting) {
                        this.activity.dismissDialog();
                        this.activity.showMessageDialog("请求中...", true, null);
                        return;
                    }
                    this.activity.showMessageDialog("请求中...", true, null);
                    this.requesting = true;
                    HttpRequest checkRequest = new HttpRequest("ringCheck");
                    checkRequest.put("phone", phone);
                    ApiClient.sendRequest(this.activity, checkRequest, new RingCheckCallback(this));
                    return;
                }
                // Reached only when the user's phone is blank, so login is started instead of a
                // check.
                UserManager.getInstance().login();
            }
        }
    }
}

/*
 * Checks whether the logged-in user's account can be upgraded and, if it can, shows a two-button
 * message dialog that this controller answers as its own callback. The static entry point takes
 * the top activity from the activity stack and runs the check on that activity's UI thread with a
 * new controller. The second button opens the upgrade screen with the current user's phone and
 * email. When the top activity is the login screen, the dialog is sent through a main-looper
 * handler 500 ms later and shown over whatever activity is on top by then.
 */
package com.iflytek.ichang.domain.controller;

import com.iflytek.ichang.utils.ToastUtil;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.LoginActivity;
import com.iflytek.ichang.activity.setting.MiguAccountUpdateActivity;
import com.iflytek.ichang.views.dialog.DialogCallback;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.R;

/**
 * <p>Description: [咪咕账号更新]</p>
 */
public class MiguAccountUpdateController implements DialogCallback {
    /**
     * showInfo only changes the case of a logged-in user whose account cannot be upgraded, where
     * it adds a short toast; the boolean result of the check is dropped here.
     */
    public static void checkAccountUpdate(final boolean showInfo) {
        final Activity activity = ActivityStack.getInstance().peekTopActivity();

        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Each call builds its own controller, so the handler and dialog callback belong to that
        // one dialog.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new MiguAccountUpdateController().checkAndShowAccountUpdateInfo(activity, showInfo);
            }
        });
    }

    /**
     * The only message code the handler reacts to; other codes are ignored.
     */
    final int MSG_DELAY_SHOW_DIALOG = 0;
    private Handler mUIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case MSG_DELAY_SHOW_DIALOG: {
                    // The top activity is read again at delivery time, because the login screen
                    // may have finished during the delay.
                    Activity activity = ActivityStack.getInstance().peekTopActivity();
                    if (activity != null && !activity.isFinishing()) {
                        String title = activity.getString(R.string.pi_qiang_tip);
                        String mainMsg = activity.getString(R.string.migu_account_update_msg);
                        String[] buttons = new String[]{"以后再说", "立即升级"};
                        DialogHelper
                                .showMessageDialog(title, mainMsg, buttons, MiguAccountUpdateController.this, true, true, null);
                    }
                    break;
                }

            }
        }
    };

    /**
     * 检查账号是否升级
     *
     * @param activity
     */
    final boolean checkAndShowAccountUpdateInfo(Activity activity, boolean showInfo) {
        // Stays true only when the activity is usable, a user is logged in and the account is
        // upgradeable, which means the dialog was shown or scheduled; every other branch sets it
        // to false.
        boolean isNeeded = true;
        if (activity != null && !activity.isFinishing()) {
            if (UserManager.getInstance().isLogin()) {

                if (UserManager.getInstance().getCurUser().isUpgradeableAccount()) {

                    if (activity instanceof LoginActivity) {

                        // On the login screen the dialog is not attached to that activity directly
                        // but shown 500 ms later by the handler.
                        mUIHandler.sendMessageDelayed(mUIHandler.obtainMessage(MSG_DELAY_SHOW_DIALOG), 500l);

                    } else {
                        String title = activity.getString(R.string.pi_qiang_tip);
                        String mainMsg = activity.getString(R.string.migu_account_update_msg);
                        String[] buttons = new String[]{"以后再说", "立即升级"};
                        DialogHelper.showMessageDialog(title, mainMsg, buttons, this, true, true, null);
                    }
                } else {
                    isNeeded = false;
                    if (showInfo) {
                        ToastUtil.showShortToast(R.string.migu_account_update_neednot_msg);
                    }
                }
            } else {
                isNeeded = false;
            }
        } else {
            isNeeded = false;
        }
        return isNeeded;
    }

    @Override
    public void onButtonClicked(Dialog dialog, int whichButton, Object arg) {
        // Index 1 is the second entry of the buttons array passed to the dialog.
        if (1 == whichButton) { // 立即升级
            // Login state and top activity are checked again at click time rather than carried
            // over from when the dialog was built.
            if (UserManager.getInstance().isLogin()) {
                final Activity activity = ActivityStack.getInstance().peekTopActivity();
                if (activity != null && !activity.isFinishing()) {
                    MiguAccountUpdateActivity.start(activity, UserManager.getInstance().getCurUser().getPhone(), UserManager
                            .getInstance().getCurUser().getEmail());
                }
            }
        }
    }

    /**
     * Cancelling stores nothing, so the next check can show the dialog again.
     */
    @Override
    public void onCancelDialog(Dialog dialog, Object arg) {

    }
}

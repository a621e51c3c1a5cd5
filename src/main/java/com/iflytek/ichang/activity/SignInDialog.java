/*
 * Sign-in reward dialog for a logged-in user. show builds the dialog, stores the reward count,
 * points and signed days, renders the texts again, and displays the dialog only when the user is
 * logged in. Tapping the sign button checks the network and calls UserManager.doSign with a
 * SignInCallback. That callback reports back through dismissWithResult, failCount, signButton and
 * the signing flag, and isSigned returns the last value passed to dismissWithResult.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.dialog.TrackedDialog;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Dialog offering the sign-in reward.
 */
public final class SignInDialog extends TrackedDialog implements
        View.OnClickListener {
    UserManager userManager;
    /**
     * Shown on the sign button and in the success toast; show sets it only after the constructor
     * has already rendered the texts with 0.
     */
    int rewardCount;
    int rewardPoints;
    /**
     * A value of 0 hides the days text in refreshTexts.
     */
    int signedDays;
    /**
     * Stops doSignIn from sending a second request; set in doSignIn and cleared by SignInCallback.
     */
    volatile boolean signing;
    /**
     * Last value passed to dismissWithResult, read by isSigned; false until then.
     */
    private boolean result = false;
    final int maxRetry = 1;
    /**
     * Incremented by SignInCallback on each failed reply.
     */
    int failCount = 0;
    Button signButton;
    Button cancelButton;
    TextView daysView;

    private void refreshTexts() {
        this.daysView.setText(getContext().getString(R.string.sign_next_days, new Object[]{Integer.valueOf(this.signedDays)}));
        this.signButton.setText(getContext().getString(R.string.sign_next, new Object[]{Integer.valueOf(this.rewardCount)}));
        // The days text is hidden only at exactly 0; any other value, negatives included, shows
        // it.
        if (this.signedDays == 0) {
            this.daysView.setVisibility(View.GONE);
        } else {
            this.daysView.setVisibility(View.VISIBLE);
        }
    }

    private SignInDialog(Context context) {
        super(context, R.style.simple_dialog);
        setContentView(R.layout.dialog_sign_in);
        this.signButton = (Button) findViewById(R.id.btn_sign);
        this.cancelButton = (Button) findViewById(R.id.btn_cancel);
        this.daysView = (TextView) findViewById(R.id.signed_days);
        // The first render uses the default zeros, because the reward fields are set after
        // construction and show renders again.
        refreshTexts();
        this.userManager = UserManager.getInstance();
        // A logged-out user gets the dialog dismissed with false during construction, and show
        // then skips displaying it.
        if (!this.userManager.isLogin()) {
            dismissWithResult(false);
        }
        this.signButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    public static SignInDialog show(Activity activity, int rewardCount, int rewardPoints, int signedDays) {
        SignInDialog dialog = new SignInDialog(activity);
        dialog.rewardCount = rewardCount;
        dialog.rewardPoints = rewardPoints;
        dialog.signedDays = signedDays;
        // Rendered again because the constructor drew the texts before these fields were set.
        dialog.refreshTexts();
        if (dialog.userManager.isLogin()) {
            dialog.show();
        }
        // Returned even when not shown, so callers can still read isSigned.
        return dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign:
                MobclickAgent.onEvent(IchangApplication.getInstance(), "DLTC_001");
                if (!NetworkUtils.isNetworkConnected(IchangApplication.getInstance().getApplicationContext())) {
                    ToastUtil.showShortToast(R.string.no_network_hint);
                    return;
                } else {
                    doSignIn();
                    // The dialog closes with false right after the request is sent; SignInCallback
                    // later calls dismissWithResult again with the real outcome.
                    dismissWithResult(false);
                    return;
                }
            case R.id.btn_cancel:
                dismissWithResult(false);
                return;
            default:
                return;
        }
    }

    public final boolean isSigned() {
        return this.result;
    }

    /**
     * synchronized together with the volatile signing flag lets one request through until
     * SignInCallback clears the flag; a repeat call while signing does nothing.
     */
    private synchronized void doSignIn() {
        if (!this.signing) {
            this.signing = true;
            this.signButton.setEnabled(false);
            UserManager.getInstance().doSign(UserManager.getInstance().getCurUser().getId(), UserManager.getInstance().getCurUser().getToken(), this.rewardCount, this.rewardPoints, new SignInCallback(this));
        }
    }

    final void dismissWithResult(boolean result) {
        // Stored before dismiss so the value is already set when dismiss runs.
        this.result = result;
        dismiss();
    }
}

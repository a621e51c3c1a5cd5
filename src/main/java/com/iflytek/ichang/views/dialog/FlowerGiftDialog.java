/*
 * Full-screen sheet for choosing how many flowers to give: it shows the balance, lets the user
 * type or step a count, and hands the chosen count to a FlowerSendCallback. Helper objects share
 * its package-private fields. FlowerCountWatcher clamps typed input, ResizeKeyboardListener tracks
 * the soft keyboard through keyboardShown, UserInfoRequestCallback refreshes the balance, and
 * SendFlowerTask performs the delayed send. A send first closes the keyboard or the sheet and then
 * posts the task, so the callback runs after closing has begun.
 */
package com.iflytek.ichang.views.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.ichang.activity.studio.FlowerAccountActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.DeviceUtil;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.ResizeLayout;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 送鲜花对话框
 */
public final class FlowerGiftDialog extends TrackedDialog implements View.OnClickListener {
    /**
     * Shared by all instances. SendFlowerTask refuses to send within 2000 ms of this time, and it
     * starts at 0 so the first send passes.
     */
    static long lastSendTime = 0;

    private FrameLayout accountLayout;
    private View closeView;
    private View contentView;
    private TextView balanceText;
    EditText countEdit;
    /**
     * Set and cleared by ResizeKeyboardListener from layout height changes.
     */
    boolean keyboardShown = false;
    /**
     * Blocks repeated send taps; it is also set while the exit animation runs, and show resets it.
     */
    boolean sending = false;
    private Button decrementButton;
    private Button incrementButton;
    private ResizeLayout resizeLayout;
    private TextView sendText;

    /**
     * Kept so dismiss can detach this dialog from a response that arrives late.
     */
    private UserInfoRequestCallback userInfoRequest;

    FlowerSendCallback sendCallback;

    Context context;

    /**
     * Last count text that was within the balance; FlowerCountWatcher falls back to it when input
     * goes over.
     */
    String lastInputText;

    public FlowerGiftDialog(Context context) {
        super(context, R.style.DialogNotBackground);
        this.context = context;

        setContentView(R.layout.send_flower_dialog);

        Window window = getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.FILL_PARENT;
        wl.height = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(wl);

        // The keyboard starts hidden, and ADJUST_PAN pans the window to keep the focused field
        // visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // No window animation is used; the exit is animated on contentView in dismiss.
        window.setWindowAnimations(0);

        contentView = findViewById(R.id.container);
        accountLayout = (FrameLayout) findViewById(R.id.flower_account_layout);
        balanceText = (TextView) findViewById(R.id.flower_count_text);
        countEdit = (EditText) findViewById(R.id.flower_count_edit);
        countEdit.addTextChangedListener(new FlowerCountWatcher(this));
        closeView = findViewById(R.id.main_close);
        resizeLayout = (ResizeLayout) findViewById(R.id.resize_layout);
        sendText = (TextView) findViewById(R.id.send_text);
        decrementButton = (Button) findViewById(R.id.bt_sub);
        incrementButton = (Button) findViewById(R.id.bt_add);

        // Height changes of this layout are how the dialog learns that the keyboard opened or
        // closed.
        resizeLayout.setIndexRangeListener(new ResizeKeyboardListener(this));

        closeView.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        countEdit.setOnClickListener(this);
        balanceText.setFocusable(true);
        decrementButton.setOnClickListener(this);
        incrementButton.setOnClickListener(this);
        sendText.setOnClickListener(this);
    }

    @Override
    public void show() {
        // Reset so a reused instance can send again after a previous dismiss set it.
        sending = false;

        User myInfo = UserManager.getMyUserInfo();
        // Without cached user info the dialog is not shown at all.
        if (myInfo == null) {
            return;
        }
        super.show();

        // Fetches fresh details for the current user, passing its id as both uid and oid. The
        // callback rewrites the balance text when the reply returns.
        if (UserManager.getInstance().isLogin()) {
            HttpRequest request = new HttpRequest("showUserDetail");
            request.put("uid", UserManager.getInstance().getCurUser().getId());
            request.put("oid", UserManager.getInstance().getCurUser().getId());
            userInfoRequest = new UserInfoRequestCallback(this);
            ApiClient.sendRequest(IchangApplication.getAppContext(), request, userInfoRequest);
        }

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("你有");

        SpannableString ss = new SpannableString("" + myInfo.flower);
        ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.c6)), 0, ss.length(),
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        sb.append(ss);
        sb.append("朵鲜花");

        balanceText.setText(sb);


        //本次如果有鲜花，设为1；否则设为0
        if (myInfo.flower > 0) {
            countEdit.setText("1");
        } else {
            countEdit.setText("0");
        }
        // Seeds the watcher's fallback; the setText above already ran the watcher with a value
        // within the balance.
        lastInputText = countEdit.getText().toString();
        countEdit.setSelection(countEdit.getText().length());
    }

    /**
     * Rebuilds only the balance text from cached user info and leaves the typed count as is; a
     * null user leaves the text unchanged.
     */
    public void refreshFlowerCount() {
        User myInfo = UserManager.getMyUserInfo();
        if (myInfo == null) {
            return;
        }


        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("你有");

        SpannableString ss = new SpannableString("" + myInfo.flower);
        ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.c6)), 0, ss.length(),
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        sb.append(ss);
        sb.append("朵鲜花");
        balanceText.setText(sb);
    }

    public void setSendCallback(FlowerSendCallback callback) {
        sendCallback = callback;
    }

    /**
     * 关闭动画结束后真正关闭对话框
     */
    final void dismissNow() {
        // Skips the keyboard check and animation in dismiss and closes the window directly.
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // While the keyboard is up, closing only hides it. ResizeKeyboardListener calls dismiss
        // again once the keyboard goes down, but only if sending is set, so in that state the
        // close button needs a second tap.
        if (keyboardShown) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (countEdit.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(countEdit.getWindowToken(), 0);
            }
            return;
        }
        // Detaches the pending request so a late response won't refresh a closing dialog.
        if (userInfoRequest != null) {
            userInfoRequest.dialog = null;
        }
        userInfoRequest = null;
        // Blocks sends during the exit animation.
        sending = true;
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.send_flower_down);
        animation.setAnimationListener(new DismissAnimationListener(this));
        contentView.clearAnimation();
        contentView.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            dismiss();
        } else if (v == accountLayout) {
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "ST_006");
            FlowerAccountActivity.start(context);
        } else if (v == countEdit) {
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "ST_005");
            DeviceUtil.toggleSoftInput(context, countEdit, true);
        } else if (v == decrementButton) {
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "ST_004");
            long count = 0;
            try {
                count = Long.valueOf(countEdit.getText().toString());
            } catch (Exception e) {
            }

            // The count never steps below 0; unparsable text counts as 0, so the field stays
            // unchanged.
            if (count > 0) {
                count--;
                countEdit.setText("" + count);
            }
        } else if (v == incrementButton) {
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "ST_003");
            long count = 0;
            try {
                count = Long.valueOf(countEdit.getText().toString());
            } catch (Exception e) {
            }

            count++;
            // Example: balance 3 and text "3" gives 4, so the exchange prompt shows and the field
            // keeps 3.
            if (count > UserManager.getMyUserInfo().flower) {
                showExchangeDialog();
            } else {
                countEdit.setText("" + count);
            }
        } else if (v == sendText) {
            // Ignores taps while a send is pending or the sheet is closing.
            if (sending) {
                return;
            }
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "ST_002");
            long count = 0;
            try {
                count = Long.valueOf(countEdit.getText().toString());
            } catch (Exception e) {
            }

            // A count over the balance, or nothing to give at all, opens the exchange prompt; a
            // count of 0 with flowers left only warns. For example, balance 5 and count 2 reaches
            // the send branch.
            if (count > UserManager.getMyUserInfo().flower) {
                showExchangeDialog();
            } else if (count == 0 && UserManager.getMyUserInfo().flower == 0) {
                showExchangeDialog();
            } else if (count == 0 && UserManager.getMyUserInfo().flower > 0) {
                ToastUtil.showShortToast("你赠送的鲜花数不能少于1朵");
            } else {
                // With no callback set, the tap does nothing and sending stays false.
                if (sendCallback != null) {
                    sending = true;
                    // With the keyboard up, only the keyboard is hidden; ResizeKeyboardListener
                    // sees it close and, because sending is true, calls dismiss.
                    if (keyboardShown) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (countEdit.getWindowToken() != null) {
                            imm.hideSoftInputFromWindow(countEdit.getWindowToken(), 0);
                        }
                    } else {
                        dismiss();
                    }
                    // The count is captured now, and the task runs 500 ms later, after the
                    // keyboard or the sheet has begun closing.
                    v.postDelayed(new SendFlowerTask(this, count), 500);
                }
            }
        }
    }

    /**
     * 鲜花不足提示对话框
     */
    final void showExchangeDialog() {
        DialogHelper.showMessageDialog(null, "鲜花数不足，你可以先去鲜花账户兑换", new String[]{"取消", "兑换"}, new ExchangeDialogCallback(this), true, true, null);
    }

    /**
     * Static, so it sets the throttle time for every instance.
     */
    public static void setLastSendTime(long lastSendTime) {
        FlowerGiftDialog.lastSendTime = lastSendTime;
    }
}

/*
 * Button handler for the low-balance prompt shown by FlowerGiftDialog. Each choice logs an
 * analytics event, and only the exchange choice opens the flower account screen.
 */
package com.iflytek.ichang.views.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.iflytek.ichang.activity.studio.FlowerAccountActivity;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class ExchangeDialogCallback implements DialogCallback {
    final FlowerGiftDialog dialog;

    ExchangeDialogCallback(FlowerGiftDialog flowerGiftDialog) {
        this.dialog = flowerGiftDialog;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object extra) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int which, Object extra) {
        // Which 1 is taken as the exchange choice. The cast below needs the gift dialog's context
        // to be an Activity.
        if (which == 1) {
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "ST_007");
            FlowerAccountActivity.start((Activity) this.dialog.context);
        } else {
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "ST_008");
        }
    }
}

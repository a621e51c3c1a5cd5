/*
 * Reacts to a tap on the account list, ignoring rows that are not ThirdPartyPlatform items. A
 * BasePlatform first gets the activity's auth listener. A bound platform then asks for unbind
 * confirmation in a centered dialog that carries the platform as its argument, while an unbound
 * platform starts binding straight away.
 */
package com.iflytek.ichang.activity.setting;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.iflytek.ichang.share.bind.BasePlatform;
import com.iflytek.ichang.share.bind.ThirdPartyPlatform;
import com.iflytek.ttk.chang.R;

final class MyAccountItemClickListener implements AdapterView.OnItemClickListener {
    final MyAccountActivity activity;

    MyAccountItemClickListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object item = adapterView.getAdapter().getItem(position);
        if (item instanceof ThirdPartyPlatform) {
            ThirdPartyPlatform thirdPartyPlatform = (ThirdPartyPlatform) item;
            if (thirdPartyPlatform instanceof BasePlatform) {
                ((BasePlatform) thirdPartyPlatform).setListener(activity.authListener);
            }
            if (thirdPartyPlatform.isBound()) {//解除绑定分享
                // The dialog is kept in currentDialog so its message view can be found and
                // centered right after.
                activity.currentDialog = activity.showDialog("解除绑定", activity.getString(R.string.msg_account_remove_binding,
                        new Object[]{thirdPartyPlatform.getName()}), new String[]{"取消", "解除绑定"}, true, thirdPartyPlatform);
                ((TextView) activity.currentDialog.findViewById(R.id.dialog_message)).setGravity(Gravity.CENTER);
            } else {//绑定分享
                thirdPartyPlatform.bind(null, null);
            }
        }
    }
}

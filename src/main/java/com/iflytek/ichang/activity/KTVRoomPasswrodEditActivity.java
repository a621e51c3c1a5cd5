/*
 * Sets a six-digit password for a room. launch passes the room id and a role, and loadData uses
 * the role to pick the title and hint. The completion button's listener calls updatePassword,
 * which shows a progress dialog and sends a kRoomUpdate request carrying the role and the MD5
 * digest of the password. The result goes to PasswordEditResultCallback.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.utils.CommonUtils;
import android.os.Bundle;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ttk.chang.R;
import android.content.Intent;

public class KTVRoomPasswrodEditActivity extends TitleBaseActivity {

    /**
     * Sends the MD5 digest of the typed password rather than the text itself. The role is passed
     * through unchanged.
     */
    static void updatePassword(KTVRoomPasswrodEditActivity activity, String role, String password) {
        activity.showMessageDialog(null, true, null);
        String token = UserManager.getInstance().getCurUser().getToken();
        int uid = UserManager.getInstance().getCurUser().getId();
        HttpRequest httpRequest = new HttpRequest("kRoomUpdate");
        httpRequest.put("token", token);
        httpRequest.put("kRoomId", activity.roomId);
        httpRequest.put("uid", uid);
        httpRequest.put("role", role);
        httpRequest.put("password", CommonUtils.md5(password));
        ApiClient.sendRequest(activity.context, httpRequest, new PasswordEditResultCallback(activity));
    }

    public static void launch(String id, String role) {
        Bundle data = new Bundle();
        data.putString("id", id);
        data.putString("role", role);
        // The "id" and "role" keys are the ones loadData reads back.
        ActivityStack.getInstance().startTopActivityWithFinish(KTVRoomPasswrodEditActivity.class, false, data, new int[] { Intent.FLAG_ACTIVITY_SINGLE_TOP });
    }

    ClearEditText passwordInput;

    /**
     * Both come from the launch extras in loadData and are sent with the update request.
     */
    String roomId;
    String role;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_kroom_pwd_edit;
    }

    @Override
    protected final void initViews() {
        passwordInput = (ClearEditText) findViewById(R.id.roomPassowrdET);
        rightButton.setText(R.string.text_complete);
        adjustRightButtonMargin();
    }

    @Override
    protected final void loadData() {
        roomId = getIntent().getExtras().getString("id");
        role = getIntent().getExtras().getString("role");
        // Only "private_role" and "protected_role" change the title and hint; any other role
        // leaves the layout defaults.
        if ("private_role".equals(role)) {
            setTitleText("设置房间密码");
            passwordInput.setHint("输入6位数字房间密码");
        } else if ("protected_role".equals(role)) {
            setTitleText("设置唱歌密码");
            passwordInput.setHint("输入6位数字唱歌密码");
        }
    }

    @Override
    protected final void bindListeners() {
        rightButton.setOnClickListener(new PasswordSubmitClickListener(this));
    }
}

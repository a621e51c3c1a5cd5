/*
 * Edits a room's access role: public, protected or private. loadData maps the role it was given
 * onto two switches, the visibility and password rows, and the isPrivate and isProtected flags.
 * The check listeners then react to switch changes, and the completion button submits. updateRole
 * sends a kRoomUpdate request with the MD5 digest of the password. The result callback receives
 * the role and the plain password.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.utils.CommonUtils;
import android.os.Bundle;
import android.view.View;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ichang.views.Switch;
import com.iflytek.ttk.chang.R;
import android.content.Intent;

public class KTVRoomRoleEditActivity extends TitleBaseActivity {

    private Switch visibilitySwitch;

    private Switch passwordSwitch;

    View passwordContainer;

    ClearEditText passwordInput;
    
    View visibilityContainer;

    String roomId;

    String role;

    /**
     * These mirror the role: public leaves both false, protected sets isProtected, and private
     * sets isPrivate.
     */
    boolean isPrivate = false;
    boolean isProtected = false;

    /**
     * Shows a progress dialog first. The server gets only the MD5 digest of the password, while
     * the callback keeps the role and the plain password.
     */
    static void updateRole(KTVRoomRoleEditActivity activity, String role, String password) {
        activity.showMessageDialog(null, true, null);
        String token = UserManager.getInstance().getCurUser().getToken();
        int uid = UserManager.getInstance().getCurUser().getId();
        HttpRequest httpRequest = new HttpRequest("kRoomUpdate");
        httpRequest.put("token", token);
        httpRequest.put("kRoomId", activity.roomId);
        httpRequest.put("uid", uid);
        httpRequest.put("role", role);
        httpRequest.put("password", CommonUtils.md5(password));
        ApiClient.sendRequest(activity.context, httpRequest, new RoleEditResultCallback(activity, role, password));
    }

    /**
     * The room editor's access row opens this for result 4; the role given is also the role the
     * edit starts from.
     */
    public static void launch(String id, String role) {
        Bundle data = new Bundle();
        data.putString("kroomId", id);
        data.putString("kroomRole", role);
        // The same value is stored twice, so "kroomRole" can change during editing while "oldRole"
        // keeps the starting role.
        data.putString("oldRole", role);
        ActivityStack.getInstance().startTopActivityForResult(KTVRoomRoleEditActivity.class, data, 4, new int[] { Intent.FLAG_ACTIVITY_SINGLE_TOP });
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_kroom_role_edit;
    }

    @Override
    protected final void initViews() {
        visibilitySwitch = (Switch) findViewById(R.id.kroomVisibility);
        passwordSwitch = (Switch) findViewById(R.id.kroomSong);
        passwordContainer = findViewById(R.id.passwordETContainer);
        passwordInput = (ClearEditText) findViewById(R.id.roomPassowrdET);
        visibilityContainer = findViewById(R.id.kroomVisibilityContainer);
    }

    @Override
    protected final void loadData() {
        setTitle(R.string.kroom_role_edit);
        rightButton.setText(R.string.text_complete);
        adjustRightButtonMargin();

        roomId = getIntent().getExtras().getString("kroomId");
        role = getIntent().getExtras().getString("kroomRole");
        oldRole = getIntent().getExtras().getString("oldRole");
        
        // Public turns both switches on and hides the password row. Protected keeps visibility on,
        // turns the password switch off and shows the password row. Private turns visibility off,
        // hides the visibility row and shows the password row. Any other role leaves the switches
        // and flags at their defaults.
        if ("public_role".equals(role)) {
        	isPrivate = false;
        	isProtected = false;
        	visibilitySwitch.setChecked(true);
        	passwordSwitch.setChecked(true);
        	passwordContainer.setVisibility(View.GONE);
        } else if ("protected_role".equals(role)) {
        	isPrivate = false;
        	isProtected = true;
        	visibilitySwitch.setChecked(true);
        	passwordSwitch.setChecked(false);
        	passwordContainer.setVisibility(View.VISIBLE);
        } else if ("private_role".equals(role))  {
        	isPrivate = true;
        	isProtected = false;
        	visibilitySwitch.setChecked(false);
        	passwordSwitch.setChecked(true);
        	visibilityContainer.setVisibility(View.GONE);
        	passwordContainer.setVisibility(View.VISIBLE);
        }
        
    }

    /**
     * The role the screen opened with, read from the "oldRole" extra in loadData.
     */
    String oldRole;
    
    @Override
    protected final void bindListeners() {
    	visibilitySwitch.setOnCheckedChangeListener(new RoleEditPrivateCheckListener(this));
    	passwordSwitch.setOnCheckedChangeListener(new RoleEditProtectedCheckListener(this));
    	rightButton.setOnClickListener(new RoleEditSubmitClickListener(this));
    }
}

/*
 * Shows a fixed page of room naming rules under its own title; there are no views to bind and no
 * listeners.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ttk.chang.R;

public class KTVRoomNameRuleActivity extends TitleBaseActivity {

    public static void launch() {
    	ActivityStack.getInstance().startTopActivity(KTVRoomNameRuleActivity.class, new int[]{});
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_kroom_name_rules;
    }

    @Override
    protected final void initViews() {
    }

    @Override
    protected final void loadData() {
        this.setTitle(R.string.create_kroom_rules);
    }

    @Override
    protected final void bindListeners() {
    }

}

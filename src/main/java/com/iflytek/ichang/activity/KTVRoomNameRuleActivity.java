package com.iflytek.ichang.activity;

public class KTVRoomNameRuleActivity extends TitleBaseActivity {

    public static void launch() {
    	// Starts with no extra flags; the empty array is passed rather than null.
    	ActivityStack.getInstance().startTopActivity(KTVRoomNameRuleActivity.class, new int[]{});
    }

    @Override
    protected final int getLayoutId() {
        return 2130903090;
    }

    @Override
    protected final void initViews() {
    }

    @Override
    protected final void loadData() {
        this.setTitle(2131230987);
    }

    @Override
    protected final void bindListeners() {
    }

}

/*
 * Click handler for the invite-friends row. It logs an analytics event, then asks a logged-out
 * user to log in, or opens InviteFriendsActivity seeded with the activity's current inviteFriends
 * list.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.view.View;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 邀请好友操作
 * 
 */
final class InviteFriendsClickListener implements View.OnClickListener {
    
    final PublishWorksActivity activity ;
    
    InviteFriendsClickListener(PublishWorksActivity activity){
        this.activity = activity ;
    }
    
    @Override
    public final void onClick(View v) {
    	MobclickAgent.onEvent(IchangApplication.getAppContext(), "JRHC_011");
        if ( !UserManager.getInstance().isLogin() ){
            UserManager.getInstance().login();
        }else {
            InviteFriendsActivity.start(activity, activity.inviteFriends);
        }
        
    }

}

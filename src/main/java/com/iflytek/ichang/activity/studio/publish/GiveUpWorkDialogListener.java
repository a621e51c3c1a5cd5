/*
 * Dialog callback for the give-up-MV prompt. Only button index 0 acts: it logs an analytics event,
 * clears the work's upload resources with a background task and finishes the activity. Other
 * buttons and cancel leave the page open.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 放弃作品发行
 * 
 */
final class GiveUpWorkDialogListener implements DialogCallback
{
    
    final PublishWorksActivity activity ;
    
    GiveUpWorkDialogListener(PublishWorksActivity activity){
        this.activity = activity ;
    }
    
    @Override
    public void onButtonClicked(Dialog dialog, int buttonIndex, Object data) {
        if ( buttonIndex == 0 ){
        	MobclickAgent.onEvent(IchangApplication.getAppContext(), "L0014");
            new ClearWorksResourcesTask(activity).execute(activity.works);
            activity.finish();
        }
    }

    @Override
    public void onCancelDialog(Dialog dialog, Object data) {
        
    }

}

/*
 * Click handler for the work description field that logs a Umeng analytics event and then toggles
 * the soft keyboard for the activity's description edit box.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.view.View;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 作品说明栏目 单击事件
 * 
 */
final class DescriptionClickListener implements View.OnClickListener {
    
    final PublishWorksActivity activity ;
    
    DescriptionClickListener(PublishWorksActivity activity){
        this.activity = activity ;
    }
    
    @Override
    public final void onClick(View v) {
    	MobclickAgent.onEvent(IchangApplication.getAppContext(), "LZ027");
        CommonUtils.toggleSoftInput(activity.context,activity.descriptionEdit,true);
        
    }

}

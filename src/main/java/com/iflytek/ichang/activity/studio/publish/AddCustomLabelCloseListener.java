/*
 * Click handler that simply finishes the AddCustomLabelActivity it holds, closing the label input
 * screen on any click.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.view.View;

/**
 * 关闭标签输入界面
 * 
 */
final class AddCustomLabelCloseListener implements View.OnClickListener
{
    
    final AddCustomLabelActivity activity ;
    
    AddCustomLabelCloseListener(AddCustomLabelActivity activity){
        this.activity = activity ;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();        
    }

}

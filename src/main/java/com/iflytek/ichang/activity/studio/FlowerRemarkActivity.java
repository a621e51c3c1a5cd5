/*
 * A static screen titled "鲜花使用说明" that shows the activity_flower_remark layout; it looks up no
 * views and binds no listeners, so the layout supplies all of its content.
 */
package com.iflytek.ichang.activity.studio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ttk.chang.R;

public class FlowerRemarkActivity extends TitleBaseActivity {

    public static void start(Context context){
		context.startActivity(new Intent(context, FlowerRemarkActivity.class));
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
    }

	@Override
    protected final int getLayoutId() {
		return R.layout.activity_flower_remark;
	}

	@Override
    protected final void initViews() {
	}
	
	@Override
    protected final void loadData() {
		setTitleText("鲜花使用说明");
	}
	
	@Override
    protected final void bindListeners() {
	}
}

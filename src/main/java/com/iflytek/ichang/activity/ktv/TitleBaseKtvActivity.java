/*
 * Base for KTV screens. It handles the title back button through TitleBackClickListener and ties
 * the remote dialog manager to the lifecycle: started on resume, stopped on pause, and its dialog
 * dismissed on destroy.
 */
package com.iflytek.ichang.activity.ktv;

import android.view.View;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ktv.connectdialog.RemoteDialogManager;

/**
 * K歌 Activity 基类，提供返回按钮的点击处理
 */
public abstract class TitleBaseKtvActivity extends TitleBaseActivity
{
	@Override
	protected int getLayoutId()
	{
		// 无layout 由子类继承实现自己的View
		return 0;
	}

	/**
	 * Final, so subclasses cannot replace the back button behaviour.
	 */
	@Override
	protected final View.OnClickListener createBackClickListener()
	{
		return new TitleBackClickListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		RemoteDialogManager.getInstance().start(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		RemoteDialogManager.getInstance().stop();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		RemoteDialogManager.getInstance().dismissDialog();
	}
}

/*
 * Shows one of two fragments in fl_content, depending on the "is_phone_bind" extra: 0 shows
 * RingtoneCheckFragment with the logged-in user's phone, and any other value or a missing extra
 * shows RingtoneSettingFragment. Both fragments get the work's name, its length in ms and the
 * phone before the transaction is committed. The two start methods let those fragments open
 * RingtoneEditActivity for the same work, with or without a phone number.
 */
package com.iflytek.ichang.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.service.PlayBroadcaster;
import com.iflytek.ttk.chang.R;

/**
 * 铃音MP3设置页面
 * 
 */
@SuppressLint("ValidFragment")
public class RingtoneSettingActivity extends TitleBaseActivity
{
	protected WorksInfo worksInfo;
	private FragmentManager fragmentManager;
	private RingtoneSettingFragment editFragment;
	private RingtoneCheckFragment bindFragment;
	private String title;// 作品名
	private String phone;
	private boolean isPhoneBound = false;
	/**
	 * Work length in ms; -1 until loadData reads the work's seconds.
	 */
	int durationMs = -1;
	
	public static void start(Context context, WorksInfo worksInfo, int isBind)
	{
		Intent intent = new Intent(context, RingtoneSettingActivity.class);
		intent.putExtra("works_info", worksInfo);
		intent.putExtra("is_phone_bind", isBind);
		context.startActivity(intent);
	}
	
	@Override
	protected final int getLayoutId() 
	{
		return R.layout.activity_ringtone_setting;
	}
	
	@Override
	protected final void initViews() 
	{
	}
	
	@Override
	protected final void loadData()
	{
		// 停止播放
		PlayBroadcaster.sendStopBroadcast(context);
		setTitle(R.string.setting_ringtone_title);
		fragmentManager = getSupportFragmentManager();
		
		Intent intent = getIntent();
		worksInfo = (WorksInfo) intent.getSerializableExtra("works_info");
		title = worksInfo.name;
		durationMs = worksInfo.seconds * 1000;
		
		// A missing extra gives -1, which takes the edit-fragment path.
		int isBind = intent.getIntExtra("is_phone_bind", -1);
		if(isBind == 0)
		{
			isPhoneBound = true;
			// Only this branch sets phone, so on the edit path the fragment gets a null phone.
			phone = UserManager.getMyUserInfo().getPhone();//获取用户手机
			showBindFragment();
		}
		else 
		{
			isPhoneBound = false;
			showEditFragment();
		}
	}
	
	@Override
	protected final void bindListeners() 
	{
		
	}
	
	/**
	 * 设置编辑铃音Fragment的内容
	 */
	final void showEditFragment()
	{
		// Skips the transaction when the activity is already finishing.
		if(!isFinishing())
		{
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if(editFragment == null)
			{
				// The same fragment instance is kept and reused on later calls.
				editFragment = new RingtoneSettingFragment(this);
			}
			// Arguments are set before commit, so the fragment has them once it is attached.
			editFragment.setExtraArgs(title, durationMs, phone);//作品名和铃音时间
			transaction.replace(R.id.fl_content, editFragment);
			transaction.show(editFragment);
			transaction.attach(editFragment);
			// commitAllowingStateLoss does not throw if the state was already saved, but this
			// change can be lost if the activity is restored.
			transaction.commitAllowingStateLoss();
		}
		
	}
	
	/**
	 * 设置验证码Fragment的内容
	 */
	protected final void showBindFragment()
	{
		if(!isFinishing())
		{
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if(bindFragment == null)
			{
				bindFragment = new RingtoneCheckFragment(this);
			}
			bindFragment.setExtraArgs(title, durationMs, phone);
			transaction.replace(R.id.fl_content, bindFragment);
			transaction.show(bindFragment);
			transaction.attach(bindFragment);
			transaction.commitAllowingStateLoss();
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Finishes the activity outright instead of popping any fragment back stack.
		finish();
	}

	protected void startRingtoneEdit() 
	{
		// Reuses the work passed to this activity, so the edit screen gets no phone.
		RingtoneEditActivity.start(context, worksInfo);
	}
	
	protected void startRingtoneEditWithPhone(String phone) 
	{
		RingtoneEditActivity.startWithPhone(context, worksInfo, phone);
	}
}

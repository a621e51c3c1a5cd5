/*
 * Dialog that finds TV channels and connects to one, acting as the RemoteController callback while
 * attached to a window. Its layout has idle, search, timeout and connecting views, and showState
 * with 1 to 4 makes exactly one of them visible. Showing the dialog or a found-channel callback
 * runs refreshChannelList, which in the search view either lists channels or arms a 5-second
 * timeout, and then schedules the auto-connect check. A successful match dismisses the dialog, and
 * dismiss removes both pending tasks from the main handler.
 */
package com.iflytek.ichang.views.dialog.tvconnect;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.utils.MainHandler;
import com.iflytek.ktv.alljoyn.IRemoteCallBack;
import com.iflytek.ktv.alljoyn.RemoteController;

/**
 * tv连接Dialog<br>
 *
 */
public final class TvConnectDialog extends Dialog implements IRemoteCallBack {

	/** 空闲视图 **/
	private View					idleView;
	/** 搜索视图 */
	private View					searchView;
	/** 链接超时视图 */
	private View					timeoutView;
	/** 链接中视图 */
	private View					connectingView;

	/** 频道列表 */
	private ListView				channelList;
	/** 进度 */
	ProgressBar						progressBar;

	/** 链接频道列表适配器 */
	ChannelAdapter					channelAdapter;
	/** 重建按钮 */
	private Button					retryButton;
	/** 返回主页按钮 */
	private Button					homeButton;
	/** 重建按钮2 */
	private Button					retryAltButton;
	/** 返回主页按钮2 */
	private Button					homeAltButton;
	/** 状态文字显示 */
	private TextView				statusText;
	/** 状态drawable显示 */
	private ImageView				statusImage;

	/** 连接超时处理 */
	private Runnable				timeoutTask	= new TimeoutRunnable(this);
	/** 自动链接 */
	Runnable						autoConnectTask	= new AutoConnectRunnable(this);

	/**
	 * Activity passed to the constructor; it is the adapter's context, and the cancel and home
	 * listeners use it to decide where to go.
	 */
	Activity						ownerActivity;

	public TvConnectDialog(final Activity context) {
		super(context, R.style.remote_make_ball_remote_revise_dialog);
		this.ownerActivity = context;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.tvconnect_dialog);

		this.idleView = this.findViewById(R.id.layout_idle);
		this.searchView = this.findViewById(R.id.layout_search);
		this.timeoutView = this.findViewById(R.id.layout_timeout);
		this.connectingView = this.findViewById(R.id.layout_connecting);

		this.channelList = (ListView) this.findViewById(R.id.list_channel);
		this.progressBar = (ProgressBar) this.findViewById(R.id.progress);

		channelAdapter = new ChannelAdapter(this, ownerActivity);
		this.channelList.setAdapter(channelAdapter);

		this.retryButton = (Button) this.findViewById(R.id.btn_retry);
		this.homeButton = (Button) this.findViewById(R.id.btn_t_home);
		this.retryAltButton = (Button) this.findViewById(R.id.btn_retry_alt);
		this.homeAltButton = (Button) this.findViewById(R.id.btn_home_alt);

		this.statusText = (TextView) this.findViewById(R.id.text_status);
		this.statusImage = (ImageView) this.findViewById(R.id.image_status);

		// Outside touches are ignored; other cancels go to DialogCancelListener, which leaves this
		// screen.
		this.setCanceledOnTouchOutside(false);
		this.setOnCancelListener(new DialogCancelListener(this));

		RebuildClickListener rebuildEventListener = new RebuildClickListener(this);
		this.retryButton.setOnClickListener(rebuildEventListener);
		this.retryAltButton.setOnClickListener(rebuildEventListener);

		HomeClickListener homeClickListener = new HomeClickListener(this);
		this.homeButton.setOnClickListener(homeClickListener);
		this.homeAltButton.setOnClickListener(homeClickListener);

		RemoteController.getInstance().setRemoteCallBack(this);
	}

	@Override
	public final void show() {

		// Returns early when the dialog is already showing or the owner activity is finishing, so
		// the list is not refreshed twice and no dialog is shown over a closing activity.
		if (this.isShowing() || (ownerActivity instanceof Activity && ownerActivity.isFinishing())) {
			return;
		}
		// 显示dialog
		super.show();
		// 刷新
		refreshChannelList();
	}

	@Override
	public final void dismiss() {

		super.dismiss();
		// Pending timeout and auto-connect tasks are removed so neither runs against a dismissed
		// dialog.
		MainHandler.removeFromMain(timeoutTask);
		MainHandler.removeFromMain(autoConnectTask);
	}

	/**
	 * 显示对应状态
	 *
	 * @param state 1空闲, 2搜索, 3超时, 4连接中
	 */
	final void showState(final int state) {

		// Every state change cancels a pending timeout, so a late timeout cannot override a state
		// set afterwards; refreshChannelList may arm it again.
		MainHandler.removeFromMain(timeoutTask);
		switch (state) {
			case 1: {
				this.idleView.setVisibility(View.VISIBLE);
				this.searchView.setVisibility(View.GONE);
				this.timeoutView.setVisibility(View.GONE);
				this.connectingView.setVisibility(View.GONE);
			}
				break;
			case 2: {
				this.idleView.setVisibility(View.GONE);
				this.searchView.setVisibility(View.VISIBLE);
				this.timeoutView.setVisibility(View.GONE);
				this.connectingView.setVisibility(View.GONE);

				// Entering search reloads the adapter and refreshes, which either arms the timeout
				// or shows the list.
				onFindChannel();
			}
				break;
			case 3: {
				this.idleView.setVisibility(View.GONE);
				this.searchView.setVisibility(View.GONE);
				this.timeoutView.setVisibility(View.VISIBLE);
				this.connectingView.setVisibility(View.GONE);
			}
				break;
			case 4: {
				this.idleView.setVisibility(View.GONE);
				this.searchView.setVisibility(View.GONE);
				this.timeoutView.setVisibility(View.GONE);
				this.connectingView.setVisibility(View.VISIBLE);
			}
				break;
		}
	}

	/**
	 *
	 * 连接tv成功<br>
	 *
	 * @return void
	 */
	@Override
	public final void onSuccessMatchSettop() {

		if (this.isShowing()) {
			this.dismiss();
		}
	}

	/**
	 *
	 * 获得频道后刷新<br>
	 *
	 * @return void
	 */
	@Override
	public final void onFindChannel() {

		channelAdapter.notifyDataSetChanged();
		refreshChannelList();
	}

	/**
	 *
	 * 连接tv错误<br>
	 *
	 * @return void
	 */
	@Override
	public final void onConnectChannelError() {

		showState(2);
		channelAdapter.notifyDataSetChanged();
	}

	/**
	 *
	 * 修改连接回调<br>
	 *
	 * @return void
	 */
	@Override
	public final void onAttachedToWindow() {

		RemoteController.getInstance().setRemoteCallBack(this);
		super.onAttachedToWindow();
	}

	/**
	 *
	 * 重置连接回调<br>
	 *
	 * @return void
	 */
	@Override
	public final void onDetachedFromWindow() {

		// Cleared on detach so RemoteController stops calling this dialog once its window is gone.
		RemoteController.getInstance().setRemoteCallBack(null);
		super.onDetachedFromWindow();
	}

	/**
	 *
	 * 刷新频道列表<br>
	 *
	 * @return void
	 */
	private void refreshChannelList() {

		// A refresh while connecting falls back to search; showState(2) calls onFindChannel, which
		// refreshes again from the search view. That nested call does not recurse further because
		// the connecting view is already hidden.
		if (connectingView.getVisibility() == View.VISIBLE) {
			showState(2);
		}
		// Only when the search view is not gone does the refresh show the list or arm the timeout.
		if (searchView.getVisibility() != View.GONE) {
			int count = channelAdapter.getCount();
			// Example: with two channels found, the timeout is cancelled and the list is shown.
			// With none, the spinner, home button and search-again text are shown, and the timeout
			// fires after 5000 ms unless a later refresh or state change cancels it.
			if (count > 0) {
				MainHandler.removeFromMain(timeoutTask);

				this.progressBar.setVisibility(View.GONE);
				this.statusImage.setVisibility(View.GONE);
				this.homeButton.setVisibility(View.GONE);
				this.statusText.setText(R.string.remote_make_ball_searchTv_loading);
				this.channelList.setVisibility(View.VISIBLE);
			} else {
				/** 连接超时处理 */
				MainHandler.postToMainDelayed(5000L, timeoutTask);

				this.progressBar.setVisibility(View.VISIBLE);
				this.statusImage.setVisibility(View.GONE);
				this.homeButton.setVisibility(View.VISIBLE);
				this.statusText.setText(R.string.remote_make_ball_searchTv_again);
				this.channelList.setVisibility(View.GONE);
			}
			/** 自动链接 */
			MainHandler.removeFromMain(autoConnectTask);
			MainHandler.postToMainDelayed(300L, autoConnectTask);
		}
	}

	/** 频道item的显示标题：设备类型加频道名前三位 */
	public static String getChannelTitle(String channelId) {

		// Example: "abcdef-tmall" gets the first label followed by "abc"; an id of three
		// characters or fewer is appended whole.
		String channel = channelId.endsWith("-tmall") ? "天猫魔盒" : "智能设备(机顶盒|电视)";
		return channel + (channelId.length() > 3 ? channelId.substring(0, 3) : channelId);
	}
}

/*
 * A dialog base that opens full-width at the bottom of the screen. onCreateView inflates a fixed
 * layout once, then runs initViews, initData and initListeners in that order. Later calls detach
 * the cached view from its old parent and return it, so the hooks run once per instance.
 * onCreateDialog builds the window itself, with a transparent background, an animation style and
 * cancel-on-outside-touch.
 */
package com.iflytek.ichang.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import com.iflytek.ttk.chang.R;

public abstract class BaseDialogFragment extends DialogFragment
{
	protected Context context;
	private LayoutInflater inflater;
	private View contentView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	/**
	 * getActivity returns null once the fragment is detached, so this falls back to the context
	 * stored in onAttach.
	 */
	public final FragmentActivity getHostActivity()
	{
		FragmentActivity host = getActivity();
		if (host == null) host = (FragmentActivity) this.context;
		return host;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		// Returns null when there is no cached view and no activity.
		if (this.contentView == null && getActivity() != null) {
			this.contentView = this.inflater.inflate(
					R.layout.fragment_kroom_chat_board, container,
					false);
			setStyle(STYLE_NO_TITLE, 0);

			initViews();
			initData();
			initListeners();
		}
		else if (this.contentView != null) {
			// Reusing the view requires removing it from its previous parent first; Android
			// rejects adding a child that already has a parent.
			ViewGroup vg = (ViewGroup) this.contentView.getParent();
			if (vg != null) {
				vg.removeView(this.contentView);
			}
		}
		return this.contentView;
	}


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog;
		dialog = new Dialog(context, R.style.DialogNoTitleStyleTranslucentBg2);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fragment_kroom_chat_board); // 设置布局
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Setting the width to the screen width, gravity to BOTTOM and zero offsets pins the
		// dialog to the bottom edge.
		lp.width = context.getResources().getDisplayMetrics().widthPixels; // 设置宽度
		lp.gravity = Gravity.BOTTOM;
		lp.x = 0;
		lp.y = 0;

		window.setAttributes(lp);
		window.setBackgroundDrawable(new ColorDrawable(0x00000000));
		window.setWindowAnimations(R.style.AnimationStyleDialogPopwindow_frombottom); // 添加动画
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * Returns null before the view is inflated. The cast is unchecked, so a wrong type fails at
	 * the caller's assignment.
	 */
	public final <T>T findView(int id)
	{
		return contentView != null ? (T) contentView.findViewById(id) : null;
	}

	protected abstract void initViews();

	protected abstract void initData();

	protected abstract void initListeners();
}

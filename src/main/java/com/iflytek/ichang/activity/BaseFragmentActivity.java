/*
 * onCreate pushes the page onto ActivityStack, restores any saved state, inflates getLayoutId(),
 * and then runs initViews, loadData and bindListeners in that order; onDestroy undoes the push.
 * The page acts as its own DialogCallback, and the dialog field tracks at most one dialog, because
 * every show method dismisses the previous one first. dispatchTouchEvent hides the soft keyboard
 * when a press lands outside the focused EditText and outside every registered ignored view. The
 * bitmap cache, keyed by resource id, is cleared on destroy.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.iflytek.ichang.utils.BitmapUtils;
import com.iflytek.ichang.views.dialog.DialogCallback;
import com.iflytek.ichang.views.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类: 入栈出栈, 布局加载后依次调用 initViews, loadData, bindListeners, 以及统一的对话框.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements DialogCallback {

	public Context context;

	// showMessageDialog 显示中的对话框
	protected Dialog dialog;

	// 点击这些控件时不收起软键盘
	private final List<View> ignoredViews = new ArrayList<View>();

	// 按资源 id 缓存的图片, 页面销毁时清空
	private final SparseArray<Bitmap> bitmapCache = new SparseArray<Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		ActivityStack.getInstance().pushActivity(this);
		// restoreState runs before the layout is set, so it can only fill fields, because the
		// views do not exist yet.
		if (savedInstanceState != null) {
			restoreState(savedInstanceState);
		}
		setContentView(getLayoutId());
		// Subclasses can rely on this order: the views exist in loadData, and listeners are bound
		// only after the initial data is set.
		initViews();
		loadData();
		bindListeners();
	}

	protected abstract int getLayoutId();

	protected abstract void initViews();

	protected abstract void loadData();

	protected abstract void bindListeners();

	protected void restoreState(Bundle savedInstanceState) {
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the page leaves the stack and its window goes away.
		dismissDialog();
		bitmapCache.clear();
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@SuppressWarnings("unchecked")
	public <T> T findView(int viewId) {
		// The cast is unchecked, so a wrong T fails with ClassCastException where the result is
		// assigned.
		return (T) findViewById(viewId);
	}

	/**
	 * 把图片资源解码后显示在控件上：ImageView 设为图片，其他控件设为背景
	 */
	public void loadBitmapIntoView(View view, int resId) {
		Bitmap bitmap = BitmapUtils.decodeResource(this, resId);
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else if (view != null) {
			view.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
		}
	}

	public final Bitmap getCachedBitmap(int resId) {
		return bitmapCache.get(resId);
	}

	public final void putCachedBitmap(int resId, Bitmap bitmap) {
		bitmapCache.put(resId, bitmap);
	}

	public void loadBitmapIntoViewById(int viewId, int resId) {
		loadBitmapIntoView(findViewById(viewId), resId);
	}

	/**
	 * 显示文本对话框, 取消时回调本页面的 onCancelDialog
	 */
	public Dialog showMessageDialog(String message, boolean cancelable, Object entity) {
		dismissDialog();
		this.dialog = DialogHelper.showTextDialog(message, this, cancelable, entity);
		return this.dialog;
	}

	public Dialog showLoadingDialog(boolean cancelable) {
		return showMessageDialog(null, cancelable, null);
	}

	/**
	 * 显示带标题和按钮的对话框, 按钮点击和取消回调本页面的 onButtonClicked / onCancelDialog
	 */
	public Dialog showDialog(String title, String message, String[] buttons, boolean cancelable, Object entity) {
		dismissDialog();
		this.dialog = DialogHelper.showMessageDialog(title, message, buttons, this, cancelable, true, entity);
		return this.dialog;
	}

	public boolean isDialogShowing() {
		return this.dialog != null && this.dialog.isShowing();
	}

	public void dismissDialog() {
		if (this.dialog != null && this.dialog.isShowing()) {
			// Dismiss failures are ignored and the field is cleared in every case, so the next
			// show starts fresh.
			try {
				this.dialog.dismiss();
			} catch (Exception e) {
			}
		}
		this.dialog = null;
	}

	@Override
	public void onButtonClicked(Dialog dialog, int button, Object extra) {
	}

	@Override
	public void onCancelDialog(Dialog dialog, Object extra) {
	}

	/**
	 * 全屏时隐藏状态栏
	 */
	public final void setFullscreen(boolean fullscreen) {
		if (fullscreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public final void addIgnoredView(View view) {
		// Null and duplicate views are ignored.
		if (view != null && !this.ignoredViews.contains(view)) {
			this.ignoredViews.add(view);
		}
	}

	/**
	 * 点击输入框和忽略控件以外的区域时收起软键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a press starts the check; moves and releases pass straight through.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View focus = getCurrentFocus();
			if (focus instanceof EditText && !isTouchInside(focus, ev) && !isTouchInIgnoredView(ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
				}
			}
		}
		// The event is always dispatched, so hiding the keyboard never consumes the touch.
		return super.dispatchTouchEvent(ev);
	}

	private boolean isTouchInIgnoredView(MotionEvent ev) {
		for (View view : this.ignoredViews) {
			// Ignored views that are hidden or gone do not stop the keyboard from hiding.
			if (view.getVisibility() == View.VISIBLE && isTouchInside(view, ev)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isTouchInside(View view, MotionEvent ev) {
		Rect rect = new Rect();
		// A view with no visible part on screen never counts as touched.
		if (!view.getGlobalVisibleRect(rect)) {
			return false;
		}
		// Raw coordinates are screen-based, which matches the global visible rect.
		return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
	}
}

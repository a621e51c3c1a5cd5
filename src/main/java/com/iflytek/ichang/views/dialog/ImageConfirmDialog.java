/*
 * Near full-screen tip dialog showing a guide image with one confirm button. The bitmap is decoded
 * only in showWithImage and recycled by the dismiss listener, so each show decodes it again. The
 * confirm button dismisses first and then calls the listener set through setConfirmListener. On
 * devices found to have a smart bar, the button's bottom margin is raised to 80 dp.
 */
package com.iflytek.ichang.views.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.ScreenMetrics;

import java.lang.reflect.Method;

/**
 * 类描述：只显示图片，带一个确认按钮的对话框
 *
 */
public final class ImageConfirmDialog extends TrackedDialog {
	private ImageView imageView;
	private Button confirmButton;
	/**
	 * Held between showWithImage and dismiss; the dismiss listener recycles it and sets it back to
	 * null.
	 */
	Bitmap backgroundBitmap;
	View.OnClickListener confirmListener;

	/**
	 * 展示有图片的对话框
	 */
	public final void showWithImage() {
		// If decoding returns null the dialog still shows, just without an image.
		backgroundBitmap = CommonUtils.decodeResourceBitmap(getContext(), R.drawable.crop_guide_pic);
		if (null != backgroundBitmap) {
			imageView.setImageBitmap(backgroundBitmap);
		}
		// show() itself is not overridden, so calling it directly shows the dialog without
		// decoding an image.
		super.show();
	}

	/**
	 * 设置确认按钮的响应方法
	 */
	public final void setConfirmListener(View.OnClickListener listener) {
		confirmListener = listener;
	}

	public ImageConfirmDialog(Context context) {
		super(context, R.style.myDialog);
		setContentView(R.layout.make_mv_page_tip);

		imageView = (ImageView) findViewById(R.id.dlg_imageview);
		confirmButton = (Button) findViewById(R.id.dlg_btn_i_know);

		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		setOnDismissListener(new ImageDismissListener(this));

		if (hasSmartBar()) {
			// The cast assumes the button's parent in this layout is a FrameLayout.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) confirmButton.getLayoutParams();
			params.bottomMargin = CommonUtils.dpToPxApp(80);
			confirmButton.setLayoutParams(params);
		}

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ScreenMetrics.getInstance(getContext()).getScreenWidth();
		// Height is the screen height minus the top activity's status bar, so the window fills the
		// area below the status bar.
		lp.height = ScreenMetrics.getInstance(getContext()).getScreenHeight() -
				ScreenMetrics.getInstance(getContext()).getStatusBarHeight(ActivityStack.getInstance().peekTopActivity());
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);
	}

	private static boolean hasSmartBar() {
		// Any exception from the lookup or the invocation is swallowed, and the device-name check
		// below decides instead.
		try {
			// 反射调用Build.hasSmartBar()
			Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
			return ((Boolean) method.invoke(null)).booleanValue();
		} catch (Exception e) {
		}

		// 反射不到Build.hasSmartBar()，则用Build.DEVICE判断
		if (Build.DEVICE.equals("mx2")) {
			// Only the device name mx2 counts as having a smart bar; every other name, mx and m9
			// included, gives false.
			return true;
		} else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
			return false;
		}

		return false;
	}
}

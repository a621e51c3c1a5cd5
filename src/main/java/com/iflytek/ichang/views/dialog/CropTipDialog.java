/*
 * Shows a tip dialog for image cropping; tapping its one button records a per-ratio flag in
 * preferences and dismisses the dialog.
 */
package com.iflytek.ichang.views.dialog;

import android.content.Context;
import android.view.View;

import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

/**
 * 类描述：选图裁剪的操作提示，点"知道了"后记住已看过，同一比例不再提示
 */
public final class CropTipDialog extends TrackedDialog implements View.OnClickListener {
	private final boolean wide;

	public CropTipDialog(Context context, boolean wide) {
		super(context, R.style.guideDialog);
		this.wide = wide;
		setContentView(R.layout.dialog_corp_img_tip_layout);
		findViewById(R.id.dlg_btn_i_know).setOnClickListener(this);
	}

	/**
	 * Appending the boolean yields two keys, corp_image_tip_flagtrue and corp_image_tip_flagfalse,
	 * so the wide tip and the normal tip are tracked separately.
	 */
	@Override
	public final void onClick(View v) {
		// The key matches the one SelectPhotoActivity checks before showing the tip.
		PreferenceHelper.getInstance(IchangApplication.getAppContext()).putBoolean("corp_image_tip_flag" + wide, true);
		dismiss();
	}
}

/*
 * Holds a Context and builds a new CropTipDialog on every create call; it never shows or caches
 * the dialog.
 */
package com.iflytek.ichang.views.dialog;

import android.content.Context;

/**
 * 类描述：创建裁剪提示对话框，wide 表示16:9的宽图裁剪
 */
public final class CropTipDialogBuilder {
	private final Context context;

	public CropTipDialogBuilder(Context context) {
		this.context = context;
	}

	public final CropTipDialog create(boolean wide) {
		return new CropTipDialog(context, wide);
	}
}

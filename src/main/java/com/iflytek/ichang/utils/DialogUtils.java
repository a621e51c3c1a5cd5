/*
 * Builds and shows popup dialogs attached to the activity on top of ActivityStack: bottom or
 * centered text lists, a bottom grid, and a coin-exchange prompt. Every list entry point ends in
 * showSelectableListDialog, which fills a ListView from the item strings and wires the title and
 * rows to listeners that call ItemClickCallback and then dismiss. Each method inflates its layout
 * from the application context, sets the window width, gravity and animation and the outside-touch
 * cancel, shows the dialog, and returns it so callers can dismiss it themselves.
 */
package com.iflytek.ichang.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.adapter.ListBackedAdapter;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.adapter.simple.RowBuilder;
import com.iflytek.ichang.adapter.simple.ViewProvider;
import com.iflytek.ichang.listitem.TitleItem;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框工具类
 */
public final class DialogUtils {

	/**
	 * 底部显示的列表对话框, 标题取自固定的字符串资源
	 * 
	 * @param items
	 *            item内容的字符串资源id
	 * @param callback
	 *            点击回调
	 * @param data
	 *            回调时传回的数据
	 */
	public static Dialog showStringIdsDialog(int[] items, ItemClickCallback callback, Object data) {
		// Ids are resolved through the top activity's application context, so each entry of items
		// must be a valid string resource id or getString throws.
		Context context = ActivityStack.getInstance().peekTopActivity().getApplicationContext();
		String[] strArray = new String[items.length];
		for(int i = 0; i < items.length; i++){
			strArray[i] = context.getResources().getString(items[i]);
		}
		// The title is always R.string.default_negative_text, and tapping it reports position -1
		// with data.
		String title = context.getResources().getString(R.string.default_negative_text);
		return showListDialogInternal(strArray, title, null, null, 
				R.style.AnimationStyleDialogPopwindow_frombottom, Gravity.BOTTOM, callback, data);
	}

	/**
	 * 底部显示的列表对话框
	 * 
	 * @param items
	 *            item具体内容
	 * @param title
	 *            标题
	 * @param callback
	 *            点击回调
	 * @param data
	 *            回调时传回的数据
	 */
	public static Dialog showListDialog(String[] items, String title, ItemClickCallback callback, Object data) {
		// Passes null colors and icons, so no row gets a text color or an icon from here.
		return showStyledListDialog(items, title, null, null, callback, data);
	}

	/**
	 * 底部显示
	 * @param items
	 * @param title
	 * @param bgColor
	 * @param bgIcons
	 * @param callback
	 * @param data
	 * @return
	 */
	public static Dialog showStyledListDialog(String[] items, String title, int[] bgColor, int[] bgIcons,
			ItemClickCallback callback, Object data) {
		// Shows from the bottom with the slide-from-bottom animation style, and no row is
		// preselected.
		return showListDialogInternal(items, title, bgColor, bgIcons, R.style.AnimationStyleDialogPopwindow_frombottom, Gravity.BOTTOM,
				callback, data);
	}

	/**
	 * 居中显示
	 * @param items
	 * @param title
	 * @param callback
	 * @return
	 */
	public static Dialog showCenteredListDialog(String[] items, String title, ItemClickCallback callback) {
		// Centered, with 0 passed on to setWindowAnimations and null data for every callback.
		return showListDialogInternal(items, title, null, null, 0, Gravity.CENTER, callback, null);
	}

	/**
	 * 显示方格对话框
	 * @param items 
	 * @param title
	 * @param callback
	 * @return
	 */
	public static Dialog showGridDialog(String[] items, String title, ItemClickCallback callback) {
		// 获取Dialog布局
		View dialogView = LayoutInflater.from(IchangApplication.getInstance()).inflate(
				R.layout.popwindow_letter_select_bottom_layout, null);
		// The dialog belongs to the top activity, while its view was inflated from the application
		// context.
		Dialog dialog = new Dialog(ActivityStack.getInstance().peekTopActivity(), R.style.DialogPopwindowStyle);

		GridView gridView = (GridView) dialogView.findViewById(R.id.gridDialogItemGv);
		// 控制title显示隐藏
		TextView dialogTitleTv = (TextView) dialogView.findViewById(R.id.dialogTitle);
		if (StringUtils.isNotBlank(title)) {
			dialogTitleTv.setVisibility(View.VISIBLE);
			dialogTitleTv.setText(title);
			// Title taps report position -1 with null data, because DialogTitleClickListener
			// carries no data.
			DialogTitleClickListener dtCL = 
					new DialogTitleClickListener(
					callback, dialog);
			dialogTitleTv.setOnClickListener(dtCL);
		} else {
			dialogTitleTv.setVisibility(View.GONE);
		}
		// 生成items列表并放入GridView中
		List<Object> itemModels = new ArrayList<Object>();
		// Each string becomes one grid cell; empty strings are kept here, unlike in the list
		// dialog.
		for (int i = 0; i < items.length; i++) {
			String string = items[i];
			itemModels.add(string);
		}
		//使用MultiTypeAdapter添加到GridView里
		MultiTypeAdapter adapter = new MultiTypeAdapter(ActivityStack.getInstance().peekTopActivity(), itemModels);
		// TitleItem is the only type registered, and every model passed in is a String.
		adapter.registerType(TitleItem.class);
		gridView.setAdapter(adapter);
		// 给GridView添加点击监听器
        final DialogItemClickListener dICL =
				new DialogItemClickListener(callback, dialog);
		// Grid clicks pass the raw grid position and null data to the callback.
		gridView.setOnItemClickListener(dICL);
		// 一些设置
		dialog.setContentView(dialogView);
		Window dWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dWindow.getAttributes();
		// Full screen width at the bottom, whereas the list dialog is narrowed by 20 dp.
		lp.width = ScreenMetrics.getInstance(IchangApplication.getInstance()).getScreenWidth();
		lp.gravity = Gravity.BOTTOM;
		lp.x = 0;
		lp.y = 0;
		dWindow.setAttributes(lp);
		dWindow.setWindowAnimations(R.style.AnimationStyleDialogPopwindow_frombottom);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		return dialog;
	}

	/**
	 * 列表对话框
	 * 
	 * @param items
	 *            item具体内容
	 * @param title
	 *            标题
	 * @param bgColors
	 *            item文字颜色
	 * @param bgIcons
	 *            item图标(Drawable id)
	 * @param animationId
	 *            Dialog动画(style id)
	 * @param gravity
	 *            Dialog位置
	 * @param callback
	 *            点击回调
	 * @param data 
	 *            回调时传回的数据
	 */
	private static Dialog showListDialogInternal(String[] items, String title, int[] bgColors, int[] bgIcons,
			int animationId, int gravity, ItemClickCallback callback, Object data) {
		// Passes -1 for both selectPos and selectColor, so no item matches the selection test and
		// no row is recolored.
		return showSelectableListDialog(items, title, bgColors, bgIcons, animationId, gravity, callback, data, -1, -1);
	}
	/**
	 * 列表对话框
	 * 
	 * @param items
	 *            item具体内容
	 * @param title
	 *            标题
	 * @param textColors
	 *            item文字颜色
	 * @param bgIcons
	 *            item图标(Drawable id)
	 * @param animationId
	 *            Dialog动画(style id)
	 * @param gravity
	 *            Dialog位置
	 * @param callback
	 *            点击回调
	 * @param data 
	 *            回调时传回的数据
	 * @param selectPos
	 *            选中的位置, -1表示无
	 * @param selectColor
	 *            选中项的文字颜色, -1表示不设置
	 */
	public static Dialog showSelectableListDialog(String[] items, String title, int[] textColors, int[] bgIcons,
			int animationId, int gravity, ItemClickCallback callback, Object data, int selectPos, int selectColor) {
		// 获取Dialog布局
		View dialogView = LayoutInflater.from(IchangApplication.getInstance()).inflate(
				R.layout.popwindow_common_bottom_up_layout, null);
		Dialog dialog = new Dialog(ActivityStack.getInstance().peekTopActivity(), R.style.DialogPopwindowStyle);

		ListView dialogLv = (ListView) dialogView.findViewById(R.id.dialog_lv_list);
		// 控制title显示隐藏
		TextView dialogTitleTv = (TextView) dialogView.findViewById(R.id.dialogTitle);
		if (StringUtils.isNotBlank(title)) {
			dialogTitleTv.setVisibility(View.VISIBLE);
			dialogTitleTv.setText(title);
			// This title listener carries the data, so a title tap reports position -1 together
			// with the caller's data.
			DialogViewWithDataListener oclTastLostFocusListener = // 点击标题返回
					new DialogViewWithDataListener(callback, data, dialog);
			dialogTitleTv.setOnClickListener(oclTastLostFocusListener);
		} else {
			dialogTitleTv.setVisibility(View.GONE);
		}
		// 生成items列表并放入ListView中
		ArrayList<ViewProvider> itemModels = new ArrayList<ViewProvider>();
		final List<Integer> rowToItem = new ArrayList<Integer>();
		// Empty items are skipped, but the index i still counts them. textColors, bgIcons and
		// selectPos line up with items, not with visible rows, and click positions are mapped
		// from visible rows back to item indices before reaching the callback.
		for (int i = 0; i < items.length; i++) {
			// Example: items {"A", "", "C"} produce rows A and C with rowToItem [0, 2], so tapping
			// the second row calls back with position 2.
			if (StringUtils.isEmpty(items[i])) continue;
			RowBuilder txtRowBuilder = new RowBuilder(items[i]);
			if (textColors != null) {
				// textColors and bgIcons are indexed by item, so when they are non-null they must
				// cover the index of every non-empty item or an ArrayIndexOutOfBoundsException is
				// thrown.
				txtRowBuilder.withTextColor(textColors[i]);
			}
			if (bgIcons != null) { // 图标问题
				txtRowBuilder.withIcon(bgIcons[i]);
			}
			if (i == selectPos) {
				dialogLv.setSelection(selectPos);
				// selectColor is applied after textColors, so it overrides the selected item's
				// color, and -1 keeps the textColors value.
				if(-1 != selectColor){
					txtRowBuilder.withTextColor(selectColor);
				}
			}
			// Rows are built with the dialog's context, in the same order as rowToItem.
			itemModels.add(txtRowBuilder.build(dialog.getContext()));
			rowToItem.add(i);
		}
		ListBackedAdapter adapter = new ListBackedAdapter(itemModels);
		dialogLv.setAdapter(adapter);
		// 给ListView添加点击监听器
		final AdapterView.OnItemClickListener dlwdl = new DialogItemWithDataListener(callback, data, dialog);
		dialogLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Wraps the data listener so the adapter's row position is replaced by the item
				// index, while the row id passes through unchanged.
				dlwdl.onItemClick(parent, view, rowToItem.get(position), id);
			}
		});
		// 一些设置
		dialog.setContentView(dialogView);
		Window dWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dWindow.getAttributes();
		// Narrowed by whatever DeviceUtil.dipToPx returns for 20 dp: if that is 60 px on a 1080 px
		// screen, the dialog is 1020 px wide.
		lp.width = ScreenMetrics.getInstance(IchangApplication.getInstance()).getScreenWidth() - 
				DeviceUtil.dipToPx(IchangApplication.getInstance(), 20.0F);
		// The caller's gravity sets placement, such as Gravity.BOTTOM or Gravity.CENTER from the
		// wrappers, with zero x and y offsets.
		lp.gravity = gravity;
		lp.x = 0;
		lp.y = 0;
		dWindow.setAttributes(lp);
		dWindow.setWindowAnimations(animationId);
		// An outside touch cancels the dialog, and no callback is told, since no cancel listener
		// is set.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		return dialog;
	}

	/**
	 * Coin-exchange prompt showing the song title, the per-use price and the total; data chooses
	 * between buy mode and the get-coins mode, and both modes share one confirm button.
	 */
	public static Dialog showExchangeDialog(String songTitle, int times,
			int totalPrice, ItemClickCallback callback, Object data) {

		// 获取Dialog布局
		View dialogView = LayoutInflater.from(IchangApplication.getInstance()).inflate(
				R.layout.popwindow_buy_coin_layout, null);
		Dialog dialog = new Dialog(ActivityStack.getInstance().peekTopActivity(), R.style.DialogPopwindowStyle);

		TextView templateNameTv = (TextView) dialogView.findViewById(R.id.templateName_tv);
		templateNameTv.setText("歌曲: " + songTitle);
		TextView singTimesTv = (TextView) dialogView.findViewById(R.id.sing_times_tv);
		singTimesTv.setText(times + "金币/次");
		TextView totalPriceTv = (TextView) dialogView.findViewById(R.id.template_price_tv);
		totalPriceTv.setText(totalPrice + "金币");
		// 关闭
		View dialog_close = dialogView.findViewById(R.id.dialog_close);
		// 兑换按钮
		View dialog_ok = dialogView.findViewById(R.id.dialog_ok);

		TextView exchange_info_tv = (TextView) dialogView.findViewById(R.id.exchange_info_tv);
		TextView exchange_tv = (TextView) dialogView.findViewById(R.id.exchange_tv);
		// Only the exact string "BUY" selects buy mode; any other data, including null, shows the
		// get-coins text and icon.
		if ("BUY".equals(data)) {
			Drawable right = IchangApplication.getInstance().getResources().getDrawable(R.drawable.ico_buy_dialog);
			// setCompoundDrawables uses the drawable's existing bounds, so they are first set to
			// its minimum size, or it would have no area to draw.
			right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
			// The drawable goes in the left slot of exchange_tv.
			exchange_tv.setCompoundDrawables(right, null, null, null);
			exchange_tv.setText("立即兑换");
			exchange_info_tv.setText("兑换成功后，可获得1次制作机会哦~");
		} else {
			Drawable right = IchangApplication.getInstance().getResources().getDrawable(R.drawable.btn_jinbi_selector);
			right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
			exchange_tv.setCompoundDrawables(right, null, null, null);
			exchange_tv.setText("领取金币");
			exchange_info_tv.setText("你的金币不足，无法兑换该模板");
		}
		// 点击监听器
		DialogButtonListener dBL = new DialogButtonListener(callback, data, dialog);
		// Confirm reports position 0 with data, so the callback can act on "BUY" or on whatever
		// other value was passed.
		dialog_ok.setOnClickListener(dBL);
		DialogDismissListener dDL = new DialogDismissListener(dialog);
		// Close only dismisses, and the callback is not told.
		dialog_close.setOnClickListener(dDL);
		// 一些设置信息
		dialog.setContentView(dialogView);
		Window dWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dWindow.getAttributes();
		lp.width = ScreenMetrics.getInstance(IchangApplication.getInstance()).getScreenWidth();
		lp.gravity = Gravity.BOTTOM;
		lp.x = 0;
		lp.y = 0;
		dWindow.setAttributes(lp);
		dWindow.setWindowAnimations(R.style.AnimationStyleDialogPopwindow_frombottom);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		return dialog;
	}
}

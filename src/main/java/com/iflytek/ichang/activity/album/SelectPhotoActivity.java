/*
 * Runs a multi-step photo picker. Static start methods pack a mode, count limits, output paths and
 * a crop size into extras; getLayoutId reads them back, and loadData checks them and shows an
 * album fragment. A photo list and a crop editor are then pushed on the fragment back stack.
 * Picked photos live in selectedPhotos, which the thumbnail adapter shares; adding, removing or
 * replacing a photo posts message 4099 to a main-looper handler. confirmSelection submits only
 * when every picked photo has a non-blank path, and submit hands the paths to a task chosen by
 * mode.
 */
package com.iflytek.ichang.activity.album;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.HorizontalListView;
import com.iflytek.ichang.views.dialog.CropTipDialog;
import com.iflytek.ichang.views.dialog.CropTipDialogBuilder;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 相册界面
 */
public class SelectPhotoActivity extends TitleBaseActivity {
	/** 未知，请求的参数有问题 */
	private static final int	START_TYPE_UNKNOWN	= -1;
	/**
	 * The start type decides which extras loadData requires, which default crop ratio is used and
	 * which result task submit runs.
	 */
	private static final int	START_TYPE_FEEDS	= 1;
	private static final int	START_TYPE_FEEDS2	= 2;
	private static final int	START_TYPE_SIGN		= 3;
	private static final int	START_TYPE_SIGN2	= 4;
	private static final int	START_TYPE_CAMERA	= 5;
	private static final int	START_TYPE_INVALIDE	= 6;
	private static final int	START_TYPE_TAKE		= 7;

	/**
	 * Stays START_TYPE_UNKNOWN when the extras carry no startType, and loadData then calls
	 * finish().
	 */
	int							startType			= START_TYPE_UNKNOWN;
	/** 裁剪目标路径 */
	private String				destPath;
	/** 裁剪目标路径文件夹路径 */
	private String				destDir;
	/** 本次选择允许的最大张数 */
	private int					maxPicCount;
	/** 本次选择至少选中的张数 */
	int							minPicCount;
	/** 调用方已有的图片数量 */
	private int					existingPicCount;
	/** 裁剪尺寸信息 */
	CropSize					cropConfig;

	/** 选择的照片列表 */
	List<AlbumPhoto>			selectedPhotos;
	/** 图片预览列表adapter */
	AlbumPhotoAdapter			adapter;

	/** 图片加载回调 */
	private LoaderListener		photoLoadListener;
	/** 照片列表fragment */
	PhotosFragment				photosFragment;
	/** 裁剪界面fragment */
	CropImageFragment			cropFragment;

	/** 选择数量提示动画是否还可以显示 */
	private boolean				showTipAnimation	= true;

	/** 图片异步加载者，设置了裁剪尺寸时才创建 */
	private AlbumImageLoader	photoLoader;
	/** 图片选择监听者 */
	private View.OnClickListener	selectClickListener;

	/** 主线程更新UI */
	Handler						handler;
	/** 图片未处理完时等待处理完成后再提交 */
	boolean						resultPending		= false;

	/**
	 * confirmSelection sets this to false on the first tap that passes the count checks, so later
	 * taps skip the submit branch.
	 */
	boolean						submitEnabled		= true;
	Dialog						loadingDialog;
	Dialog						tipDialog;
	private TextView			hintText;
	private TextView			doneText;
	TextView					tipText;
	private HorizontalListView	albumList;
	private View				doneButton;
	private View				bottomBar;
	private CropTipDialog		corpTipDialog;

	/**
	 * These static helpers let the listener and task classes in this package reach private members
	 * such as removePhoto and updateCountView.
	 */
	static void unselectPhoto(SelectPhotoActivity activity, PhotoItem item) {
		activity.removePhoto(item);
	}

	/**
	 * The outcome is packed under the keys resultCode and data and posted as message 4100, so the
	 * handler receives it on the main looper.
	 */
	static void sendResult(SelectPhotoActivity activity, boolean success, ImageLoadRequest result) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("resultCode", success);
		bundle.putSerializable("data", result);
		activity.handler.obtainMessage(4100, bundle).sendToTarget();
	}

	/**
	 * 确认选择：检查张数，图片都处理完时提交，否则显示等待框
	 */
	static void confirmSelection(SelectPhotoActivity activity) {
		// With no photos, a minimum of 0 cancels and closes the activity, while any other minimum
		// shows a toast. For example, minPicCount 3 with 2 picked shows the "not enough" toast
		// formatted with 3.
		int size = activity.selectedPhotos == null ? 0 : activity.selectedPhotos.size();
		if (size == 0) {
			if (activity.minPicCount == 0) {
				activity.setResult(Activity.RESULT_CANCELED);
				activity.finish();
			} else {
				ToastUtil.showShortToast(CommonUtils.getStringRes(R.string.select_photo_count_0));
			}
		} else if (size < activity.minPicCount) {
			ToastUtil.showShortToast(String.format(CommonUtils.getStringRes(R.string.select_photo_count_not_enough), activity.minPicCount));
		} else if (activity.submitEnabled) {
			activity.submitEnabled = false;
			if (activity.isAllLocal()) {
				activity.submit();
			} else {
				// Marks that a submission is waiting because some picked photo still has a blank
				// path.
				activity.resultPending = true;
				if (!activity.isFinishing()) {
					if (activity.loadingDialog == null) {
						activity.loadingDialog = DialogHelper.showTextDialog(CommonUtils.getStringRes(R.string.crop_photo_processing), null, false, null);
					} else {
						activity.loadingDialog.show();
					}
				}
			}
		}
	}

	static void showCountTip(SelectPhotoActivity activity) {
		activity.updateCountView(true);
	}

	/**
	 * Clears the waiting flag and always returns false.
	 */
	static boolean clearResultPending(SelectPhotoActivity activity) {
		activity.resultPending = false;
		return false;
	}

	static void sendProcessFinished(SelectPhotoActivity activity) {
		activity.handler.obtainMessage(4101).sendToTarget();
	}

	/**
	 * 选择图片，最多10张
	 */
	public static void startPhotoPicker(Activity activity) {
		// Request code 8193 is the one case onActivityResult acts on.
		launch(activity, START_TYPE_FEEDS, 10, 0, -1, null, null, null, 8193);
	}

	/**
	 * 选择图片，结果输出到指定路径
	 */
	public static void startPickWithDest(Activity activity, String outputPath, String toDir) {
		launch(activity, START_TYPE_SIGN, 10, 0, -1, outputPath, toDir, null, 3);
	}

	/**
	 * 按张数限制选择图片
	 */
	public static void startPickWithLimits(Activity activity, String outputPath, String toDir, int maxCount, int minCount, int requestCode) {
		launch(activity, START_TYPE_FEEDS2, maxCount, minCount, -1, outputPath, toDir, null, requestCode);
	}

	/**
	 * 选取一张图片,然后裁剪
	 */
	public static void startPickAndCrop(Activity activity, String outputPath, CropSize cropSize) {
		launch(activity, START_TYPE_SIGN2, 1, 0, -1, outputPath, null, cropSize, 201);
	}

	/**
	 * 按裁剪配置选择图片
	 */
	public static void startPickWithConfig(Activity activity, String destDir, int maxPicCount, int hasPicCount, CropSize cropSize, int requestCode) {
		// A hasPicCount of zero or less becomes -1, which launch leaves out of the extras, so
		// getLayoutId sets existingPicCount to 0.
		launch(activity, START_TYPE_CAMERA, maxPicCount, 0, hasPicCount > 0 ? hasPicCount : -1, null, destDir, cropSize, requestCode);
	}

	/**
	 * 按裁剪配置选择图片，最多9张
	 * 
	 * @param activity
	 * @param toDir
	 * @param hasPicCount 已有的图片个数
	 * @param cropSize
	 */
	public static void startPickSingleCrop(Activity activity, String toDir, int hasPicCount, CropSize cropSize) {
		launch(activity, START_TYPE_TAKE, 9, 0, hasPicCount > 0 ? hasPicCount : -1, null, toDir, cropSize, 1);
	}

	/**
	 * 选择图片并裁剪，结果输出到指定路径
	 */
	public static void startPickWithCrop(Activity activity, String outputPath, String toDir, CropSize cropSize) {
		// This passes 0 rather than -1, so hasPicnum is stored as 0, which gives the same count as
		// leaving it out.
		launch(activity, START_TYPE_INVALIDE, 10, 0, 0, outputPath, toDir, cropSize, 4097);
	}

	/**
	 * Blank paths, a null crop size and a hasPicnum of -1 are left out of the Bundle, so
	 * getLayoutId keeps the field defaults for them.
	 */
	private static void launch(Activity activity, int startType, int maxPicnum, int minPicnum, int hasPicnum, String destPath, String destDir, CropSize cropSize, int requestCode) {
		Bundle data = new Bundle();
		data.putInt("startType", startType);
		data.putInt("maxPicnum", maxPicnum);
		data.putInt("minPicnum", minPicnum);

		if (-1 != hasPicnum) {
			data.putInt("hasPicnum", hasPicnum);
		}
		if (StringUtils.isNotBlank(destPath)) {
			data.putString("destPath", destPath);
		}

		if (StringUtils.isNotBlank(destDir)) {
			data.putString("destDir", destDir);
		}

		if (cropSize != null) {
			data.putSerializable("config", cropSize);
		}

		ActivityStack.getInstance().startActivityForResult(activity, SelectPhotoActivity.class, data, requestCode, new int[] { 536870912 });
	}

	@Override
	protected final int getLayoutId() {
		// Runs before the layout is inflated, so the fields are filled before initViews and
		// loadData. An absent key keeps the field's current value, except existingPicCount, which
		// is reset to 0.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("startType")) {
				startType = extras.getInt("startType");
			}
			if (extras.containsKey("maxPicnum")) {
				maxPicCount = extras.getInt("maxPicnum");
			}
			if (extras.containsKey("minPicnum")) {
				minPicCount = extras.getInt("minPicnum");
			}
			if (extras.containsKey("hasPicnum")) {
				existingPicCount = extras.getInt("hasPicnum");
			} else {
				existingPicCount = 0;
			}
			if (extras.containsKey("destPath")) {
				destPath = extras.getString("destPath");
			}
			if (extras.containsKey("destDir")) {
				destDir = extras.getString("destDir");
			}
			if (extras.containsKey("config")) {
				cropConfig = (CropSize) extras.getSerializable("config");
			}
		}

		return R.layout.activity_select_photo;
	}

	@Override
	protected final void initViews() {
		albumList = (HorizontalListView) findViewById(R.id.album_list);
		hintText = (TextView) findViewById(R.id.hint_text);
		doneText = (TextView) findViewById(R.id.done_text);
		tipText = (TextView) findViewById(R.id.tip_text);
		doneButton = findViewById(R.id.done_layout);
		bottomBar = findViewById(R.id.bottom_bar);
	}

	@Override
	protected final void loadData() {
		// finish() is requested when the mode's required output is missing. FEEDS2 and SIGN need
		// destDir and destPath, SIGN2 needs destPath, CAMERA and TAKE need destDir, and INVALIDE
		// needs both.
		if (START_TYPE_UNKNOWN == startType) {
			finish();
		}
		if (START_TYPE_FEEDS2 == startType || START_TYPE_SIGN == startType) {
			if (StringUtils.isAllWhitespace(destDir) || StringUtils.isAllWhitespace(destPath)) {
				finish();
			}
		}
		if (START_TYPE_SIGN2 == startType && StringUtils.isAllWhitespace(destPath)) {
			finish();
		}

		if (START_TYPE_CAMERA == startType || START_TYPE_TAKE == startType) {
			if (StringUtils.isAllWhitespace(destDir)) {
				finish();
			}
		}

		if (START_TYPE_INVALIDE == startType) {
			if (StringUtils.isAllWhitespace(destPath) || StringUtils.isAllWhitespace(destDir)) {
				finish();
			}
		}

		rightButton.setBackgroundResource(R.drawable.ico_finish_selector);
		rightButton.setVisibility(View.GONE);
		adjustRightButtonMargin();

		String hintFormat = getResources().getString(R.string.album_photo_select_count);
		String hint = String.format(hintFormat, maxPicCount);
		hintText.setText(hint);

		if (handler == null) {
			Looper looper = getMainLooper();
			handler = new SelectPhotoHandler(this, looper);
		}

		// The loader's disk cache is cleared each time the picker opens.
		AlbumImageLoader.clearDiskCache();

		// 未设置裁剪尺寸时使用默认值
		if (START_TYPE_UNKNOWN != startType && cropConfig == null) {
			switch (startType) {
			case START_TYPE_FEEDS2:
			case START_TYPE_SIGN2:
				cropConfig = new CropSize(16, 9);
				break;
			case START_TYPE_FEEDS:
			case START_TYPE_SIGN:
			case START_TYPE_CAMERA:
			case START_TYPE_INVALIDE:
			case START_TYPE_TAKE:
			default:
				cropConfig = new CropSize(1, 1);
				break;
			}
		}
		if (cropConfig != null) {
			photoLoader = new AlbumImageLoader();
			if (photoLoadListener == null) {
				photoLoadListener = new SelectPhotoCallbacks(this);
			}
			photoLoader.addListener(photoLoadListener);
		}

		selectedPhotos = new ArrayList<AlbumPhoto>();

		if (selectClickListener == null) {
			selectClickListener = new ThumbnailClickListener(this);
		}

		// The cast makes this float division, so 16:9 gives about 1.78 and notSquare is true,
		// while 1:1 gives 1.0 and notSquare is false.
		boolean notSquare = 1.0F != (float) cropConfig.getRatioX() / cropConfig.getRatioY();
		adapter = new AlbumPhotoAdapter(context, selectedPhotos, selectClickListener, notSquare);
		albumList.setAdapter(adapter);
		// Sets the initial state of the done button without the tip animation.
		updateCountView(false);

		// 创建相册fragment
		updateUiForFragment(AlbumFragment.class.getSimpleName());
		AlbumFragment albumFragment = new AlbumFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, albumFragment).commit();
	}

	@Override
	protected final void bindListeners() {
		leftButton.setOnClickListener(new BackClickListener(this));
		doneButton.setOnClickListener(new ConfirmClickListener(this));
		rightButton.setOnClickListener(new BottomBarClickListener(this));
		albumList.setOnItemClickListener(new PhotoItemClickListener(this));
	}

	/**
	 * 处理裁剪返回的图片路径
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 8193:
				Bundle extras = data.getExtras();
				String oldPath = extras.getString("orgPath");
				String newPath = data.getAction();
				if (selectedPhotos != null && !selectedPhotos.isEmpty() && StringUtils.isNotBlank(oldPath) && StringUtils.isNotBlank(newPath)) {
					if (oldPath.startsWith("file://")) {
						oldPath = oldPath.substring("file://".length(), oldPath.length());
					}
					if (newPath.startsWith("file://")) {
						newPath = newPath.substring("file://".length(), newPath.length());
					}
					if (!new File(newPath).exists()) {
						break;
					}
					boolean replaced = false;
					for (AlbumPhoto photo : selectedPhotos) {
						if (photo.getBucket().getPath().equalsIgnoreCase(oldPath)) {
							photo.setPath(newPath);
							replaced = true;
						}
					}
					if (replaced) {
						// The old path is evicted from the loader cache before the list change is
						// posted.
						photoLoader.removeCache(new String[] { oldPath });
						handler.obtainMessage(4099).sendToTarget();
					}
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Matches entries by their original path, ignoring case, and stores the matrices and rotation.
	 * No message is posted.
	 */
	public final void updateCropMatrix(String path, Matrix displayMatrix, int rotate, Matrix cropMatrix) {
		if (selectedPhotos != null && !selectedPhotos.isEmpty() && StringUtils.isNotBlank(path)) {
			if (path.startsWith("file://")) {
				path = path.substring("file://".length(), path.length());
			}
			for (AlbumPhoto photo : selectedPhotos) {
				if (photo.getBucket().getPath().equalsIgnoreCase(path)) {
					photo.getMatrix().set(displayMatrix);
					photo.getCropMatrix().set(cropMatrix);
					photo.setRotation(rotate);
					LogUtils.logInfo("cropMatrix", "update display matrix:" + displayMatrix.toShortString());
				}
			}
		}
	}

	/**
	 * Works like the 8193 branch of onActivityResult, but also stores the matrices and rotation on
	 * each matching entry.
	 */
	public final void replaceCroppedPhoto(String oldPath, String newPath, Matrix displayMatrix, int rotate, Matrix cropMatrix) {
		if (selectedPhotos != null && !selectedPhotos.isEmpty() && StringUtils.isNotBlank(oldPath) && StringUtils.isNotBlank(newPath)) {
			if (oldPath.startsWith("file://")) {
				oldPath = oldPath.substring("file://".length(), oldPath.length());
			}
			if (newPath.startsWith("file://")) {
				newPath = newPath.substring("file://".length(), newPath.length());
			}
			File newfile = new File(newPath);
			if(!newfile.exists()){
				return;
			}
			boolean replaced = false;
			for (AlbumPhoto photo : selectedPhotos) {
				if (photo.getBucket().getPath().equalsIgnoreCase(oldPath)) {
					photo.setPath(newPath);
					photo.getMatrix().set(displayMatrix);
					photo.getCropMatrix().set(cropMatrix);
					photo.setRotation(rotate);
					replaced = true;
				}
			}
			if (replaced) {
				photoLoader.removeCache(new String[] { oldPath });
				handler.obtainMessage(4099).sendToTarget();
			}
		}
	}

	/**
	 * Maps each photo's original path to its current path. Returns null when nothing is picked,
	 * and two entries with the same original path collapse to the later one.
	 */
	public final HashMap<String, String> getPhotoPathMap() {
		HashMap<String, String> pathMap = null;
		if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
			pathMap = new HashMap<String, String>();
			for (AlbumPhoto photo : selectedPhotos) {
				pathMap.put(photo.getBucket().getPath(), photo.getPath());
			}
		}
		return pathMap;
	}

	final void submit() {
		switch (startType) {
		case START_TYPE_FEEDS:
			// Blank paths are skipped before the list goes to FinishResultTask.
			MobclickAgent.onEvent(IchangApplication.getAppContext(), "UPLODAD_PHOTO_COUN");
			if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
				List<String> allPathList = new ArrayList<String>();
				for (AlbumPhoto photo : selectedPhotos) {
					if (StringUtils.isNotBlank(photo.getPath())) {
						allPathList.add(photo.getPath());
					}
				}
				new FinishResultTask(this).execute(new List[] { allPathList });
			}
			break;
		case START_TYPE_SIGN:
		case START_TYPE_FEEDS2:
		case START_TYPE_INVALIDE: {
			// 处理结果
			String[] paths = getSelectedPaths();
			if (paths != null && paths.length > 0) {
				if (StringUtils.isNotBlank(destDir) && StringUtils.isNotBlank(destPath)) {
					String outputPath = destPath;
					String toDir = destDir;

					if (paths == null || paths.length <= 0 || StringUtils.isAllWhitespace(outputPath) || StringUtils.isAllWhitespace(toDir)) {
						return;
					}
					// The existing count goes with the paths, the folder and the output path so
					// the task can account for pictures the caller already has.
					new SelectPhotoResultTask(this, existingPicCount).execute(new String[][] { paths, { toDir }, { outputPath } });
				}
			}
			break;
		}
		case START_TYPE_SIGN2:
			if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
				AlbumPhoto albumPhoto = selectedPhotos.get(0);
				// Only the first photo is saved, which fits the single-photo limit that
				// startPickAndCrop passes.
				new SaveResultTask(this).execute(new String[] { albumPhoto.getPath(), destPath });
			}
			break;
		case START_TYPE_CAMERA:
		case START_TYPE_TAKE: {
			String[] paths = getSelectedPaths();
			if (paths != null && paths.length > 0) {
				String toDir = destDir;
				List<String> pathList = new ArrayList<String>();
				// The boolean is true for CAMERA and false for TAKE. The empty list is passed in
				// to the task.
				new CropResultTask(this, existingPicCount, START_TYPE_TAKE != startType, pathList).execute(new String[][] { paths, { toDir } });
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Returns one entry per photo, blank paths included, or null when nothing is picked.
	 */
	private String[] getSelectedPaths() {
		String[] paths = null;
		if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
			paths = new String[selectedPhotos.size()];
			for (int i = 0, j = 0; i < selectedPhotos.size(); i++, j++) {
				AlbumPhoto photo = selectedPhotos.get(i);
				paths[j] = photo.getPath();
			}
		}
		return paths;
	}

	/**
	 * Scans until the first blank path. For example, paths "a", " ", "b" stop at index 1 and give
	 * false, while an empty list gives true.
	 */
	final synchronized boolean isAllLocal() {
		int size = selectedPhotos == null ? 0 : selectedPhotos.size();
		boolean isAllLocale = false;
		if (size <= 0) {
			isAllLocale = true;
		} else {
			int index = 0;
			while (index < size && !StringUtils.isAllWhitespace(selectedPhotos.get(index).getPath())) {
				index++;
			}
			isAllLocale = index == size;
		}
		return isAllLocale;
	}

	@Override
	protected synchronized void onDestroy() {
		if (photoLoader != null) {
			photoLoader.cancelAll();
		}
		dismissLoadingDialog();

		if (corpTipDialog != null && corpTipDialog.isShowing()) {
			corpTipDialog.dismiss();
		}

		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/**
	 * Includes the caller's existing pictures. For example, 2 existing plus 3 picked gives 5,
	 * which leaves 4 of a limit of 9.
	 */
	private int getSelectedCount() {
		int listSize = selectedPhotos == null ? 0 : selectedPhotos.size();
		return listSize + existingPicCount;
	}

	private void updateCountView(boolean animate) {
		int selectedCount = getSelectedCount();
		if (selectedCount > 0) {
			// The tip animates only once for each activity instance, and message 4102 is posted
			// 3000 ms later.
			if (animate && showTipAnimation) {
				showTipAnimation = false;
				Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate_up_down);
				tipText.startAnimation(animation);
				tipText.setVisibility(View.VISIBLE);
				tipText.setOnClickListener(new HideAnimationClickListener(this));
				handler.sendMessageDelayed(handler.obtainMessage(4102), 3000L);
			}
			String countFormat = CommonUtils.getStringRes(R.string.text_complete_with_size);
			String count = String.format(countFormat, getSelectedCount());
			doneText.setText(count);
			doneText.setTextColor(getResources().getColor(R.color.white));
			doneButton.setBackgroundResource(R.drawable.btn_finish_selector);
		} else {
			doneText.setText(R.string.text_complete);
			doneText.setTextColor(getResources().getColor(R.color.c4));
			doneButton.setBackgroundResource(R.drawable.btn_finish_unable);
		}
	}

	public final void showCorpTip() {
		if (cropConfig != null) {
			// The key ends with "true" for 16-wide crops and with "false" for others, so each
			// ratio's tip flag is tracked separately. The dialog is built once and then reused.
			boolean wide = (16 == cropConfig.getRatioX());
			boolean showTip = !PreferenceHelper.getInstance(IchangApplication.getAppContext()).getBoolean("corp_image_tip_flag" + wide, false);
			if (showTip) {
				if (corpTipDialog == null) {
					corpTipDialog = new CropTipDialogBuilder(this).create(wide);
				}
				corpTipDialog.show();
			}
		}
	}

	public final void showPhotosFragment(String albumId) {
		// 创建照片列表fragment
		updateUiForFragment(PhotosFragment.class.getSimpleName());
		// The photos fragment is reused across albums and only its album id changes.
		if (photosFragment == null) {
			photosFragment = PhotosFragment.newInstance(albumId);
		} else {
			photosFragment.setAlbumId(albumId);
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_layout, photosFragment);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.addToBackStack(PhotosFragment.class.getSimpleName());
		transaction.commit();
	}

	public final void showCropFragment(String oldPath, String savedPath, int maxWidth, int maxHeight, Matrix displayMatrix, int rotate, Matrix cropMatrix) {
		// Highlights the photo being cropped in the thumbnail strip before the editor opens.
		updateAdapter(oldPath);
		updateUiForFragment(CropImageFragment.class.getSimpleName());

		if (cropFragment == null) {
			cropFragment = CropImageFragment.newInstance(isSingleSelected(), oldPath, savedPath, maxWidth, maxHeight, displayMatrix, rotate, cropMatrix);
		} else {
			cropFragment.reload(isSingleSelected(), oldPath, savedPath, maxWidth, maxHeight, displayMatrix, rotate, cropMatrix);
		}

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_layout, cropFragment);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.addToBackStack(CropImageFragment.class.getSimpleName());
		transaction.commit();
	}

	final boolean isSingleSelected() {
		int selectedCount = selectedPhotos == null ? 0 : selectedPhotos.size();
		return selectedCount == 1;
	}

	final void updateAdapter(String path) {
		adapter.setSelectedPath(path);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		String fragmentName = getTopFragmentName();
		// Crop goes to the editor's own close, the photo list goes back to the album, and anything
		// else uses the default back handling.
		if (CropImageFragment.class.getSimpleName().equals(fragmentName)) {
			cropFragment.closeEditor();
		} else if (PhotosFragment.class.getSimpleName().equals(fragmentName)) {
			backToAlbum();
		} else {
			super.onBackPressed();
		}
	}

	public final void backToAlbum() {
		updateUiForFragment(AlbumFragment.class.getSimpleName());
		popBackStack();
	}

	/**
	 * Clearing the highlight uses "". A back stack of 1 means the crop was opened straight from
	 * the album, and 2 or more means it was opened from the photo list. Dropping cropFragment
	 * makes the next showCropFragment create a new one.
	 */
	public final void backFromCrop() {
		updateAdapter("");
		int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
		if (backStackCount > 0) {
			if (backStackCount == 1) {
				updateUiForFragment(AlbumFragment.class.getSimpleName());
			} else {
				updateUiForFragment(PhotosFragment.class.getSimpleName());
			}
			popBackStack();
			cropFragment = null;
		}
	}

	private void popBackStack() {
		FragmentManager fm = getSupportFragmentManager();
		int backStackCount = fm.getBackStackEntryCount();
		if (backStackCount > 0) {
			// Pops only the top entry, by its id, inclusive.
			fm.popBackStack(fm.getBackStackEntryAt(backStackCount - 1).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	final String getTopFragmentName() {
		FragmentManager fm = getSupportFragmentManager();
		int backStackCount = fm.getBackStackEntryCount();
		String fragmentName = "";
		if (backStackCount > 0) {
			fragmentName = fm.getBackStackEntryAt(backStackCount - 1).getName();
		}
		return fragmentName;
	}

	/**
	 * A name that matches none of the three fragments changes nothing.
	 */
	private void updateUiForFragment(String fragmentName) {
		if (AlbumFragment.class.getSimpleName().equals(fragmentName)) {
			setTitleText("相册");
			leftButton.setBackgroundResource(R.drawable.back_bton);
			rightButton.setVisibility(View.GONE);
			if (bottomBar.getVisibility() == View.GONE) {
				bottomBar.setVisibility(View.VISIBLE);
			}
			albumList.setVisibility(View.VISIBLE);
		} else if (PhotosFragment.class.getSimpleName().equals(fragmentName)) {
			setTitleText("选择照片");
			rightButton.setVisibility(View.GONE);
			leftButton.setBackgroundResource(R.drawable.back_bton);
			if (bottomBar.getVisibility() == View.GONE) {
				bottomBar.setVisibility(View.VISIBLE);
			}
			albumList.setVisibility(View.VISIBLE);
		} else if (CropImageFragment.class.getSimpleName().equals(fragmentName)) {
			setTitleText("裁剪图片");
			rightButton.setVisibility(View.VISIBLE);
			leftButton.setBackgroundResource(R.drawable.select_song_close);
			tipText.clearAnimation();
			tipText.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Posts the path as message 4103, and does nothing while the activity is finishing.
	 */
	public final void sendCropPath(String path) {
		if (!isFinishing()) {
			Message message = handler.obtainMessage(4103);
			message.obj = path;
			handler.sendMessage(message);
		}
	}

	@Override
	public final void dismissDialog() {
		if (!isFinishing()) {
			Message message = handler.obtainMessage(4104);
			handler.sendMessage(message);
		}
	}

	public final void postRefreshDelayed() {
		if (!isFinishing()) {
			Message message = handler.obtainMessage(4104);
			// Posts the same message 4104 as dismissDialog, but 200 ms later.
			handler.sendMessageDelayed(message, 200L);
		}
	}

	/**
	 * Toggles a photo: a selected item is removed, otherwise the remaining capacity is checked.
	 * For example, max 9 with 2 existing and 7 picked leaves 0, so a toast shows and false is
	 * returned. A null item returns false.
	 */
	public final boolean addPhoto(PhotoItem item) {
		if (START_TYPE_TAKE == startType) {
			MobclickAgent.onEvent(IchangApplication.getAppContext(), "FBDT_008");
		}
		if (item != null) {
			if (item.isSelected()) {
				removePhoto(item);
			} else {
				int remainCount = maxPicCount - getSelectedCount();
				if (remainCount <= 0) {
					String hintFormat = CommonUtils.getStringRes(R.string.select_photo_count_enough);
					String hint = String.format(hintFormat, maxPicCount);
					ToastUtil.showShortToast(hint);
					return false;
				}
				if (selectedPhotos != null) {
					selectedPhotos.add(new AlbumPhoto(item, null));
					handler.obtainMessage(4099).sendToTarget();
				}
				if (photoLoader != null) {
					// The loader exists for every known start type, so each newly picked photo is
					// loaded with the crop size.
					photoLoader.load(item.getPath(), cropConfig);
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Cancels any pending load for the path and removes only the first matching entry. Message
	 * 4099 is posted even when nothing matched.
	 */
	private void removePhoto(PhotoItem item) {
		if (photoLoader != null) {
			photoLoader.cancel(item.getPath());
		}
		if (selectedPhotos != null) {
			Iterator<AlbumPhoto> iterator = selectedPhotos.iterator();
			while (iterator.hasNext()) {
				AlbumPhoto element = iterator.next();
				if (item.getPath().equals(element.getBucket().getPath())) {
					iterator.remove();
					break;
				}
			}
			handler.obtainMessage(4099).sendToTarget();
		}
	}

	/**
	 * The dialog is dismissed only when it exists and is showing.
	 */
	final void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}

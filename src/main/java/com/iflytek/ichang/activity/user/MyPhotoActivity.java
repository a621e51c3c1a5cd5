/*
 * Shows one user's photos in a paged pull-to-refresh grid, and lets the logged-in owner upload new
 * photos or select and delete existing ones. The uid from the launch intent decides ownership,
 * first in getLayoutId and then in initViews. loadData then builds the adapter, the footer load
 * helper and the upload listener before the first loadPhotos call. Network results, refreshes and
 * menu choices come back through separate listener and callback objects that each hold this
 * activity. editMode, selectedPhotos and photoList are shared by onClick, the grid item holders
 * and the static helpers, which work on the activity's package-visible fields.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridViewWithHeaderAndFooter;
import in.srain.cube.views.GridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.activity.CropImageActivity;
import com.iflytek.ichang.activity.album.ImageSendActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.UserPhotoInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.PhotoGridHolder;
import com.iflytek.ichang.upload.UploadListener;
import com.iflytek.ichang.upload.image.ImageUploadManager;
import com.iflytek.ichang.utils.ImagePicker;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.GridFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.CachePaths;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyPhotoActivity extends BaseFragmentActivity implements View.OnClickListener {
	private Button backButton;
	private TextView titleText;
	Button editButton;
	ImageView addPhotoButton;
	TextView tipText;
	PullToRefreshGridViewWithHeaderAndFooter pullToRefreshGrid;
	MultiTypeAdapter photoAdapter;
	/**
	 * Backing list for photoAdapter and the grid holders; it is changed in place, so a
	 * notifyDataSetChanged call is enough to redraw the grid.
	 */
	List<UserPhotoInfo> photoList;
	GridFooterAdapterHelper gridLoader;
	private GridViewWithHeaderAndFooter gridView;
	private View actionButton;
	private TextView actionText;

	/**
	 * Photos picked in edit mode; it is cleared when edit mode ends, on every refresh load and
	 * after removeDeletedPhotos.
	 */
	List<UserPhotoInfo> selectedPhotos;
	BaseHintView hintView;
	/**
	 * Profile owner being viewed, read from the "uid" extra; it is 0 when the extra is absent.
	 */
	protected int uid;

	/**
	 * Page number for the next list request; a refresh load resets it to 1.
	 */
	int page = 1;
	private boolean editMode = false;
	private boolean isOwner = false;

	// Stores the new photo count in the cached user info.
	static void updatePhotoCount(int count) {
		User myUserInfo = UserManager.getMyUserInfo();
		if (myUserInfo != null) {
			myUserInfo.setPhotoCount(count);
			// Re-encodes the cached user so the changed count is kept with it.
			UserManager.getInstance().enCodeCurUserInfo();
		}
	}

	// Sends a delete request for all selected photos, asking for login first if needed.
	static void deleteSelectedPhotos(MyPhotoActivity activity) {
		if (!UserManager.getInstance().isLogin()) {
			ToastUtil.showShortToast("请先登录!");
			UserManager.getInstance().login();
		} else {
			// The request carries only the uuids of the selected photos, plus the logged-in user's
			// id rather than the viewed uid.
			List<String> uuids = new ArrayList<String>();
			for (UserPhotoInfo photo : activity.selectedPhotos) {
				uuids.add(photo.uuid);
			}
			activity.showMessageDialog("删除中...", true, null);
			HttpRequest request = new HttpRequest("delPhoto");
			request.put("uuids", uuids);
			request.put("uid", UserManager.getMyUserInfo().getId());
			ApiClient.sendRequest(activity.context, request, new PhotoDeleteCallback(activity));
		}
	}

	// Removes the selected photos from the list and updates the cached photo count.
	static void removeDeletedPhotos(MyPhotoActivity activity) {
		// The size is read before the list is cleared, so the count drops by the number selected;
		// for example, 10 photos with 3 selected leaves 7.
		int size = activity.selectedPhotos.size();
		for (UserPhotoInfo photo : activity.selectedPhotos) {
			activity.photoList.remove(photo);
		}
		User myUserInfo = UserManager.getMyUserInfo();
		if (myUserInfo != null) {
			myUserInfo.setPhotoCount(myUserInfo.getPhotoCount() - size);
			UserManager.getInstance().enCodeCurUserInfo();
		}
		activity.selectedPhotos.clear();
		activity.photoAdapter.notifyDataSetChanged();
		// Once the grid is empty, the edit-button path toggles edit mode, and setRefreshing starts
		// a pull-to-refresh reload.
		if (activity.photoList.size() == 0) {
			activity.onClick(activity.editButton);
			activity.pullToRefreshGrid.setRefreshing();
		}
	}

	public static void start(Context context, int uid) {
		Intent intent = new Intent(context, MyPhotoActivity.class);
		intent.putExtra("uid", uid);
		context.startActivity(intent);
	}

	@Override
	protected final int getLayoutId() {
		// requestWindowFeature must run before the window content is set, which is why it sits
		// here and not in initViews.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// uid is stored here so that the ownership check in initViews and the later requests can
		// use it.
		uid = getIntent().getIntExtra("uid", 0);
		if (UserManager.getInstance().isLogin() && UserManager.getMyUserInfo().getId() == uid) {
			// Pending image uploads are reloaded only when the viewer owns this album.
			ImageUploadManager.getInstance().reloadTasks();
		}
		return R.layout.activity_photo;
	}

	@Override
	protected final void initViews() {
		backButton = (Button) findView(R.id.btn_title_back);
		backButton.setBackgroundResource(R.drawable.back_white);
		titleText = (TextView) findView(R.id.tv_title);
		editButton = (Button) findView(R.id.btn_title_score);
		addPhotoButton = (ImageView) findView(R.id.btn_refresh);
		tipText = (TextView) findView(R.id.tv_photo_tip);
		pullToRefreshGrid = (PullToRefreshGridViewWithHeaderAndFooter) findView(R.id.pull_list);
		hintView = (BaseHintView) findView(R.id.base_hint_view);
		pullToRefreshGrid.setOnRefreshListener(refreshListener);
		gridView = (GridViewWithHeaderAndFooter) pullToRefreshGrid.getRefreshableView();
		actionButton = findViewById(R.id.id_photo_action_bar);
		actionText = (TextView) findView(R.id.id_action_text);
		// Owner-only controls start hidden; only the action bar is shown again, and only when the
		// logged-in user's id equals uid.
		addPhotoButton.setVisibility(View.INVISIBLE);
		tipText.setVisibility(View.INVISIBLE);
		editButton.setVisibility(View.GONE);
		actionButton.setVisibility(View.GONE);
		if (UserManager.getInstance().isLogin() && UserManager.getMyUserInfo().getId() == uid) {
			isOwner = true;
			actionButton.setVisibility(View.VISIBLE);
		}
	}

	public final boolean isEditMode() {
		return editMode;
	}

	/**
	 * Called by grid items as the user toggles a photo in edit mode.
	 */
	public final void setPhotoSelected(boolean selected, UserPhotoInfo photo) {
		if (selected) {
			selectedPhotos.add(photo);
		} else {
			selectedPhotos.remove(photo);
		}
	}

	@Override
	protected final void loadData() {
		titleText.setText(isOwner ? "我的相册" : "相册");
		// The lists must exist before the adapter and the holder registration, which both receive
		// photoList.
		photoList = new ArrayList<UserPhotoInfo>();
		selectedPhotos = new ArrayList<UserPhotoInfo>();
		photoAdapter = new MultiTypeAdapter(context, photoList);
		photoAdapter.registerTypeWithArgs(PhotoGridHolder.class, this, photoList);
		// itemCallback is already set by its field initializer, so the footer helper gets a
		// non-null listener here.
		gridLoader = new ScrollDispatcher(itemCallback).createGridViewHelper(gridView, photoAdapter);
		gridLoader.setFooterClickListener(clickListener);
		gridView.setAdapter(photoAdapter);
		// The upload listener is registered once per activity; onDestroy removes the same
		// instance.
		ImageUploadManager.getInstance().addListener(getUploadListener());
		loadPhotos(true);
	}

	@Override
	protected final void bindListeners() {
		backButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		addPhotoButton.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		hintView.setNoNetworkListener(this);
	}

	final void refreshPhotos() {
		// Runs on every resume, including the first one.
		new PhotoUploadCountTask(this).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshPhotos();
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == editButton) {
			// Leaving edit mode restores the upload label and icon, and clears each photo's
			// isSelect flag before emptying the selection.
			if (editMode) {
				editMode = false;
				editButton.setText("编辑");
				actionText.setText("上传照片");
				Drawable drawable = getResources().getDrawable(R.drawable.icon_photo_upload);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				actionText.setCompoundDrawables(drawable, null, null, null);
				for (UserPhotoInfo photo : selectedPhotos) {
					photo.isSelect = false;
				}
				selectedPhotos.clear();
			} else {
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "XC002");
				// Edit mode cannot be entered on an empty grid; a toast is shown and nothing
				// changes.
				if (photoList.size() == 0) {
					ToastUtil.showShortToast("无照片内容可编辑!");
					return;
				}
				editMode = true;
				editButton.setText("取消");
				actionText.setText("删除");
				Drawable drawable = getResources().getDrawable(R.drawable.ic_delete);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				actionText.setCompoundDrawables(drawable, null, null, null);
			}
			// The holders read isEditMode, so the grid is redrawn after every toggle.
			photoAdapter.notifyDataSetChanged();
		} else if (v == addPhotoButton) {
			ImageSendActivity.start(this);
		} else if (v == actionButton) {
			// The action bar does two jobs: in edit mode it confirms deletion of the selection,
			// otherwise it offers a gallery upload or the camera.
			if (editMode) {
				if (selectedPhotos.size() == 0) {
					ToastUtil.showShortToast("请先选择需要操作的照片!");
				} else {
					DialogHelper.showMessageDialog(
							"删除照片", "确认要删除已选照片吗？",
							new String[] { "取消", "确认" },
							new PhotoDeleteDialogListener(this),
							true, true, null);
				}
			} else {
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "XC001");
				DialogUtils.showListDialog(new String[] { "从手机相册上传", "拍照" }, "取消", new PhotoMenuItemClickListener(this), null);
			}
		} else if (v == hintView.actionButton) {
			// Retry from the no-network hint always reloads from page 1.
			loadPhotos(true);
		}
	}

	protected HttpRequest buildRequest() {
		// Can be overridden to use another list action; the second argument is false.
		return new HttpRequest("listPhoto", false);
	}

	public final void loadPhotos(boolean refresh) {
		// While a load is running, a new call is ignored, including a refresh.
		if (!gridLoader.isLoading()) {
			if (refresh) {
				page = 1;
				selectedPhotos.clear();
			}
			gridLoader.setState(LoadStatus.load);
			HttpRequest request = buildRequest();
			request.put("uid", uid);
			request.put("page", page);
			if (isOwner) {
				// For the owner, raw sending is set only for the first page; for other viewers it
				// is never set.
				request.setSendRaw(page == 1);
			}
			// Each page asks for up to 21 photos.
			request.put("limit", 21);
			ApiClient.sendRequest(context, request, new PhotoListCallback(this, refresh));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 9527) {
				Bundle bundle = new Bundle();
				bundle.putString("resource", "camera");
				String photoPath = ImagePicker.captureUri.getPath();
				if (photoPath == null) {
					ToastUtil.showLongToast("获取相片失败!");
				} else {
					// The crop output name comes from the capture path's hashCode, so the 9530
					// branch can rebuild the same name from the same path.
					String cropDir = CachePaths.imageDir + photoPath.hashCode() + ".0";
					File file = new File(CachePaths.imageDir);
					if (!file.exists()) {
						file.mkdirs();
					}
					CropImageActivity.startCrop(this, photoPath, cropDir);
				}
			} else if (requestCode == 9530) {
				String photoPath = ImagePicker.captureUri.getPath();
				if (photoPath != null) {
					File imageFile = new File(photoPath);
					if (imageFile.exists()) {
						// After cropping, the original capture is deleted, captureUri is reset,
						// and the cropped file is queued for upload before the send screen opens.
						imageFile.delete();
					}
					ImagePicker.captureUri = null;
					String outputFile = CachePaths.imageDir + photoPath.hashCode() + ".0";
					List<String> list = new ArrayList<String>();
					list.add(outputFile);
					ImageUploadManager.getInstance().addImages(list);
					ImageSendActivity.start(this);
				}
			} else if (requestCode == 8193) {
				ImageSendActivity.start(this);
			}
		}
	}

	private UploadListener uploadListener;

	/**
	 * Created lazily and then reused, so removeListener in onDestroy gets the very object that
	 * addListener received.
	 */
	private UploadListener getUploadListener() {
		if (uploadListener != null) {
			return uploadListener;
		}
		uploadListener = new PhotoUploadCallback(this);
		return uploadListener;
	}

	/**
	 * These initializers run at construction, before initViews and loadData use them.
	 */
	private PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter> refreshListener = new PhotoRefreshListener(this);
	private ActionListener itemCallback = new PhotoRetryCallback(this);
	private View.OnClickListener clickListener = new PhotoLoadClickListener(this);

	@Override
	protected synchronized void onDestroy() {
		// The listener is removed before super.onDestroy so the upload manager stops holding this
		// activity.
		ImageUploadManager.getInstance().removeListener(getUploadListener());
		super.onDestroy();
	}
}

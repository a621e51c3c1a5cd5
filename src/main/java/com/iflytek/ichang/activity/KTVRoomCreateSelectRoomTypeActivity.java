package com.iflytek.ichang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.adapter.RoomTypeAdapter;
import com.iflytek.ichang.adapter.RoomTypeViewHolder;
import com.iflytek.ichang.domain.KRoomTypePair;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;

import java.util.List;
import android.content.Intent;

/**
 * K歌房创建房间时选择房间类型
 */
public class KTVRoomCreateSelectRoomTypeActivity extends TitleBaseActivity {

	/*Views*/
	PullToRefreshListView refreshList;
	ListView roomListView;
	ListFooterAdapterHelper loadingView;
	RelativeLayout emptyView;
	ImageView emptyIcon;
	TextView emptyText;
	Button emptyButton;
	RoomTypeAdapter roomTypeAdapter;
	/**
	 * Page sent with the tag-list request and passed to the footer helper; loadRoomTypes resets it
	 * to 1.
	 */
	int page;

	String roomName;
	/**
	 * Filled only in update mode.
	 */
	String roomId;
	/**
	 * Compared with type keys, so it holds the room's current type key.
	 */
	String roomDesc;
	KRoomTypePair selectedType;
	/**
	 * True when no room name arrived, meaning the screen was opened by startForUpdate.
	 */
	boolean isUpdateMode=false;

	/**
	 * 选中房间类型后，更新房间或进入下一步
	 */
	static void onRoomTypeSelected(KTVRoomCreateSelectRoomTypeActivity activity, KRoomTypePair type) {
		// The flag is set to true just before the loop, so the matching visible row always shows
		// its check icon. For example, selecting key "A" shows the icon on the row labelled "A"
		// and hides it on every other visible row.
		type.selected = true;
		activity.selectedType = type;
		activity.roomTypeAdapter.updateSelection(type);
		// Only rows currently on screen are touched. Rows drawn later get their state from
		// updateSelection on the adapter.
		for (int i = 0; i < activity.roomListView.getChildCount(); i++) {
			final Object tag = activity.roomListView.getChildAt(i).getTag();
			if (tag != null) {
				RoomTypeViewHolder holder = (RoomTypeViewHolder) tag;
				String label = (String) holder.label.getText();
				if (!TextUtils.isEmpty(label) && label.equals(type.key)) {
					if (type.selected) {
						holder.checkIcon.setVisibility(View.VISIBLE);
					} else {
						holder.checkIcon.setVisibility(View.GONE);
					}
				} else {
					holder.checkIcon.setVisibility(View.GONE);
				}
			}
		}
		// In update mode, a request is sent only when the chosen key differs from the current one.
		// Picking the same type closes the screen with RESULT_CANCELED.
		if (activity.isUpdateMode) {
			if (!activity.selectedType.key.equals(activity.roomDesc)) {
				KRoomTypePair newType = activity.selectedType;
				activity.showMessageDialog(null, true, null);
				String token = UserManager.getInstance().getCurUser().getToken();
				int uid = UserManager.getInstance().getCurUser().getId();
				HttpRequest request = new HttpRequest("kRoomUpdate");
				request.put("kRoomId", activity.roomId);
				request.put("token", token);
				request.put("uid", uid);
				request.put("tag", new String[]{newType.value});
				// newType is passed along with the request, so RoomTypeSelectCallback can receive
				// the chosen pair.
				ApiClient.sendRequest(activity.context, request, newType, new RoomTypeSelectCallback(activity));
			} else {
				activity.setResult(Activity.RESULT_CANCELED);
				activity.finish();
			}
		} else if (activity.selectedType != null) {
			// Create mode moves on to the final step, carrying the name and the chosen type.
			KTVRoomCreateCompleteActivity.start(activity.roomName, activity.selectedType);
		} else {
			ToastUtil.showShortToast(R.string.kroom_create_no_type_selected);
		}
	}

	static void onRoomTypesLoaded(KTVRoomCreateSelectRoomTypeActivity activity, List list) {
		// The first result creates and attaches the adapter; later results replace its pairs.
		if (activity.roomTypeAdapter == null) {
			activity.bindAdapter(list);
		} else {
			activity.roomTypeAdapter.setPairs(list);
		}
		// Re-marks the selection after new data. A type picked in this session wins over the type
		// passed in at launch.
		if (activity.isUpdateMode) {
			if (activity.selectedType != null) {
				activity.selectRoomTypeByKey(activity.selectedType.key);
			} else {
				activity.selectRoomTypeByKey(activity.roomDesc);
			}
		}
	}

	static void onMoreRoomTypesLoaded(KTVRoomCreateSelectRoomTypeActivity activity, List list) {
		if (activity.roomTypeAdapter == null) {
			activity.bindAdapter(list);
		} else {
			// Unlike onRoomTypesLoaded, this appends to the existing pairs instead of replacing
			// them.
			activity.roomTypeAdapter.addPairs(list);
		}
		if (activity.isUpdateMode) {
			if (activity.selectedType != null) {
				activity.selectRoomTypeByKey(activity.selectedType.key);
			} else {
				activity.selectRoomTypeByKey(activity.roomDesc);
			}
		}
	}

	static void onLoadSuccess(KTVRoomCreateSelectRoomTypeActivity activity) {
		if (activity.loadingView != null) {
			// Reports an item count of 0 when no adapter exists yet.
			activity.loadingView.onDataLoaded(true, activity.page, activity.roomTypeAdapter == null ? 0 : activity.roomTypeAdapter.getCount(), null);
		}
	}

	static void showEmptyView(KTVRoomCreateSelectRoomTypeActivity activity) {
		activity.emptyIcon.setImageResource(R.drawable.ico_no_kroom);
		activity.emptyText.setText(R.string.none_room_type_tip);
		// The empty state shows no retry button. The error view reuses the same button.
		activity.emptyButton.setVisibility(View.GONE);
		activity.refreshList.setEmptyView(activity.emptyView);
	}

	static void onLoadFailure(KTVRoomCreateSelectRoomTypeActivity activity) {
		if (activity.loadingView != null) {
			activity.loadingView.onDataLoaded(false, activity.page, activity.roomTypeAdapter == null ? 0 : activity.roomTypeAdapter.getCount(), null);
		}
	}

	static void showErrorView(KTVRoomCreateSelectRoomTypeActivity activity) {
		activity.emptyIcon.setImageResource(R.drawable.ico_no_network);
		activity.emptyText.setText(R.string.no_network);
		// The retry button gets a fresh RoomTypeRetryClickListener each time the error view is
		// shown.
		activity.emptyButton.setOnClickListener(new RoomTypeRetryClickListener(activity));
		activity.refreshList.setEmptyView(activity.emptyView);
	}

	static void showFooterError(KTVRoomCreateSelectRoomTypeActivity activity) {
		if (activity.loadingView != null) {
			activity.loadingView.setState(LoadStatus.error);
		}
	}
	
	public static void startWithName(String roomName) {
		Bundle bundle = new Bundle();
		bundle.putString("kroomName",roomName);
		ActivityStack.getInstance().startTopActivityWithFinish(
				KTVRoomCreateSelectRoomTypeActivity.class, false, bundle, new int[] { Intent.FLAG_ACTIVITY_SINGLE_TOP });
	}

	/**
	 * Request code 2 and no "kroomName" extra, so loadData switches this screen to update mode.
	 */
	public static void startForUpdate(Activity activity,String roomId,String desc){
		Bundle bundle = new Bundle();
		bundle.putString("kroomId",roomId);
		bundle.putString("kroomDesc",desc);
		ActivityStack.getInstance().startActivityForResult(activity,KTVRoomCreateSelectRoomTypeActivity.class, bundle,2, new int[] { Intent.FLAG_ACTIVITY_SINGLE_TOP });

	}
	@Override
	protected final int getLayoutId() {
		return R.layout.ichang_ktv_room_type_list_layout;
	}

	@Override
	protected final void initViews()
	{
		refreshList =(PullToRefreshListView) findViewById(R.id.room_type_list);
		roomListView = (ListView) refreshList.getRefreshableView();
		// Inflated without a parent; it reaches the screen only through setEmptyView.
		emptyView = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.slib_empty_layout_default, null);
		emptyIcon = (ImageView) emptyView.findViewById(R.id.empty_icon);
		emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
		emptyButton = (Button) emptyView.findViewById(R.id.empty_btn);
	}

	@Override
	protected final void loadData() {
		setTitle(R.string.ichang_ktv_create_room_choose_type_tip);
		rightButton.setVisibility(View.GONE);
		adjustRightButtonMargin();
		roomName = getIntent().getExtras().getString("kroomName");
		roomId=getIntent().getExtras().getString("kroomId");
		roomDesc=getIntent().getExtras().getString("kroomDesc");
		// The mode depends only on whether the "kroomName" extra is present.
		if(roomName==null){
			isUpdateMode=true;
		}else{
			isUpdateMode=false;
		}
	}

	@Override
	protected final void bindListeners() {
		// Pull-to-refresh is off, so the list loads once here; later loads come only from the
		// retry button.
		refreshList.setPullToRefreshEnabled(false);
		loadRoomTypes();
	}

	/**
	 * 选择房间类型
	 * @param key 房间类型的键
	 */
	private void selectRoomTypeByKey(String key) {
		// Blank keys are ignored, which leaves the current selection and the row icons unchanged.
		if(StringUtils.isAllWhitespace(key)){
			return;
		}
		final KRoomTypePair type = roomTypeAdapter.selectByKey(key);
		// Existing selections are kept, so a type picked by the user is not replaced by one found
		// by key.
		if (selectedType == null) {
			selectedType = type;
		}
		for (int i = 0; i < roomListView.getChildCount(); i++) {
			final Object tag =  roomListView.getChildAt(i).getTag();
			if (tag!=null) {
				RoomTypeViewHolder holder = (RoomTypeViewHolder) tag;
				String label =(String) holder.label.getText();
				if(!TextUtils.isEmpty(label)&&label.equals(key))
				{
					holder.checkIcon.setVisibility(View.VISIBLE);
				}else {
					holder.checkIcon.setVisibility(View.GONE);
				}
			} 
		}

	}

	
	/**
	 * 获取唱歌房间标签
	 */
	final void loadRoomTypes() {
		showMessageDialog(null, true, null);
		page = 1;
		HttpRequest request =new HttpRequest("kRoomTagList");
		request.put("page", page);
		// A single request of up to 100 tags, always starting at page 1.
		request.put("limit", 100);
		ApiClient.sendRequest(context, request, new RoomTypeListCallback(this));
	}
	
	
	private void bindAdapter(List<KRoomTypePair> list)
	{
		// Row clicks go through RoomTypeItemListener.
		roomTypeAdapter = new RoomTypeAdapter(context, list, new RoomTypeItemListener(this));
		roomListView.setAdapter(roomTypeAdapter);
	}

}

/*
 * Shows a KTV room's member list, either as a tab of the room screen or as a search filtered by
 * nickname. The room, plus the nickname and editable flag in search mode, comes from the arguments
 * of newInstance or newSearchInstance, and onSaveInstanceState writes these back for
 * onRestoreState. In tab use, loading starts on the first resume or through handleResult, which
 * seeds the list with a master entry built from the room and then requests page 1 of
 * "kRoomMember". In search use, results can be supplied through setMembersAndNickname. Responses
 * go to a MemberListResponseListener holding this fragment, which shares adapter, stateLayout and
 * page with the methods here.
 */
package com.iflytek.ichang.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ExtendedPullToRefreshListView;
import com.handmark.pulltorefresh.library.i;
import com.iflytek.ichang.activity.KTVRoomDetailActivity;
import com.iflytek.ichang.adapter.KRoomMemberAdapter;
import com.iflytek.ichang.adapter.RoomMemberListener;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.KRoomMember;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtil;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

public class KTVRoomDetailMemberFragment extends ScalableSubFragment {

	private static final String TAG = KTVRoomDetailMemberFragment.class.getSimpleName();
	private ClearEditText searchEdit;
	private ImageView emptyImage;
	private TextView emptyText;
	private Button emptyButton;
	/**
	 * Optional item listener used by the adapter instead of the default MemberItemClickListener;
	 * it only takes effect if set before createAdapter runs.
	 */
	private RoomMemberListener adapterFactory;
	KRoom room;
	KRoomMemberAdapter adapter;
	private List<KRoomMember> members;
	/**
	 * Next page to request; it becomes 2 once page 1 has been supplied directly.
	 */
	int page = 1;
	private boolean editable = false;
	private boolean searchMode = false;
	ListFooterAdapterHelper stateLayout;
	private String nickname;
	private RelativeLayout emptyView;
	/**
	 * Passed to the list's setPullCheck in initListeners, so setRefreshListener must be called
	 * before that; it is null if never set.
	 */
	private i refreshListener = null;

	public static KTVRoomDetailMemberFragment newInstance(KRoom room) {
		KTVRoomDetailMemberFragment instance = new KTVRoomDetailMemberFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("kroom", room);
		instance.setArguments(bundle);
		return instance;
	}

	public static KTVRoomDetailMemberFragment newSearchInstance(KRoom room, String nickname, boolean editable) {
		KTVRoomDetailMemberFragment instance = new KTVRoomDetailMemberFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("kroom", room);
		bundle.putString("nickname", nickname);
		bundle.putBoolean("editable", editable);
		// Only this factory puts searchMode true into the arguments, which is how initData and the
		// save and restore code tell the two uses apart.
		bundle.putBoolean("searchMode", true);
		instance.setArguments(bundle);
		return instance;
	}

	public final void setMembers(List<KRoomMember> members) {
		this.members = members;
	}

	public final void setAdapterFactory(RoomMemberListener adapterFactory) {
		this.adapterFactory = adapterFactory;
	}

	/**
	 * Replaces the shown members with given results. A null or empty list clears the adapter and
	 * shows the empty view, and a first call creates the adapter and installs the empty view.
	 */
	public final void setMembersAndNickname(List<KRoomMember> members, String nickname) {
		this.members = members;
		if (adapter != null) {
			if (this.members == null || this.members.isEmpty()) {
				adapter.clear();
				showEmptyState();
			}
			else {
				adapter.setMembers(this.members);
			}
		}
		else {
			createAdapter(members);
			showEmptyState();
		}
		// Clearing scalable stops onResume from loading the tab list over these results, and page
		// 2 makes the next fetch follow them.
		scalable = false;
		this.nickname = nickname;
		page = 2;
	}

	@Override protected final int getLayoutId() {
		return R.layout.ktvroom_detail_list_fragment;
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// editable and nickname only matter in search mode, so they are saved only then; the room
		// and the mode flag are always saved.
		if (searchMode) {
			outState.putBoolean("editable", editable);
			outState.putString("nickname", nickname);
		}
		outState.putSerializable("kroom", room);
		outState.putBoolean("searchMode", searchMode);
	}

	@Override protected final void onRestoreState(Bundle savedInstanceState) {
		super.onRestoreState(savedInstanceState);
		searchMode = savedInstanceState.getBoolean("searchMode");
		this.room = (KRoom)savedInstanceState.getSerializable("kroom");
		if (searchMode) {
			editable = savedInstanceState.getBoolean("editable");
			nickname = savedInstanceState.getString("nickname");
		}
	}

	@Override protected final void initViews() {
		pullRefreshList = findView(R.id.vRefreshListView);
		listView = pullRefreshList.getRefreshableView();
		searchEdit = findView(R.id.vSearchLayout);
		emptyView = (RelativeLayout)LayoutInflater.from(getAppContext()).inflate(R.layout.comm_emptyview_layout, null);
		emptyImage = (ImageView)emptyView.findViewById(R.id.vEmptyImg);
		emptyText = (TextView)emptyView.findViewById(R.id.vEmptyText);
		emptyButton = (Button)emptyView.findViewById(R.id.vEmptyButton);
	}

	@Override protected final void initData() {
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			room = (KRoom)bundle.getSerializable("kroom");
			nickname = bundle.getString("nickname");
			editable = bundle.getBoolean("editable", false);
			searchMode = bundle.getBoolean("searchMode", false);
		}
		// The nickname defaults to an empty string, which is the value sent in tab use.
		nickname = nickname == null ? "" : nickname;
		if (room == null) {
			// Finishing the host does not return from this method, so the view setup below still
			// runs.
			getHostActivity().finish();
		}
		((View)findView(R.id.vBottomMask)).setBackgroundDrawable(getResources().getDrawable(R.drawable.end_background));
		((View)findView(R.id.vAdded)).setVisibility(View.GONE);
		if (editable || searchMode) {
			((View)findView(R.id.vBottomMask)).setVisibility(View.GONE);
		}
		searchEdit.setHint("搜索房间成员");
		// Not focusable, so a tap reaches the click listener set in initListeners instead of
		// starting text entry.
		searchEdit.setFocusable(false);
		ViewUtil.disableContextMenu(searchEdit);
		if (searchMode) {
			if (members == null || members.isEmpty()) {
				showEmptyState();
			}
			else {
				// Pre-supplied members fill page 1, so paging resumes at 2.
				refreshMembers(members);
				page = 2;
			}
		}
	}

	@Override protected final void initListeners() {
		searchEdit.setOnClickListener(new SearchClickListener(this));
		((View)findView(R.id.vBackButton)).setOnClickListener(new MemberSearchClickListener(this));
		((View)findView(R.id.vBottomMask)).setOnClickListener(new MemberSearchButtonListener(this));
		// Pull gestures are off; the next line requires the layout's list to be an
		// ExtendedPullToRefreshListView for its cast.
		pullRefreshList.setPullToRefreshEnabled(false);
		((ExtendedPullToRefreshListView) pullRefreshList).setPullCheck(refreshListener);
	}

	public final void setRefreshListener(i refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Fails only when no refresh is forced and isRoomActive(2) is false; for example, refresh
	 * false on an inactive tab returns false and sends nothing. Otherwise a non-null extra
	 * replaces room. When the master name has visible text, the list is reset to a single master
	 * entry, and then page 1 is requested.
	 */
	@Override public final boolean handleResult(boolean refresh, Object extra) {
		boolean success = true;
		if (!refresh && !isRoomActive(2)) {
			success = false;
		}
		else {
			if (extra != null) {
				this.room = (KRoom)extra;
				if (!StringUtils.isAllWhitespace(room.masterName)) {
					// The master is shown at once from the room data, ahead of the member
					// response.
					List<KRoomMember> members = new ArrayList<KRoomMember>();
					KRoomMember master = new KRoomMember();
					master.uid = room.master;
					master.nickname = room.masterName;
					master.posterSmall = room.masterPosterSmall;
					master.gender = room.masterGender;
					master.role = KRoomMember.ROLE_FREE;
					master.memberType = KRoomMember.TYPE_MASTER;
					members.add(master);
					refreshMembers(members);
				}
			}
			showLoadingState();
			this.page = 1; // 默认刷新从第一页开始取出
			requestMembers();
		}
		return success;
	}

	public final void selectTab() {
		if (getHostActivity() != null) {
			((KTVRoomDetailActivity)getHostActivity()).refreshIfCurrent(2);
		}
	}

	@Override public void onResume() {
		super.onResume();
		// Only the plain tab loads here, using the room held by the host KTVRoomDetailActivity;
		// search and editable instances skip this load.
		if (scalable && !editable && !searchMode) {
			scalable = false;
			handleResult(true, ((KTVRoomDetailActivity) getHostActivity()).getRoom());
		}
	}

	private void showEmptyState() {
		// Used for empty search results and empty supplied lists, with the retry button hidden.
		emptyImage.setImageResource(R.drawable.empty);
		emptyText.setText(R.string.ktvroom_member_empty_text1);
		emptyButton.setVisibility(View.GONE);
		pullRefreshList.setEmptyView(emptyView);
	}

	final void showLoadingState() {
		// Leaves the footer alone if it already shows the loading state.
		if (stateLayout != null && !stateLayout.isLoading()) {
			stateLayout.setState(com.iflytek.ichang.views.LoadStatus.load);
		}
	}

	final void requestMembers() {
		HttpRequest request = new HttpRequest("kRoomMember");
		// The nickname filter is sent with every request, as an empty value in tab use.
		request.put("nickname", nickname);
		request.put("kRoomId", room.kRoomId);
		request.put("page", this.page);
		request.put("limit", 10);
		ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), request, "kRoomMember",
				new MemberListResponseListener(this));
	}

	protected final void refreshMembers(List<KRoomMember> members) {
		if (adapter == null) {
			createAdapter(members);
		}
		else {
			adapter.setMembers(members);
		}
	}

	protected final void appendMembers(List<KRoomMember> members) {
		if (adapter == null) {
			createAdapter(members);
		}
		else {
			adapter.addMembers(members);
		}
	}

	private void createAdapter(List<KRoomMember> members) {
		adapter = new KRoomMemberAdapter(getAppContext(), members,
				adapterFactory != null ? adapterFactory : new MemberItemClickListener(this), editable);
		stateLayout = new ScrollDispatcher(new MemberRefreshListener(this))
				.createListViewHelper(listView, adapter);
		stateLayout.setFooterClickListener(new MemberRetryClickListener(this));
		listView.setAdapter(adapter);
		// Ten equals the request limit, so a full page marks the footer complete.
		if (members != null && members.size() >= 10) {
			stateLayout.setState(com.iflytek.ichang.views.LoadStatus.complete);
		}
	}

	void updateFooterLoaded() {
		if (stateLayout != null) {
			// Reports a successful load with the current page and row count, which is 0 before an
			// adapter exists.
			stateLayout.onDataLoaded(true, page, adapter == null ? 0 : adapter.getCount(), null);
		}
	}

	void updateFooterNotLoaded() {
		if (stateLayout != null) {
			// Same report, for a load that did not succeed.
			stateLayout.onDataLoaded(false, page, adapter == null ? 0 : adapter.getCount(), null);
		}
	}

	void showFooterError() {
		if (stateLayout != null) {
			stateLayout.setState(com.iflytek.ichang.views.LoadStatus.error);
		}
	}


	/**
	 * True once the list has rows and is scrolled more than 10 px off its top. A first child at
	 * position 0 with height 60 and bottom 55 gives 55 >= 50, so false, while any later first
	 * visible position gives true.
	 */
	@Override public final boolean isContentReady() {
		boolean ready;
		if (listView == null || listView.getChildCount() == 0) {
			ready = false;
		}
		else {
			if (listView.getFirstVisiblePosition() != 0 || listView.getChildCount() == 0) {
				ready = true;
			}
			else {
				View child = listView.getChildAt(0);
				if (child != null && child.getBottom() >= (child.getHeight() - 10))
					ready = false;
				else
					ready = true;
			}
		}
		return ready;
	}
}

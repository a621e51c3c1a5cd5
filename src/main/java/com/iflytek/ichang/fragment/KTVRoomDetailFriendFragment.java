/*
 * Lists users who can be invited to a KTV room, tracks which ones are chosen, and sends the
 * invitation. The constructor takes the room and a first batch of users, minus the signed-in user.
 * initData shows that batch and sets page to 2, so further listFollowUser requests continue after
 * it. The selection lives in selectedUsers and selectedCount, and updateInviteButton reflects it
 * in the button's background and label. Sending goes through addMembers, which posts
 * "kRoomMemberAdd" behind a progress dialog, and sendInvites, which builds an InviteKroomInfo and
 * runs an ImInviteTask when both the network and the IM connection are up.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.utils.ToastUtil;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.adapter.UserAdapter;
import com.iflytek.ichang.domain.InviteKroomInfo;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.im.ImManager;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.R;

import java.util.Iterator;
import java.util.List;

@SuppressLint("ValidFragment") public class KTVRoomDetailFriendFragment extends BaseFragment {

	KRoom room; // 房间信息
	/**
	 * Entries are matched by uid, not by object identity, in isSelected and unselect.
	 */
	List<User> selectedUsers; // 选择的用户 
	UserAdapter adapter; // 分享邀请列表适配器
	ListFooterAdapterHelper stateLayout;
	Dialog progressDialog;

	private ListView listView;
	int page; // 下一页数
	private PullToRefreshListView pullListView;
	private View inviteButton;
	private TextView inviteCountText;
	private List<User> initialUsers;
	int selectedCount;
	/**
	 * Set once the signed-in user has been found in a user list and removed.
	 */
	boolean selfRemoved;

	/**
	 * Edits the caller's list in place: the signed-in user's entry is removed before the list is
	 * kept as initialUsers.
	 */
	public KTVRoomDetailFriendFragment(KRoom room, List<User> users) {
		this.room = room;
		this.selfRemoved = false;
		if (!selfRemoved) {
			removeSelfFromList(users);
		}
		this.initialUsers = users;
	}

	@Override protected final int getLayoutId() {
		return R.layout.ktvroom_detail_friend_fragment;
	}

	@Override protected final void initViews() {
		pullListView = findView(R.id.vPullToRefreshListView);
		listView = pullListView.getRefreshableView();
		inviteButton = findView(R.id.vInviteButton);
		inviteCountText = (TextView)findView(R.id.vInviteCountText);
	}

	@Override protected final void initData() {
		pullListView.setPullToRefreshEnabled(false);
		// Page 1 is the list given to the constructor, so the next fetched page is 2.
		page = 2;
		selectedCount = 0;
		List<User> users = initialUsers;
		if (adapter == null) {
			createAdapter(users);
		}
		else {
			adapter.replaceUsers(users);
		}
		// Starts with the unselected look, because selectedCount was just reset to 0.
		updateInviteButton();
	}

	@Override protected final void initListeners() {
		inviteButton.setOnClickListener(new InviteClickListener(this));
	}

	void toggleDialog(boolean show) {

		// Posts to the UI thread through the host activity, so an attached activity is required;
		// the runnable receives the show flag.
		getHostActivity().runOnUiThread(new InviteResultRunnable(this, show));
	}

	private void createAdapter(List<User> list) {
		adapter = new UserAdapter(getAppContext(), list,
				new FriendSelectionListener(this));
		stateLayout = new ScrollDispatcher(new FriendReloadListener(this))
				.createListViewHelper(listView, adapter);
		stateLayout.setFooterClickListener(new FriendReloadClickListener(this));
		// Ten is the request limit, so a full first batch marks the footer complete; a null or
		// shorter list leaves the helper in its initial state.
		if (list != null && list.size() >= 10) {
			stateLayout.setState(com.iflytek.ichang.views.LoadStatus.complete);
		}
		listView.setAdapter(adapter);
	}

	final void updateInviteButton() {
		// With 3 users selected, the label is the second format string filled with 3, on the
		// highlighted background; with 0, it is the plain label on the shadow color.
		if (selectedCount > 0) {
			inviteButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.kook_background));
			inviteCountText.setText(String.format(getString(R.string.friend_fragment_invite_btn_text2), selectedCount));
		}
		else {
			inviteButton.setBackgroundColor(getResources().getColor(R.color.kook_shadow_background));
			inviteCountText.setText(getString(R.string.friend_fragment_invite_btn_text1));
		}
	}

	final void removeSelfFromList(List<User> users) {
		// Does nothing when signed out or when the list is null or empty; it stops at the first
		// match, so only one entry is removed.
		if (UserManager.getInstance().isLogin() && users != null &&
				!users.isEmpty()) {
			int id = UserManager.getInstance().getCurUser().getId();
			Iterator<User> iterator = users.iterator();
			while (iterator.hasNext()) {
				if (id == iterator.next().uid) {
					iterator.remove();
					selfRemoved = true;
					break;
				}
			}
		}
	}

	public final void clearSelection() {
		// selectedCount, the button and the adapter are only reset when the selection list exists.
		if (selectedUsers != null) {
			selectedUsers.clear();
			selectedCount = 0;
			updateInviteButton();
			adapter.clearSelection();
		}
	}

	void addMembers(List<User> list) {
		// Reuses the dialog: it is created if absent and re-shown if hidden while its owner
		// activity is alive, otherwise created anew. A dialog that is already showing is left as
		// is.
		if (progressDialog == null) {
			progressDialog = DialogHelper.showTextDialog(null, null, true, null);
		}
		else if (!progressDialog.isShowing()) {
			Activity ownerActivity = progressDialog.getOwnerActivity();
			if (ownerActivity != null && !ownerActivity.isFinishing()) {
				progressDialog.show();
			}
			else {
				progressDialog = DialogHelper.showTextDialog(null, null, true, null);
			}
		}
		String token = UserManager.getInstance().getCurUser().getToken();
		int uid = UserManager.getInstance().getCurUser().getId();
		String kRoomId = room.kRoomId;
		// Collects the uid of each listed user; for example, users 5, 8 and 9 give opUid [5, 8,
		// 9].
		int[] uids = new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			uids[i] = list.get(i).uid;
		}
		HttpRequest request = new HttpRequest("kRoomMemberAdd");
		request.put("uid", uid);
		request.put("token", token);
		request.put("kRoomId", kRoomId);
		request.put("opUid", uids);
		ApiClient.sendRequest(getAppContext(), request, new InviteResponseHandler(this));
	}

	boolean isSelected(User user) {
		if (selectedUsers != null && !selectedUsers.isEmpty()) {
			Iterator<User> iterator = selectedUsers.iterator();
			while (iterator.hasNext()) {
				if (iterator.next().uid == user.uid) {
					return true;
				}
			}
		}
		return false;
	}

	void sendInvites(List<User> list) {
		InviteKroomInfo info = new InviteKroomInfo();
		info.kroomId = room.kRoomId;
		info.kroomName = room.name;
		info.kroomIcon = room.posterMiddle;
		info.content = String.format(getAppContext().getResources().getString(R.string.kroom_invite_desc), room.name);
		// The signed-in user counts as the creator when their id equals room.master.
		info.isCreator = UserManager.getInstance().getCurUser().getId().intValue() == room.master;
		info.role = room.role;
		info.master = room.master;
		info.masterName = room.masterName;
		info.desc = room.desc;
		info.userCount = room.userCount;
		info.score = room.score;
		// With no network a toast is shown; with network but no IM connection, the dialog toggle
		// runs with false and nothing is sent.
		if (NetworkUtils.isNetworkConnected(getAppContext())) {
			if (ImManager.getInstance().isConnected()) {
				// The user list is passed as the single element of the task's argument array.
				new ImInviteTask(this, info).execute(new List[]{list});
			}
			else {
				toggleDialog(false);
			}
		}
		else {
			ToastUtil.showShortToast(R.string.state_network_unavailable);
		}
	}

	boolean unselect(User user) {
		// Removes the first entry with the same uid and returns true; selectedCount and the button
		// are not touched here.
		if (selectedUsers != null && !selectedUsers.isEmpty()) {
			Iterator<User> iterator = selectedUsers.iterator();
			while (iterator.hasNext()) {
				if (iterator.next().uid == user.uid) {
					iterator.remove();
					return true;
				}
			}
		}
		return false;
	}

	void showNotMasterHint() {
		ToastUtil.showShortToast(R.string.kroom_invite_only_master);
	}

	void showInviteDialog() {
		DialogHelper.showImageDialog(room.name, room.posterMiddle,
				new String[]{"\u53d6\u6d88", "\u53d1\u9001"}, new InviteDialogListener(this));
	}

	void dismissProgressDialog() {
		// If the owner activity is gone, the dialog is dropped rather than dismissed, so the next
		// addMembers builds a fresh one.
		if (progressDialog != null && progressDialog.isShowing()) {
			Activity ownerActivity = progressDialog.getOwnerActivity();
			if (ownerActivity != null && !ownerActivity.isFinishing()) {
				progressDialog.dismiss();
			}
			else {
				progressDialog = null;
			}
		}
	}

	void appendUsers(List<User> list) {
		if (adapter == null) {
			createAdapter(list);
		}
		else {
			adapter.appendUsers(list);
		}
	}

	void showLoadingState() {
		if (stateLayout != null && !stateLayout.isLoading()) {
			stateLayout.setState(com.iflytek.ichang.views.LoadStatus.load);
		}
	}

	void requestFollowUsers() {
		// Pages through the signed-in user's followed users ten at a time, starting from the
		// current page value.
		int uid = UserManager.getInstance().getCurUser().getId();
		HttpRequest request = new HttpRequest("listFollowUser");
		request.put("uid", uid);
		request.put("page", page);
		request.put("limit", 10);
		ApiClient.sendRequest(getAppContext(), request, new FriendListResponseHandler(this));
	}

	void updateFooterLoaded() {
		if (stateLayout != null) {
			// Reports a successful load with the page and current row count.
			stateLayout.onDataLoaded(true, page, adapter == null ? 0 : adapter.getCount(), null);
		}
	}

	void updateFooterNotLoaded() {
		if (stateLayout != null) {
			// Reports a load that did not succeed, in the same way.
			stateLayout.onDataLoaded(false, page, adapter == null ? 0 : adapter.getCount(), null);
		}
	}

	void showFooterError() {
		if (stateLayout != null) {
			stateLayout.setState(com.iflytek.ichang.views.LoadStatus.error);
		}
	}

}

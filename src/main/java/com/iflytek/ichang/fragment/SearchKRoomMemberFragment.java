/*
 * Searches the members of one KTV room by nickname and shows the results in a child member
 * fragment. The room comes from the "kroom" argument or from saved state. initData finishes the
 * host when neither gives a room, and initListeners then starts a first search with an empty
 * nickname. searchMembers shows a shared loading dialog and sends a "kRoomMember" request; the
 * reply goes to SearchMemberResultCallback along with the searched name. showMembers builds the
 * child fragment on its first call and only updates it afterwards. Every result list is first
 * passed to the host's markSelectedMembers, so the host must be a KTVRoomMemberEditActivity.
 */
package com.iflytek.ichang.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;

import com.iflytek.ichang.activity.KTVRoomMemberEditActivity;
import com.iflytek.ichang.adapter.RoomMemberListener;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.KRoomMember;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.VoiceInput;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.util.List;

/**
 * 编辑KTV成员Fragment
 */
public class SearchKRoomMemberFragment extends BaseFragment {
    /**
     * Only the room goes into the arguments bundle; the adapter is set straight on the field, so
     * it is not part of the saved arguments.
     */
    public static SearchKRoomMemberFragment newInstance(KRoom kroom, RoomMemberListener adapter) {
        SearchKRoomMemberFragment fragment = new SearchKRoomMemberFragment();
        Bundle args = new Bundle();
        args.putSerializable("kroom", kroom);
        fragment.setArguments(args);
        fragment.memberAdapter = adapter;
        return fragment;
    }

    /**
     * 语音输入辅助类
     */
    VoiceInput popupHelper;
    /**
     * 搜索框
     */
    ClearEditText searchEditText;

    ImageButton clearButton;

    /**
     * 加载提示框
     */
    Dialog loadingDialog;
    /**
     * 已选择成员Adapter
     */
    RoomMemberListener memberAdapter;

    KTVRoomDetailMemberFragment memberDetailFragment;

    /**
     * 成员详情框是否已添加
     */
    boolean detailFragmentAdded = false;
  
    int pageIndex;
    int pageSize;

    /**
     * 主页面信息
     */
    KRoom kRoom;

    /**
     * Saves the room under the same "kroom" key the arguments use, so onRestoreState reads it back
     * the same way.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("kroom", kRoom);
    }

    @Override
    protected final void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        kRoom = (KRoom) savedInstanceState.getSerializable("kroom");
    }

	@Override
	protected final int getLayoutId() {
		return R.layout.ext_msg_member_search_fragment;
	}

	@Override
	protected final void initViews() {
        searchEditText = (ClearEditText) findView(R.id.member_search_edittext);
        clearButton = (ImageButton) findView(R.id.search_button);
	}

	/**
	 * A room found in the arguments replaces any restored one. When no room is found the host is
	 * finished, but finish does not stop this setup, so initListeners still runs and has to check
	 * kRoom itself.
	 */
	@Override
	protected final void initData() {
		View v = findView(R.id.ll_room_members_title);
		v.setVisibility(View.GONE);
        searchEditText.setHint(R.string.talk_voice_member_search_hint);
        
        Bundle arguments = getArguments();
        if (arguments != null) {
            kRoom = (KRoom) arguments.getSerializable("kroom");
        }
        if (kRoom == null) {
            getHostActivity().finish();
        }
	}

	@Override
	protected final void initListeners() {
        searchEditText.addTextChangedListener(new SearchMemberTextWatcher(this));
        searchEditText.setOnEditorActionListener(new SearchMemberEditorActionListener(this));
        clearButton.setOnClickListener(new SearchMemberClickListener(this));
        if (kRoom != null) {
            searchMembers("");
        }
	}

	/**
	 * Runs the same empty-nickname search as the first load.
	 */
	public final void refresh() {
		searchMembers("");
	}

	/**
     * 搜索成员
     *
     * @param name
     */
    void searchMembers(String name) {
        // The dialog is reused when possible. With none yet, one is created. A hidden one whose
        // owner activity is gone or finishing is replaced rather than shown on that window.
        // Otherwise the hidden one is shown again, and one already showing is left as is.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.showTextDialog(null, null, true, null);
        } else if (!loadingDialog.isShowing()) {
            Activity activity = loadingDialog.getOwnerActivity();
            if (activity == null || activity.isFinishing()) {
                loadingDialog = DialogHelper.showTextDialog(null, null, true, null);
            } else {
                loadingDialog.show();
            }
        }

        HttpRequest req = new HttpRequest("kRoomMember");
        req.put("nickname", name);
        // kRoom must be non-null here; initData finishes the activity when it is missing, and
        // initListeners then skips the first search.
        req.put("kRoomId", kRoom.kRoomId);
        // Only page 1 with up to 20 members is asked for; this fragment requests no further page.
        req.put("page", 1);
        req.put("limit", 20);

        // The request uses the application context, and the callback gets this fragment and the
        // searched name.
        ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), req, "kRoomMember", new SearchMemberResultCallback(this, name));
    }

    /**
     * 显示搜索到的成员，首次显示时添加成员详情框
     */
    void showMembers(List<KRoomMember> members, KRoom room, String keyword) {
        // On the first result the child fragment is made in search mode with the keyword, given
        // the members and adapter, and added to the result_content container. detailFragmentAdded
        // keeps the add to a single time. commitAllowingStateLoss lets the commit go through even
        // after state is saved. Later results only replace the list and keyword of the existing
        // child.
        if (memberDetailFragment == null) {
            updateMembers(members);
            memberDetailFragment = KTVRoomDetailMemberFragment.newSearchInstance(room, keyword, true);
            memberDetailFragment.setMembers(members);
            memberDetailFragment.setAdapterFactory(memberAdapter);
            if (!getHostActivity().isFinishing()) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                if (!detailFragmentAdded) {
                    // 成员详情容器
                    transaction.add(R.id.result_content, memberDetailFragment);
                    detailFragmentAdded = true;
                }
                transaction.show(memberDetailFragment);
                transaction.attach(memberDetailFragment);
                transaction.commitAllowingStateLoss();
            }
        } else {
            updateMembers(members);
            memberDetailFragment.setMembersAndNickname(members, keyword);
        }
    }

    /**
     * 显示语音输入
     */
    void showVoiceInput() {
        // The helper is made once and reused, and its results go to
        // SearchMemberSuggestionListener.
        if (popupHelper == null) {
            popupHelper = new VoiceInput(getAppContext(), new SearchMemberSuggestionListener(this));
        }
        popupHelper.startListening();
    }

    /**
     * 关闭加载提示框
     */
    public void dismissLoadingDialog() {
        // When the owner activity is gone or finishing, the dialog is dropped instead of
        // dismissed, so the next searchMembers call builds a fresh one.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            Activity activity = loadingDialog.getOwnerActivity();
            if (activity != null && !activity.isFinishing()) {
                loadingDialog.dismiss();
            } else {
                loadingDialog = null;
            }
        }
    }

    /**
     * 更新搜索列表该成员的状态
     *
     * @param members
     *            成员
     */
    private void updateMembers(List<KRoomMember> members) {
        ((KTVRoomMemberEditActivity)getHostActivity()).markSelectedMembers(members);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the voice input helper only if it was ever created.
        if (popupHelper != null) {
            popupHelper.release();
        }
    }

}

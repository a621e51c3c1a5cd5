/*
 * Shows the accounts RemoteController lists as TV users: a card list built directly on its
 * mTvUsers list, below a header that shows whether an account is logged in on the TV and, if so,
 * its profile. updateTvUserView refreshes both parts and runs from initData, onResume, each
 * observer update and each return from being hidden. The observer is registered only between
 * onResume and onPause. Tapping a card leads to openUserPage, which chooses between the own works
 * list, a user page, or a server lookup of the user id handled by KtvFamilyMemberCallback.
 */
package com.iflytek.ichang.fragment.ktv;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.activity.ktv.KtvHomeActivity;
import com.iflytek.ichang.activity.ktv.KtvMyWorksListActivity;
import com.iflytek.ichang.activity.ktv.KtvPersonCenterActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.ktv.AccessUserInfo;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.ktv.UserCardItem;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ktv.alljoyn.RemoteController;

import java.util.Observable;
import java.util.Observer;

public class KtvFamilyMemberFragment extends TitleBaseKtvFragment implements Observer {

	/**
	 * Built in initViews with user_head_small_bg as the avatar placeholder.
	 */
	private DisplayImageOptions avatarOptions;
	private View headerView;
	private TextView statusText;
	private View loginHintView;
	private View statusContainer;
	private Button actionButton;
	private View loggedInView;
	private ListView listView;
	private ImageView avatarView;
	private TextView nicknameView;
	private ImageView genderView;
	private ImageView logoView;
	private TextView followText;
	private TextView fansText;
	MultiTypeAdapter adapter;
	/**
	 * The first TV user found logged in during the last updateTvUserView, or null if none was.
	 */
	AccessUserInfo currentTvUser;

	// Opens the own works list, the user's page, or first queries the user's id from the server
	static void openUserPage(KtvFamilyMemberFragment fragment, AccessUserInfo info) {
		// A null info does nothing. The own-works branch needs the app user to be logged in and
		// the card's ucid to match that user's ucid under StringUtils.equalsIgnoreBlank.
		if (info != null) {
			String ucid = info.ucid;
			boolean login = UserManager.getInstance().isLogin();
			if (login && StringUtils.equalsIgnoreBlank(ucid, UserManager.getMyUserInfo().getUcid())) {
				KtvMyWorksListActivity.start(fragment.getActivity());
			} else {
				String uid = info.uid;
				if (!StringUtils.isAllWhitespace(uid) && !"0".equals(uid)) {
					// Integer.parseInt throws NumberFormatException if uid is not a number within
					// int range.
					int userId = Integer.parseInt(uid);
					KtvPersonCenterActivity.start((Context) fragment.getActivity(), userId, ucid);
				} else {
					HttpRequest request = new HttpRequest("pluginGetUserInfoById", true);
					// Sends an empty accountid when the app user is logged out; the loading dialog
					// is shown after the request is sent, and the callback also receives the
					// target ucid.
					request.put("accountid", login ? UserManager.getInstance().getCurUser().getUcid() : "");
					request.put("targetaccountid", ucid);
					ApiClient.sendRequest(fragment.getActivity(), request, new KtvFamilyMemberCallback(fragment, ucid));
					fragment.showLoadingDialog("加载中...");
				}
			}
		}
	}

	public static Fragment newInstance() {
		KtvFamilyMemberFragment fragment = new KtvFamilyMemberFragment();
		fragment.setArguments(null);
		return fragment;
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.itings_ktv_family_member;
	}
	
	@Override
	protected final void initViews() {
		initTitleBar();
		setTitleText();
		avatarOptions = CommonUtils.createDisplayOptions(R.drawable.user_head_small_bg);
		headerView = getInflater().inflate(R.layout.listitem_ktv_family_header, null);
		statusContainer = headerView.findViewById(R.id.layout_status);
		statusText = (TextView) headerView.findViewById(R.id.text_ktv_sk_status);
		loginHintView = headerView.findViewById(R.id.layout_login_tip);
		actionButton = (Button) headerView.findViewById(R.id.btn_login);
		loggedInView = headerView.findViewById(R.id.tv_status_layout);
		avatarView = (ImageView) headerView.findViewById(R.id.img_avatar);
		nicknameView = (TextView) headerView.findViewById(R.id.txt_nickname);
		genderView = (ImageView) headerView.findViewById(R.id.img_sex);
		logoView = (ImageView) headerView.findViewById(R.id.img_vip);
		followText = (TextView) headerView.findViewById(R.id.txt_follow);
		fansText = (TextView) headerView.findViewById(R.id.txt_fans);
		listView = (ListView) findView(R.id.home_list);
		listView.addHeaderView(headerView);
		// The adapter wraps RemoteController's own user list, so notifyDataSetChanged in
		// updateTvUserView is enough to show its current contents.
		adapter = new MultiTypeAdapter(getAppContext(), RemoteController.getInstance().mTvUsers);
		adapter.registerType(UserCardItem.class);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected final void initData() {
		updateTvUserView();
	}
	
    @Override
    public void onResume() {
        super.onResume();
        RemoteController.getInstance().addTvUserObserver(this);
        // Refreshes on resume because changes made while paused were not observed.
        updateTvUserView();
    }
    

    @Override
    public void onPause() {
        super.onPause();
        RemoteController.getInstance().deleteTvUserObserver(this);
    }
	
	/**
	 * Assumes the host activity is KtvHomeActivity; any other host throws ClassCastException.
	 */
	@Override
	public final void onBackClicked() {
		((KtvHomeActivity) getActivity()).confirmExit();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			updateTvUserView();
		}
	}

	@Override
	protected final void initListeners() {
		actionButton.setOnClickListener(new KtvFamilyLoginClickListener(this));
		loggedInView.setOnClickListener(new KtvFamilyRefreshClickListener(this));
		listView.setOnItemClickListener(new KtvFamilyItemClickListener(this));
	}

	/**
	 * Three header states: a TV-logged-in user shows the status container, the profile and the
	 * logged-in panel; no logged-in user without fast-login support hides the whole status
	 * container; otherwise it shows the not-logged-in text and the login hint and hides the
	 * profile panel.
	 */
	private void updateTvUserView() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		
		boolean isLogin = false;
		currentTvUser = null;
		// Stops at the first user reporting a TV login, so only that account is shown even if
		// several are logged in.
		for (AccessUserInfo tvUser : RemoteController.getInstance().mTvUsers) {
			if (tvUser.isTvLogin()) {
				isLogin = true;
				currentTvUser = tvUser;
				break;
			}
		}
		
		if (isLogin) {
			statusContainer.setVisibility(View.VISIBLE);
			statusText.setText("电视已登录账号");
			
			if (currentTvUser != null) {
				ImageLoader.getInstance().displayImage(currentTvUser.avatar, avatarView, avatarOptions);
				nicknameView.setText(currentTvUser.nickname);
				CommonUtils.setGenderAndVipIcons(genderView, logoView, currentTvUser.gender, currentTvUser.logos);
				// Follow and fan counts are concatenated as-is after their labels.
				followText.setText("关注 " + currentTvUser.followusernum);
				fansText.setText("粉丝 " + currentTvUser.fansnum);
			}
			loginHintView.setVisibility(View.GONE);
			loggedInView.setVisibility(View.VISIBLE);
		} else if(!RemoteController.getInstance().isSupportFastLoagin()) {
			// 不支持快速登录
			statusContainer.setVisibility(View.GONE);
		} else {
			statusText.setText("电视未登录");
			loginHintView.setVisibility(View.VISIBLE);
			loggedInView.setVisibility(View.GONE);
		}
	}

	/**
	 * Called by RemoteController's TV-user observable; the payload is ignored and the whole header
	 * and list are rebuilt.
	 */
	@Override
	public void update(Observable observable, Object data) {
		updateTvUserView();
	}
}

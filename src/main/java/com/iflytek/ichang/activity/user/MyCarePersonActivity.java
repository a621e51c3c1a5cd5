/*
 * Shows the users the signed-in user follows as a paged list and opens a chat with whichever row
 * is tapped, while the title's right button leads to FindFriendsActivity. loadData builds the
 * list, adapter and footer helper, then sends the first request through loadFollowUsers. Results
 * go to requestCallback, which is built with this activity and can therefore reach followUsers,
 * page and listLoader.
 */
package com.iflytek.ichang.activity.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.activity.find.FindFriendsActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.FollowUserInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.listitem.FollowUserItem;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

public class MyCarePersonActivity extends TitleBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	// 通讯人
	private ListView listView;
	/**
	 * Backing list of the adapter; onItemClick reads it directly with the tapped position.
	 */
	List<FollowUserInfo> followUsers;
	ListFooterAdapterHelper listLoader;
	MultiTypeAdapter adapter;
	/**
	 * Page number sent with each request; it starts at 1 and nothing shown here advances it.
	 */
	int page = 1;

	public static void launch(Context context) {
		context.startActivity(new Intent(context, MyCarePersonActivity.class));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mycarepuser;
	}

	@Override
	protected void initViews() {
		listView = (ListView) findView(R.id.listView);
		setTitleText("联系人");
		adjustRightButtonMargin();
		rightButton.setBackgroundResource(0);
		rightButton.setText("添加");
	}

	@Override
	protected void loadData() {
		followUsers = new ArrayList<FollowUserInfo>();
		adapter = new MultiTypeAdapter(context, followUsers);
		adapter.registerType(FollowUserItem.class);
		// The helper returned here owns the load state that loadFollowUsers checks, so it must
		// exist before the first request is sent.
		listLoader = new ScrollDispatcher(new MyCarePersonRetryListener(this)).createListViewHelper(listView, adapter);
		listLoader.setFooterClickListener(new MyCarePersonClickListener(this));
		listView.setAdapter(adapter);
		loadFollowUsers();
	}

	@Override
	protected void bindListeners() {
		rightButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

    /**
     * Field initializers run at construction whatever their position in the class, so this
     * callback exists before loadData first calls loadFollowUsers.
     */
    private FirstResultCallback requestCallback = new CarePersonListCallback(this);

	void loadFollowUsers() {
		// Drops a new request while one is still in flight, so a repeated footer tap or retry
		// cannot send the same page twice.
		if (listLoader.isLoading())
			return;
		listLoader.setState(LoadStatus.load);
		HttpRequest req = new HttpRequest("listFollowUser");
		// The uid is added only when a signed-in user is present; otherwise the request goes out
		// without it.
		if(UserManager.getMyUserInfo() != null){
			req.put("uid", UserManager.getInstance().getCurUser().getId());
		}
		req.put("limit", 15);
		req.put("page", page);
		// Only the first page, page 1, is marked to send raw.
		req.setSendRaw(page == 1);
		ApiClient.sendRequest(context, req, requestCallback);
	}

	@Override
	public void onClick(View v) {
		if (v == rightButton) {
			FindFriendsActivity.launch(context);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FollowUserInfo followUser = followUsers.get(position);
		UserChatActivity.start(context, new ImUserInfo(followUser.uid, followUser.poster, followUser.nickname));
	}
}

/*
 * Builds the message tab: a list whose first four rows are fixed entries (secretary, flowers
 * received, comments on me, notifications), followed by conversation rows of type MessageGroup.
 * initData creates the shared item list, a MultiTypeAdapter with three row layouts and a footer
 * helper whose refresh listeners call back into loading. onResume reloads from page 1 and
 * subscribes imListener to the observer hub, and onPause unsubscribes, so change notices only
 * arrive while the tab is visible. Each load runs in a MessageGroupLoadTask given this fragment
 * and the force flag.
 */
package com.iflytek.ichang.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.activity.SystemMsgActivity;
import com.iflytek.ichang.activity.user.MessageGiftActivity;
import com.iflytek.ichang.activity.user.MessageNotificationActivity;
import com.iflytek.ichang.activity.user.MyCarePersonActivity;
import com.iflytek.ichang.activity.user.UserChatActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.MessageHeaderInfo;
import com.iflytek.ichang.domain.MessageUserHeadInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.MessageGroup;
import com.iflytek.ichang.domain.im.MsgGuestbook;
import com.iflytek.ichang.im.ImMessageHelper;
import com.iflytek.ichang.im.session.DataObserver;
import com.iflytek.ichang.im.session.DataObserverHub;
import com.iflytek.ichang.listitem.MessageGroupItem;
import com.iflytek.ichang.listitem.MessageHeadHolder;
import com.iflytek.ichang.listitem.MessageHeaderItem;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainMsgTabFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private ListView messageList;
	/**
	 * Backing list of the adapter; the four fixed header entries are copied to its front, so
	 * positions 0 to 3 are always those entries.
	 */
	List<Object> messageItems;
	MultiTypeAdapter adapter;

	/**
	 * Page counter for loading; starts at 1 and is reset to 1 by every forced load.
	 */
	int pageIndex = 1;
	ListFooterAdapterHelper statusView;

	MessageUserHeadInfo userHeadInfo;
	private TextView carePersonEntry;
	List<Object> headerItems;

	/**
	 * A single listener instance, so removeObserver in onPause matches exactly what onResume
	 * added.
	 */
	private DataObserver imListener = new MessageDataChangeListener(this);

	public MainMsgTabFragment() {

	}

	/**
	 * Static entry point that forwards to loadMessages with the given force flag.
	 */
	static void startLoading(MainMsgTabFragment fragment, boolean force) {
		fragment.loadMessages(force);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.main_msg_fragment;
	}

	@Override
	protected final void initViews() {
		this.messageList = (ListView) findView(R.id.listview_message_list);
		this.carePersonEntry = (TextView) findView(R.id.tv_careperson_entry);
	}

	@Override
	protected final void initData() {
		messageItems = new ArrayList<Object>();
		headerItems = new ArrayList<Object>();
		adapter = new MultiTypeAdapter(getAppContext(), messageItems);
		// Registers the three row layouts with their item classes: conversation rows, fixed header
		// rows and the recent-contacts head.
		adapter.registerTypeAt(R.layout.message_item, MessageGroupItem.class);
		adapter.registerTypeAt(R.layout.message_head_item, MessageHeaderItem.class);
		adapter.registerTypeAt(R.layout.message_user_head, MessageHeadHolder.class);
		// The order of these four entries matters: onItemClick maps positions 0, 1, 2 and 3 to
		// them in this order.
		MessageHeaderInfo headerInfo = new MessageHeaderInfo();
		headerInfo.icon = R.drawable.ico_message_mishu;
		headerInfo.name = "小秘书";
		headerItems.add(headerInfo);
		headerInfo = new MessageHeaderInfo();
		headerInfo.icon = R.drawable.ico_message_flower;
		headerInfo.name = "收到的鲜花";
		headerItems.add(headerInfo);
		headerInfo = new MessageHeaderInfo();
		headerInfo.icon = R.drawable.ico_message_comment;
		headerInfo.name = "评论我的";
		headerItems.add(headerInfo);
		headerInfo = new MessageHeaderInfo();
		headerInfo.icon = R.drawable.ico_message_notify;
		headerInfo.name = "消息通知";
		headerItems.add(headerInfo);
		messageItems.addAll(headerItems);
		userHeadInfo = new MessageUserHeadInfo();
		userHeadInfo.headMsg = "最近联系人";
		// Wraps the list and adapter in a footer helper whose refresh events reach this fragment;
		// it starts in the hint state.
		statusView = new ScrollDispatcher(new MessageTabRefreshListener(this)).createListViewHelper(messageList, adapter);
		statusView.setFooterClickListener(new MessageTabRefreshClickListener(this));
		statusView.setState(LoadStatus.hint);
		messageList.setAdapter(adapter);
	}

	@Override
	protected final void initListeners() {

		messageList.setOnItemClickListener(this);
		messageList.setOnItemLongClickListener(this);
		carePersonEntry.setOnClickListener(this);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		// Only conversation rows can be deleted; for the fixed rows and the head row false is
		// returned, so the long click is not consumed.
		if (!(messageItems.get(position) instanceof MessageGroup)) { // 4个固定头和最近联系人

		} else {
			String[] items = new String[] { "删除", "取消" };
			// The row position is handed to the dialog listener so it knows which conversation to
			// delete.
			DialogHelper.showMessageDialog("提示", "你确定要删除该记录吗?", items, new MessageGroupDeleteDialogListener(this, position), true, true, null);
			return true;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 opens without login, while positions 1 to 3 send a logged-out user to login
		// instead.
		if (position == 0) {// 小秘书
			MobclickAgent.onEvent(IchangApplication.getInstance(), "XMS001");
			SystemMsgActivity.start(getAppContext());
		} else if (position == 1) {
			if (!UserManager.getInstance().isLogin()) {
				UserManager.getInstance().login();
			} else {
				MobclickAgent.onEvent(IchangApplication.getInstance(), "X002");
				MessageGiftActivity.start(getAppContext(), false); // 收到的礼物
			}
		} else if (position == 2) {
			if (!UserManager.getInstance().isLogin()) {
				UserManager.getInstance().login();
			} else {
				MobclickAgent.onEvent(IchangApplication.getInstance(), "X001");
				MessageGiftActivity.start(getAppContext(), true); // 收到的评论
			}
		} else if (position == 3) {
			// Unlike positions 1 and 2, this event is logged before the login check, so it is
			// recorded even for logged-out users.
			MobclickAgent.onEvent(IchangApplication.getInstance(), "X_004");
			if (!UserManager.getInstance().isLogin()) {
				UserManager.getInstance().login();
			} else {
				MessageNotificationActivity.start(getAppContext());
			}
		} else if (messageItems.get(position) instanceof MessageGroup) {
			// Rows from position 4 onward are the "recent contacts" head, then the MessageGroup objects.
			MessageGroup group = (MessageGroup) messageItems.get(position);
			UserChatActivity.start(getAppContext(), group.userInfo);
		}
	}

	@Override
	public void onClick(View v) {

		if (v == carePersonEntry) {
			MobclickAgent.onEvent(IchangApplication.getInstance(), "X003");
			if (!UserManager.getInstance().isLogin()) {
				UserManager.getInstance().login();
			} else {
				MyCarePersonActivity.launch(getAppContext());
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume forces a reload from the first page.
		loadMessages(true);
		final DataObserverHub hub = DataObserverHub.getInstance();
		hub.addObserver(2, imListener);
		hub.addObserver(MsgGuestbook.MSG_GUESTBOOK_CHANGE, imListener);
		ImMessageHelper.hasGuestbookType(3);
		ImMessageHelper.hasGuestbookType(0);
		ImMessageHelper.hasGuestbookType(1);
		ImMessageHelper.hasGuestbookType(4);
		ImMessageHelper.hasGuestbookType(7);
		ImMessageHelper.hasGuestbookType(6);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Must remove the same two keys that onResume added, or the listener stays registered
		// while the tab is hidden.
		DataObserverHub.getInstance().removeObserver(2, imListener);
		DataObserverHub.getInstance().removeObserver(MsgGuestbook.MSG_GUESTBOOK_CHANGE, imListener);
	}

	void loadMessages(boolean force) {
		// A forced load restarts at page 1 without showing the loading footer, while a normal load
		// keeps the page index and shows the footer.
		if (force)
			pageIndex = 1;
		else
			statusView.setState(LoadStatus.load);
		new MessageGroupLoadTask(this, force).execute();
	}
}

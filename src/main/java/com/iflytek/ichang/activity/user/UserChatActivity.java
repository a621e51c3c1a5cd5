/*
 * One-to-one instant-message chat with a peer user. getLayoutId reads the peer, an optional hint
 * text and the auto-send flag from the intent, and finishes when either user is missing. loadData
 * builds the message adapter, registers a receiver on ImEventHub under the peer's id and loads
 * history; onDestroy unregisters it with the same key. Sending and history loading run as tasks
 * created with this activity, and uiHandler (ChatHandler) receives numbered messages for
 * connection and scrolling updates. Keyboard show and hide come in through onIndexRangeChanged,
 * while the bottom panel reports sends through onSendText.
 */
package com.iflytek.ichang.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.controller.KRoomAuthorityManager;
import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.im.ImManager;
import com.iflytek.ichang.im.receiver.ImEventHub;
import com.iflytek.ichang.im.session.MessageSender;
import com.iflytek.ichang.listitem.ChatInviteOtherItem;
import com.iflytek.ichang.listitem.ChatInviteSelfItem;
import com.iflytek.ichang.listitem.ChatMessageItemHolder;
import com.iflytek.ichang.listitem.ChatReceiveItem;
import com.iflytek.ichang.listitem.ChatSendItem;
import com.iflytek.ichang.utils.ActivityStackUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.BottomChatView;
import com.iflytek.ichang.views.FaceCallback;
import com.iflytek.ichang.views.IndexRangeListener;
import com.iflytek.ichang.views.ResizeLayout;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * IM聊天界面
 */
@SuppressWarnings("deprecation")
public class UserChatActivity extends TitleBaseActivity implements IndexRangeListener, FaceCallback {
    /**
     * Static, so it is shared by every chat screen; peers are stored under their user id in
     * getLayoutId and are never removed in this class.
     */
    private static SparseArray<ImUserInfo> userCache = new SparseArray<ImUserInfo>();

    PullToRefreshListView refreshList;

    ListView listView;

    /**
     * 拦截聊天布局resize的事件
     */
    private ResizeLayout resizeLayout;

    MultiTypeAdapter messageAdapter;

    List<MessageEntity> messages;

    ImUserInfo peerInfo;

    private ImUserInfo selfInfo;

    private String hintMessage;

    BottomChatView chatView;

    KRoomAuthorityManager authorityManager;

    int page = 1;

    /**
     * Set from "isAutoSend"; bindListeners then sends the hint text right away.
     */
    private boolean autoSend = false;

    private View.OnClickListener chatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (rightButton == v) {
                // The right title button opens the peer's personal page.
                PersonCenterActivity.open(UserChatActivity.this, peerInfo.userid.intValue());
            } else if (leftButton == v) {
                finish();
            }
        }
    };

    Handler uiHandler = new ChatHandler(this);

    ItemClickCallback createIndexedCallback(int index) {
        return new ChatMessageMenuListener(this, index);
    }

    ItemClickCallback createChatCallback() {
        return new ChatClearMenuListener(this);
    }

    KRoomAuthorityManager getAuthorityManager() {
        if (authorityManager == null) {
            authorityManager = new KRoomAuthorityManager();
        }
        return authorityManager;
    }

    @Override
    protected final int getLayoutId() {
    	// Reads the extras before returning the layout. When the current user or the peer is
    	// missing, the activity finishes, but the layout id is still returned.
    	Bundle extras = getIntent().getExtras();
		if (null != extras) {
			peerInfo = (ImUserInfo) extras.getSerializable("userInfo");
			hintMessage = extras.getString("hintMsg");
            autoSend = extras.getBoolean("isAutoSend");
		}
		MessageSender.getInstance();
        selfInfo = MessageSender.getCurrentUserInfo();
        if (selfInfo == null || peerInfo == null) {
            finish();
        } else {
            userCache.put(peerInfo.userid, peerInfo);
        }
        return R.layout.activity_user_chat;
    }

    public static void start(Context context, ImUserInfo peerInfo) {
        start(context, null, peerInfo);
    }

    /**
     * 启动聊天界面
     */
    public static void start(Context context, String hintMsg, ImUserInfo userInfo) {
        // If a chat with this user is already on the activity stack, it is brought back instead of
        // starting a new one.
        if (!ActivityStackUtils.returnToUserChat(context, userInfo.userid.intValue())) {
            Intent intent = new Intent(context, UserChatActivity.class);
            Bundle extras = new Bundle();
            if (userInfo != null) {
                extras.putSerializable("userInfo", userInfo);
            }
            if (hintMsg != null) {
                extras.putString("hintMsg", hintMsg);
            }
            intent.putExtras(extras);
            context.startActivity(intent);
        }
    }

    public static void startAutoSend(Context context, String hintMsg, ImUserInfo userInfo) {
        // Same as start, except that isAutoSend is set, so the hint text is sent as soon as the
        // screen binds its listeners.
        if (!ActivityStackUtils.returnToUserChat(context, userInfo.userid.intValue())) {
            Intent intent = new Intent(context, UserChatActivity.class);
            Bundle extras = new Bundle();
            if (userInfo != null) {
                extras.putSerializable("userInfo", userInfo);
            }
            if (hintMsg != null) {
                extras.putString("hintMsg", hintMsg);
            }
            extras.putBoolean("isAutoSend", true);
            intent.putExtras(extras);
            context.startActivity(intent);
        }
    }

    @Override
    protected final void initViews() {
        MobclickAgent.onEvent(IchangApplication.getInstance(), "ENTER_IM_COUNT");
        refreshList = (PullToRefreshListView) findViewById(R.id.refresh_list);
        resizeLayout = (ResizeLayout) findViewById(R.id.chat_layout);
        chatView = (BottomChatView) findViewById(R.id.bottom_panel);
        listView = (ListView) refreshList.getRefreshableView();
        // loadData sets the adapter again once it has built it.
        listView.setAdapter(messageAdapter);
        addIgnoredView(chatView);
        addIgnoredView(titleBar);
    }

    public final ImUserInfo getSelfInfo() {
        return this.selfInfo;
    }

    public final ImUserInfo getPeerInfo() {
        return this.peerInfo;
    }

    @Override
    protected final void loadData() {
        // When there is no peer, all chat setup is skipped.
        if (null != peerInfo) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setBackgroundResource(R.drawable.selector_user_home_button);
            setTitleText(peerInfo.userName);
            /**填写提示*/
            if (StringUtils.isNotBlank(hintMessage)) {
                chatView.setInputText(hintMessage);
            }
            messages = new ArrayList<MessageEntity>();
            messageAdapter = new MultiTypeAdapter(context, messages);
            messageAdapter.registerTypeAt(R.layout.list_item_chat_send, ChatSendItem.class);
            messageAdapter.registerTypeAt(R.layout.list_item_chat_receive, ChatReceiveItem.class);
            messageAdapter.registerTypeAt(R.layout.item_chat_invite_self, ChatInviteSelfItem.class);
            messageAdapter.registerTypeAt(R.layout.item_chat_invite_other, ChatInviteOtherItem.class);
            messageAdapter.registerTypeAt(R.layout.chat_invite_item, ChatMessageItemHolder.class);
            listView.setSelector(getResources().getDrawable(R.drawable.list_item_ripple_bg));
            listView.setAdapter(messageAdapter);
            //IM 消息
            ImEventHub.getInstance().addListener(peerInfo.userid.intValue(), new ChatReceiverListener(this));
            if (!ImManager.getInstance().isConnected()) {
                //未连接到IM服务
                uiHandler.sendEmptyMessage(2);
            }
            loadHistory(false);
        }

    }

    @Override
    protected final void bindListeners() {
        resizeLayout.setIndexRangeListener(this);
        chatView.setSendListener(this);
        rightButton.setOnClickListener(chatClickListener);
        leftButton.setOnClickListener(chatClickListener);
        refreshList.setOnRefreshListener(new UserChatRefreshListener(this));
        listView.setOnItemClickListener(new ChatItemClickListener(this));
        listView.setOnItemLongClickListener(new ChatItemLongClickListener(this));
        // Runs after loadData has placed the hint into the input panel, so the auto-sent text and
        // the shown text are the same.
        if (autoSend && StringUtils.isNotBlank(hintMessage)) {
            onSendText(hintMessage);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MessageSender.getInstance();
        // The current user is read again on every resume.
        selfInfo = MessageSender.getCurrentUserInfo();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open bottom panel; the screen closes only when dismissPanel reports
        // that nothing was open.
        if(!chatView.dismissPanel()) {
            super.onBackPressed();
        }
    }

    void loadHistory(boolean lastpage) {
        // Each call starts a new task; the flag is passed through to it unchanged.
        LoadChatHistoryTask loadChatHistoryTask = new LoadChatHistoryTask(this, lastpage);
        loadChatHistoryTask.execute();
    }

    @Override
    public final void onIndexRangeChanged(int h, int oh) {
        LogUtils.logInfo("keyboard", "OnResize h=" + h + "oldh=" + oh);
        // A shrinking height means the keyboard opened. The input mode is changed and the list
        // scrolls after 300 ms; when the height grows, the keyboard closed: ChatPollRunnable sets
        // the input mode, and the list jumps to the last message after 150 ms.
        if (h < oh) {
            chatView.handleInputMode(2);
            uiHandler.sendEmptyMessageDelayed(4, 300);
        } else {
            uiHandler.post(new ChatPollRunnable(this));
            uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Jumps to the last row, the newest message.
                    listView.setSelection(messageAdapter.getCount() - 1);
                }

            }, 150);
        }
    }

    @Override
    public final void onSendText(String message) {
        // Empty text is ignored; text longer than 500 characters is rejected with a toast, so 500
        // is sent and 501 is not.
        if (!EmptyUtils.isEmpty(message)) {
            if (message.length() > 500) {
                ToastUtil.showShortToast("发送字符不能大于500个!");
            } else {
                new SendChatMessageTask(this, message).execute();
            }
        }
    }

    @Override
    public final void onFacesLoaded() {
        // Redraws the rows once the face images are available.
        messageAdapter.notifyDataSetChanged();
    }


    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        if (peerInfo != null) {
            ImEventHub.getInstance().removeListener(peerInfo.userid.intValue());
        }
    }

    public final boolean canSendAt(int position, long now) {
        // False for an empty list or an out-of-range position. Otherwise true only when the
        // message is at least 60000 ms old; for example, createMsgTime 1000 with now 61000 gives
        // exactly 60000, which is true.
        int size = messages.size();
        if (size == 0) {
            return false;
        }
        return 0 <= position && position < size && now - messages.get(position).createMsgTime >= 60000L;
    }

}

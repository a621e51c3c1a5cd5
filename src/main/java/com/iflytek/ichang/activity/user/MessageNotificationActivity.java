/*
 * Shows the logged-in user's message notifications in a pull-to-refresh list, 20 per page.
 * loadData builds the adapter and footer helper, then requests page 1. bindListeners attaches the
 * pull, footer-reload and no-network listeners, each built with this activity. For a guest,
 * loadData sends nothing.
 */
package com.iflytek.ichang.activity.user;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.MessageNotificationHolder;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知Activity。
 */
public class MessageNotificationActivity extends TitleBaseActivity {
  PullToRefreshListView pullRefreshList;
  private ListView listView;

  MultiTypeAdapter adapter;

  List<Object> items;

  /**
   * Footer helper created by listHelper around the list and adapter. Its loading state gates new
   * requests.
   */
  ListFooterAdapterHelper loadHelper = null;
  private ScrollDispatcher listHelper = null;

  BaseHintView hintView;

  /**
   * 1-based page number; a refresh resets it to 1.
   */
  int page = 1;

  private PullToRefreshBase.OnRefreshListener<ListView> refreshListener;

  /**
   * Entry point that forwards to loadData with the given refresh flag.
   */
  void requestPage(boolean refresh) {
    loadData(refresh);
  }

  public static void start(Context context) {
    Intent intent = new Intent(context, MessageNotificationActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.activity_messagenotification;
  }

  @Override
  protected final void initViews() {
    setTitleText("消息通知");
    pullRefreshList = (PullToRefreshListView) findView(R.id.listview);
    listView = (ListView) pullRefreshList.getRefreshableView();
    hintView = (BaseHintView) findView(R.id.hint_view);
  }

  @Override
  protected final void loadData() {
    items = new ArrayList<Object>();

    adapter = new MultiTypeAdapter(this, items);
    adapter.registerTypeAt(R.layout.xiaoxitongzhi_list_item, MessageNotificationHolder.class);

    listHelper = new ScrollDispatcher(new MessageNotificationRetryListener(this));
    loadHelper = listHelper.createListViewHelper(listView, adapter);

    listView.setAdapter(adapter);

    loadData(true);
  }

  @Override
  protected final void bindListeners() {
    // The pull listener is created once and reused if bindListeners runs again.
    if (null == refreshListener) {
      // 延后初始化监听器
      refreshListener = new MessageNotificationPullListener(this);
    }
    pullRefreshList.setOnRefreshListener(refreshListener);
    loadHelper.setFooterClickListener(new MessageNotificationReloadClickListener(this));
    hintView.bindStateListener(HintType.NO_NETWORK, new MessageNotificationRefreshClickListener(this));
  }

  void loadData(boolean refresh) {
    if (UserManager.getInstance().isLogin()) {
      int uid = UserManager.getInstance().getCurUser().getId();
      // The hint view is hidden before every request, so a no-network hint from an earlier failure
      // disappears once a retry starts.
      hintView.showState(HintType.GONE);
      // While a load runs, requests for pages after the first are dropped. With page 1, a new
      // request goes out anyway. For example, a pull-to-refresh during a page-3 load still
      // proceeds, because refresh resets page only after this check.
      if (loadHelper.isLoading() && page != 1) {
        return;
      }
      if (refresh) {
        page = 1;
      }
      loadHelper.setState(LoadStatus.load);
      HttpRequest req = new HttpRequest(ApiUrls.messageNotifyListApi);
      req.put("uid", uid);// 自己UID
      req.put("page", page);
      req.put("limit", 20);
      // Refreshes are sent raw and next-page loads are not.
      req.setSendRaw(refresh);
      // The callback gets the refresh flag so it can tell a reload from an appended page.
      ApiClient.sendRequest(getApplicationContext(), req, new MessageNotificationCallback(this, refresh));
    }
  }
}

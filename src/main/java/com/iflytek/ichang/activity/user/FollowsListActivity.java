/*
 * Shows a paged list of the users a target user follows (mode 1) or of that user's fans (mode 2),
 * and lets a logged-in viewer follow or unfollow people from the rows. loadData reads the target
 * uid and mode from the launch extras and the viewer's uid (-1 for a guest), then builds an empty
 * adapter. onResume then calls refreshList, which sets page to 1 and sends the list request.
 * onFirstPageLoaded replaces the rows and onNextPageLoaded appends to them. Both reset each user's
 * friendStatus and, when the viewer is looking at someone else's list, ask the server for
 * relations that applyFriendRelations writes back. Row changes from follow actions or from the
 * person page set resultChanged, which finish turns into RESULT_OK for the caller.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.UserFriendAdapter;
import com.iflytek.ichang.adapter.UserRowHolder;
import com.iflytek.ichang.domain.FriendRelation;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.PushMessageEntity;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.im.ImMessageHelper;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注、粉丝列表activity。
 */
public class FollowsListActivity extends TitleBaseActivity {
  /**
   * Sent as the "limit" of each list request, so each page holds at most ten users.
   */
  private static final int PAGE_SIZE = 10;
  ListView listView;
  PullToRefreshListView pullRefreshList;
  ListFooterAdapterHelper loadHelper;
  RelativeLayout emptyView;
  ImageView emptyImage;
  TextView emptyText;
  Button emptyButton;

  UserFriendAdapter adapter;

  /**
   * Id of the logged-in viewer, or -1 for a guest. Comparing it with targetUid decides the title
   * and whether relations are queried.
   */
  int currentUid;
  private int targetUid;
  /**
   * 1 selects the follows list and 2 the fans list. It comes from the launch extras and defaults
   * to 1.
   */
  int mode;

  public static final int REQUEST_CODE = 9029;

  /**
   * 1-based number of the page that requestList asks for; loadFirstPage resets it to 1.
   */
  int page;
  List<User> users;

  protected boolean hasChanged = false;
  /**
   * Set whenever a visible row's follow button or status text is rebound; finish reports it as
   * RESULT_OK.
   */
  boolean resultChanged = false;

  /** 取消关注 */
  void unfollowUser(User user) {
    // The request carries the logged-in user's id as uid and the row's uid as fid.
    // FriendRemoveCallback receives the user so the result can be matched back to the row.
    showMessageDialog(context.getResources().getString(R.string.unfollowing), true, null);
    HttpRequest req = new HttpRequest(getUnfollowApiName(), hasChanged);
    req.put("uid", UserManager.getInstance().getCurUser().getId());
    req.put("fid", user.uid);
    ApiClient.sendRequest(context, req, null, new FriendRemoveCallback(this, user));
  }

  /** 第一页加载完成，替换列表内容 */
  void onFirstPageLoaded(List<User> list) {
    // Statuses are reset before the rows are stored, so a refreshed page never shows relations
    // left from an earlier viewer.
    resetFriendStatus(list);
    // The first time, the page is copied into a new list that backs the adapter. Later, the same
    // list instance is cleared and refilled so the existing adapter keeps its reference.
    if (adapter == null) {
      users = new ArrayList<User>();
      users.addAll(list);
      setupAdapter(users);
    } else {
      users.clear();
      users.addAll(list);
      adapter.notifyDataSetChanged();
    }
    // Only the users of this page are sent to the relation query.
    checkFriendRelations(list);
  }

  /** 更新列表中指定用户的关注状态 */
  void onUserStatusChanged(User user) {
    // The adapter data is updated, and so are the rows on screen. A visible row is matched by the
    // uid stored as the tag of its friend button, so only that row's button is rebound.
    if (adapter != null && !adapter.isEmpty()) {
      adapter.updateFriendStatus(user);
      for (int i = 0; i < listView.getChildCount(); i++) {
        Object tag = listView.getChildAt(i).getTag();
        if (tag != null) {
          UserRowHolder holder = (UserRowHolder) tag;
          Integer uidTag = (Integer) holder.friendButton.getTag();
          if (uidTag != null && uidTag.intValue() == user.uid) {
            UserFriendAdapter.bindFriendButton(holder, user);
            resultChanged = true;
          }
        }
      }
    }
  }

  /** 后续页加载完成，追加到列表 */
  void onNextPageLoaded(List<User> list) {
    resetFriendStatus(list);
    if (adapter == null) {
      // Unlike the first page, the loaded list itself becomes the backing list here, without a
      // copy.
      users = list;
      setupAdapter(users);
    } else {
      users.addAll(list);
      adapter.notifyDataSetChanged();
    }
    checkFriendRelations(list);
  }

  /** 关注按钮点击：已关注则确认取消关注，否则发送关注请求 */
  void onFollowButtonClick(User user) {
    // Guests (-1) are ignored. "left" or "both" means the viewer already follows this user and
    // opens an unfollow confirmation. null, "none" or "right" sends a follow request. For example,
    // "right" goes to followUser, and any other status value does nothing.
    if (-1 != currentUid) {
      if (user.friendStatus != null && !"none".equals(user.friendStatus) && !"right".equals(user.friendStatus)) {
        if ("left".equals(user.friendStatus) || "both".equals(user.friendStatus)) {
          DialogHelper.showMessageDialog(null, "确定不再关注此人？",
              new String[]{"取消", "确定"}, new UnfollowDialogListener(this, user), true, true, null);
        }
      } else {
        showMessageDialog(context.getResources().getString(R.string.following), true, null);
        HttpRequest req = new HttpRequest(getFollowApiName(), hasChanged);
        req.put("uid", currentUid);
        req.put("fid", user.uid);
        ApiClient.sendRequest(context, req, null, new FriendAddCallback(this, user));
      }
    }
  }

  /**
   * The footer helper gets the current page and the row count, or 0 when no adapter exists yet.
   */
  void notifyLoadSuccess() {
    if (loadHelper != null) {
      loadHelper.onDataLoaded(true, page, adapter == null ? 0 : adapter.getCount(), null);
    }
  }

  void notifyLoadFailure() {
    if (loadHelper != null) {
      loadHelper.onDataLoaded(false, page, adapter == null ? 0 : adapter.getCount(), null);
    }
  }

  /**
   * Both modes use the same image here; only the text differs. The empty view also gets a click
   * listener for its button.
   */
  void showEmptyViewWithButton() {
    if (mode == 1) {
      emptyImage.setImageResource(R.drawable.icon_no_follow);
      emptyText.setText("暂无关注");
    } else {
      emptyImage.setImageResource(R.drawable.icon_no_follow);
      emptyText.setText("暂无粉丝");
    }
    emptyButton.setOnClickListener(new FollowsEmptyClickListener(this));
    pullRefreshList.setEmptyView(emptyView);
  }

  void showLoadError() {
    if (loadHelper != null) {
      loadHelper.setState(LoadStatus.error);
    }
  }

  /**
   * Fans and follows get their own image and hint, and the button is hidden. For any other mode
   * only setEmptyView runs, with whatever content the empty view already has.
   */
  void showEmptyViewWithoutButton() {
    if (2 == mode) {
      emptyImage.setImageResource(R.drawable.icon_no_fans);
      emptyText.setText(R.string.no_fans_hint);
      emptyButton.setVisibility(View.GONE);
    } else if (1 == mode) {
      emptyImage.setImageResource(R.drawable.icon_no_follow_user);
      emptyText.setText(R.string.no_follow_hint);
      emptyButton.setVisibility(View.GONE);
    }
    pullRefreshList.setEmptyView(emptyView);
  }

  /**
   * Each starter puts the uid and a mode (1 for follows, 2 for fans) into the extras and starts
   * the screen for REQUEST_CODE, so the caller can read the RESULT_OK/RESULT_CANCELED outcome.
   */
  public static void start(Activity activity, int targetUid) {
    Bundle extras = new Bundle();
    extras.putInt("uid", targetUid);
    extras.putInt("mode", 1);
    Intent intent = new Intent(activity.getApplicationContext(), FollowsListActivity.class);
    intent.putExtras(extras);
    activity.startActivityForResult(intent, REQUEST_CODE);
  }

  public static void startFans(Activity activity, int targetUid) {
    Bundle extras = new Bundle();
    extras.putInt("uid", targetUid);
    extras.putInt("mode", 2);
    Intent intent = new Intent(activity.getApplicationContext(), FollowsListActivity.class);
    intent.putExtras(extras);
    activity.startActivityForResult(intent, REQUEST_CODE);
  }

  /**
   * The Fragment variants start through the fragment, so the result is delivered to that fragment.
   */
  public static void start(Fragment fragment, int targetUid) {
    Bundle extras = new Bundle();
    extras.putInt("uid", targetUid);
    extras.putInt("mode", 1);
    Intent intent = new Intent(fragment.getActivity().getApplicationContext(), FollowsListActivity.class);
    intent.putExtras(extras);
    fragment.startActivityForResult(intent, REQUEST_CODE);
  }

  public static void startFans(Fragment fragment, int targetUid) {
    Bundle extras = new Bundle();
    extras.putInt("uid", targetUid);
    extras.putInt("mode", 2);
    Intent intent = new Intent(fragment.getActivity().getApplicationContext(), FollowsListActivity.class);
    intent.putExtras(extras);
    fragment.startActivityForResult(intent, REQUEST_CODE);
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.activity_follows_list;
  }

  @Override
  protected void initViews() {
    pullRefreshList = (PullToRefreshListView) findViewById(R.id.submit_works_list_view);
    // The pull-to-refresh widget wraps the real ListView. Rows, the adapter and the footer helper
    // all use the inner list. The empty view below is inflated without a parent and only attached
    // later through setEmptyView.
    listView = (ListView) pullRefreshList.getRefreshableView();

    // 根据关注状态提示
    emptyView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_no_follow, null);
    emptyImage = (ImageView) emptyView.findViewById(R.id.iv_no_follow);
    emptyText = (TextView) emptyView.findViewById(R.id.tv_no_follow);
    emptyButton = (Button) emptyView.findViewById(R.id.bt_go_squarelist);
  }

  @Override
  protected final void loadData() {
    // The viewer's uid is read before updateTitle, because the title depends on whether it equals
    // targetUid.
    currentUid = UserManager.getInstance().isLogin() ? UserManager.getInstance().getCurUser().getId() : -1;
    // The extras are expected to be non-null. Every start method shown puts both "uid" and "mode".
    targetUid = getIntent().getExtras().getInt("uid", -1);
    mode = getIntent().getExtras().getInt("mode", 1);

    updateTitle();
    // An empty adapter and footer helper exist before any request. onResume then finds the adapter
    // empty and loads the first page.
    users = new ArrayList<User>();
    setupAdapter(users);
  }

  @Override
  protected final void bindListeners() {
    pullRefreshList.setOnRefreshListener(new FollowsListRefreshListener(this));
  }

  @Override
  protected void onResume() {
    super.onResume();

    // If the list is empty, it is reloaded. If the login changed while the screen was hidden,
    // relations are re-queried for every loaded row. For example, leaving as user 5 and returning
    // as user 7 makes oldUid differ and calls requestFriendRelations. A guest keeps the rows but
    // has every status cleared to "none".
    if (UserManager.getInstance().isLogin()) {
      int oldUid = currentUid;
      currentUid = UserManager.getInstance().getCurUser().getId();
      if (adapter == null || adapter.isEmpty()) {
        refreshList();
      } else if (currentUid != oldUid) {
        requestFriendRelations(users);
      }
    } else {
      currentUid = -1;
      if (adapter == null || adapter.isEmpty()) {
        refreshList();
      } else {
        clearFriendStatus(users);
      }
    }

    updateTitle();

    ImMessageHelper.hasGuestbookType(2);
    // Runs on each return to the foreground and deletes stored "follow" push messages.
    PushMessageEntity.delMessage("follow");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 3 is the one openPersonCenter uses. A blank status, or a uid for which
    // UserManager.isMiguUser returns true, returns early and also skips the super call.
    if (Activity.RESULT_OK == resultCode && 3 == requestCode) {
      int uid = data.getIntExtra("uid", -1);
      String status = data.getStringExtra("followStatus");
      if (StringUtils.isAllWhitespace(status) || UserManager.isMiguUser(uid)) {
        return;
      }
      // 当前列表非空，才有可能产生变化
      if (adapter != null && !adapter.isEmpty() && users != null && !users.isEmpty()) {
        // Every entry with that uid is updated, duplicates included. Visible rows then get only
        // their status text rebound, not the whole row.
        for (User user : users) {
          if (uid == user.uid) {
            user.friendStatus = status;
          }
        }

        for (int i = 0; i < listView.getChildCount(); i++) {
          View view = listView.getChildAt(i);
          Object tag = view.getTag();
          if (null != tag) {
            UserRowHolder holder = (UserRowHolder) tag;
            Integer uidTag = (Integer) holder.friendButton.getTag();

            if (null != uidTag && uidTag.intValue() == uid) {
              UserFriendAdapter.bindFriendStatusText(holder, status);
              resultChanged = true;
            }
          }
        }
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Back goes through finish so the result code is always set.
      finish();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  public void finish() {
    if (resultChanged) {
      setResult(RESULT_OK);
    } else {
      setResult(RESULT_CANCELED);
    }
    super.finish();
  }

  /**
   * 根据uid 和 mode 设置标题
   */
  private void updateTitle() {
    // Own lists get the "my" titles. For example, currentUid 5, targetUid 5 and mode 2 give
    // title_my_fans. A mode other than 1 or 2 leaves the title unchanged.
    if (currentUid == targetUid) {
      if (1 == mode) {
        setTitle(R.string.title_my_follow);
      } else if (2 == mode) {
        setTitle(R.string.title_my_fans);
      }
    } else {
      if (1 == mode) {
        setTitle(R.string.title_follow);
      } else if (2 == mode) {
        setTitle(R.string.title_fans);
      }
    }
  }

  /**
   * 如果当前用户已经登陆，向api发送请求获取关注信息
   * 
   * @param users
   */
  private void checkFriendRelations(List<User> users) {
    // No query is sent for guests or for the viewer's own list.
    if (-1 != currentUid) {
      // 本人主页，也不用查询关注关系
      if (targetUid != currentUid) {
        requestFriendRelations(users);
      }
    }
  }

  /**
   * 发送请求查询关注关系
   * 
   * @param users
   */
  private void requestFriendRelations(List<User> users) {
    // The oids array follows the list order. A null or empty list sends nothing.
    final int uid = currentUid;
    if (null != users && !users.isEmpty()) {
      int[] oids = new int[users.size()];
      for (int i = 0; i < users.size(); i++) {
        oids[i] = users.get(i).uid;
      }
      HttpRequest req = new HttpRequest(getRelationApiName(), hasChanged);
      req.put("uid", uid);
      req.put("oids", oids);
      ApiClient.sendRequest(context, req, new FollowRelationsCallback(this));
    }
  }

  /** 刷新列表 */
  final void refreshList() {
    // The footer is switched to loading only when no rows are shown. A pull-to-refresh over a
    // filled list keeps the current footer state while the first page reloads.
    if (adapter == null || adapter.isEmpty())
      showLoadingState();
    loadFirstPage();
  }

  /** 加载第一页资料 */
  final void loadFirstPage() {
    this.page = 1;
    requestList();
  }

  /* 关注列表 */
  protected String getFollowsApiName() {
    return "listFollowUser";
  }

  protected String getFansApiName() {
    return "listFans";
  }

  /**
   * 发送http请求加载列表
   */
  final void requestList() {
    // apiName stays null if mode is neither 1 nor 2.
    String apiName = null;

    if (1 == mode) {
      apiName = getFollowsApiName();
    } else if (2 == mode) {
      apiName = getFansApiName();
    }

    HttpRequest req = new HttpRequest(apiName, hasChanged);
    req.put("uid", targetUid);
    req.put("page", page);
    req.put("limit", PAGE_SIZE);
    // Only the first page is sent with setSendRaw(true); later pages use false.
    if (1 == page) {
      req.setSendRaw(true);
    } else {
      req.setSendRaw(false);
    }
    ApiClient.sendRequest(context, req, new FollowsPageCallback(this));
  }

  /**
   * 关注关系判断
   **/
  protected String getRelationApiName() {
    return "checkRelation";
  }

  /** 游客模式下，需要删除好友关系 */
  private void clearFriendStatus(List<User> users) {
    // Each user gets "none", which onFollowButtonClick treats as not followed. A null or empty
    // list skips the adapter refresh.
    if (null != users && !users.isEmpty()) {
      for (User user : users) {
        user.friendStatus = "none";
      }
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * 应用查询到的好友关系
   * 
   * @param relations
   */
  protected final void applyFriendRelations(List<FriendRelation> relations) {
    // Relations are keyed by oid, and a later duplicate oid overwrites an earlier one. Users
    // missing from the reply keep their current status.
    Map<Integer, String> relationMap = new HashMap<Integer, String>();
    for (FriendRelation relation : relations) {
      relationMap.put(relation.oid, relation.friendStatus);
    }
    for (User user : users) {
      if (relationMap.containsKey(user.uid)) {
        user.friendStatus = relationMap.get(user.uid);
      }
    }
    adapter.notifyDataSetChanged();
  }

  /** 关注 */
  protected String getFollowApiName() {
    return "followUser";
  }

  /** 取消关注 */
  protected String getUnfollowApiName() {
    return "unFollowUser";
  }

  protected void openPersonCenter(User user) {
    PersonCenterActivity.openForResult(this, user.uid, 3);
  }

  /** 还原好友状态。游客模式，清空好友关系。登陆用户查看他人列表时，置空好友状态 */
  final void resetFriendStatus(List<User> users) {
    // Guests get "none". A logged-in viewer on someone else's list gets null until the relation
    // query answers. The viewer's own list keeps the statuses as loaded.
    if (-1 == currentUid) {
      clearFriendStatus(users);
    } else {
      if (targetUid != currentUid && users != null && !users.isEmpty()) {
        for (User user : users) {
          user.friendStatus = null;
        }
        adapter.notifyDataSetChanged();
      }
    }
  }

  final void setupAdapter(List<User> users) {
    // Each call replaces both the adapter and the footer helper. The helper is built around the
    // list and this adapter, with retry and footer-click listeners bound to this activity.
    adapter = new UserFriendAdapter(context, users, new FollowsItemListener(this));
    loadHelper = new ScrollDispatcher(new FollowsRetryListener(this)).createListViewHelper(listView, adapter);
    loadHelper.setFooterClickListener(new FollowsListClickListener(this));
    // A new helper starts in the complete state, so it does not show a loading footer before the
    // first request.
    loadHelper.setState(LoadStatus.complete);
    listView.setAdapter(adapter);
  }

  final void showLoadingState() {
    // The load state is not set again while a load is already running.
    if (null != loadHelper && !loadHelper.isLoading()) {
      loadHelper.setState(LoadStatus.load);
    }
  }
}

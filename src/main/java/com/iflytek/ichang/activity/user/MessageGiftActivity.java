/*
 * One screen shows either the comments left on the user's works and dynamics or the flowers the
 * user received, chosen by the "isComment" launch extra. loadData builds a MultiTypeAdapter with a
 * comment row type and a footer helper, clears the stored push messages of the two matching types,
 * and requests page 1. requestList sends the type, page and a limit of 15, and passes refresh and
 * type to MessageCommentsCallback. Deleting goes from createDeleteListener to deleteComment, which
 * picks the delete API by whether the comment belongs to a work or to a dynamic.
 */
package com.iflytek.ichang.activity.user;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.face.GuestbookMessageCounter;
import com.iflytek.ichang.domain.UserCommentInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.PushMessageEntity;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.im.ImMessageHelper;
import com.iflytek.ichang.listitem.CommentItem;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ichang.views.dialog.DialogCallback;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的鲜花/评论我的 列表页面
 */
public class MessageGiftActivity extends TitleBaseActivity {

  private ListView listView;

  ListFooterAdapterHelper loadHelper;

  MultiTypeAdapter adapter;

  List<Object> items;

  BaseHintView hintView;

  /**
   * 1-based page number. requestList resets it to 1 when refreshing.
   */
  int page = 1;

  boolean isComment = false;

  /**
   * Wraps the comment so that the dialog's confirm button can pass it to deleteComment.
   */
  DialogCallback createDeleteListener(UserCommentInfo info) {
    return new CommentDeleteDialogListener(this, info);
  }

  /** 加载下一页 */
  void loadNextPage() {
    loadData(false);
  }

  /** 删除作品评论或动态评论 */
  void deleteComment(UserCommentInfo info) {
    HttpRequest req = null;
    // A guest is sent to login, and no request is made.
    if (!UserManager.getInstance().isLogin()) {
      UserManager.getInstance().login();
    } else {
      showMessageDialog("删除中...", true, null);
      // Only comments for which isAboutTypeComment returns true are deleted. Works use delComment
      // with the cid as "uuid". Dynamics use the dynamic API with the cid as "dcid" plus the
      // user's token. Anything else leaves req null, so nothing is sent.
      if (info.isAboutTypeComment()) {
        if (info.isWork()) {
          req = new HttpRequest("delComment");
          req.put("uid", UserManager.getInstance().getCurUser().getId());
          req.put("uuid", info.cid);
        } else if (info.isDynamic()) {
          req = new HttpRequest(ApiUrls.dynamicCommentDelApi);
          req.put("uid", UserManager.getInstance().getCurUser().getId());
          req.put("dcid", info.cid);
          req.put("token", UserManager.getInstance().getCurUser().getToken());
        }
      }
      if (req != null) {
        ApiClient.sendRequest(context, req, new CommentDeleteCallback(this, info));
      }
    }
  }

  @Override
  protected final int getLayoutId() {

    // isComment is read from the launch intent here. loadData and onResume both branch on it.
    isComment = getIntent().getBooleanExtra("isComment", false);

    return R.layout.activity_messageflower;
  }

  /**
   * @param isComment true：启动评论我的 false：启动 收到的鲜花的页面
   */
  public static void start(final Context context, boolean isComment) {
    final Intent intent = new Intent(context, MessageGiftActivity.class);
    intent.putExtra("isComment", isComment);
    context.startActivity(intent);
  }

  @Override
  protected final void initViews() {
    listView = (ListView) findView(R.id.listview);
    hintView = (BaseHintView) findView(R.id.hint_view);
    listView.setDivider(getResources().getDrawable(R.drawable.icon_gift_divider));
    listView.setDividerHeight(1);
  }

  @Override
  protected final void loadData() {

    // The title and, below, the cleared push types follow the same flag: "comment"/"dcomment" for
    // comments and "flower"/"dflower" for flowers.
    setTitleText(isComment ? "评论我的" : "收到的鲜花");

    items = new ArrayList<Object>();

    adapter = new MultiTypeAdapter(context, items);

    loadHelper =
        new ScrollDispatcher(new MessageGiftRetryListener(this)).createListViewHelper(listView, adapter);

    loadHelper.setFooterClickListener(new MessageGiftClickListener(this));

    // CommentItem renders items with the item_comment layout.
    adapter.registerTypeAt(R.layout.item_comment, CommentItem.class);

    listView.setAdapter(adapter);

    if (isComment) {
      GuestbookMessageCounter.clearPushMessagesByType("comment");
      GuestbookMessageCounter.clearPushMessagesByType("dcomment");

    } else {
      GuestbookMessageCounter.clearPushMessagesByType("flower");
      GuestbookMessageCounter.clearPushMessagesByType("dflower");
    }

    // The first load is a refresh, so page starts at 1.
    loadData(true);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Every time the screen resumes, the push messages for the current list type ("comment" or
    // "flower") are deleted.
    if (isComment) {
      ImMessageHelper.hasGuestbookType(3);
      PushMessageEntity.delMessage("comment");
    } else {
      ImMessageHelper.hasGuestbookType(4);
      PushMessageEntity.delMessage("flower");
    }
  }

  @Override
  protected final void bindListeners() {
    listView.setOnItemClickListener(new MessageCommentClickListener(this));
    listView.setOnItemLongClickListener(new MessageCommentLongClickListener(this));
  }

  /**
   * A guest is sent to login. While a load is running, the call is dropped, so repeated scroll or
   * footer triggers do not stack requests.
   */
  private void loadData(boolean refresh) {
    if (!UserManager.getInstance().isLogin()) {
      UserManager.getInstance().login();
      return;
    } else {
      if (!loadHelper.isLoading()) {
        loadHelper.setState(LoadStatus.load);
        if (isComment) {
          // 评论我的
          requestList("comment", refresh);
        } else {
          // 收到的鲜花
          requestList("flower", refresh);
        }
      }
    }
  }

  private void requestList(String type, boolean refresh) {
    // Without refresh, the current value of page is sent unchanged.
    if (refresh) {
      page = 1;
    }

    HttpRequest req = new HttpRequest(ApiUrls.dynamicUserAboutListApi);
    req.put("uid", UserManager.getMyUserInfo().getId());
    req.put("type", type);
    req.put("page", page);
    req.put("limit", 15);
    // Only page 1 is sent raw.
    req.setSendRaw(page == 1);
    ApiClient.sendRequest(context, req, new MessageCommentsCallback(this, refresh, type));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

}

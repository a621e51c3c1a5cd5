/*
 * Shows one dynamic post with its header and a paged comment list, and lets the user comment,
 * reply, send flowers, and delete or report comments. It can be started with a full
 * PublicDynamicInfo or with only its id; the id, an optional request type and an optional reply
 * target arrive as intent extras. getLayoutId reads those extras, bindListeners requests the
 * detail, and setupList wires a MultiTypeAdapter over items, whose index 0 may hold a
 * CommentTitleInfo header. Network replies, dialogs and list actions go to helper objects built
 * with this activity; they reach its package-private fields and methods. finish reports deletions,
 * new comments and new flowers back to the caller.
 */
package com.iflytek.ichang.activity.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.activity.ReportListActivity;
import com.iflytek.ichang.activity.ReportTarget;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.domain.CommentTitleInfo;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.controller.AbsDynamicController;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.listitem.CommentItemHolder;
import com.iflytek.ichang.listitem.CommentTitleHolder;
import com.iflytek.ichang.views.BaseLoadingView;
import com.iflytek.ichang.views.DynamicHeaderView;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.dialog.CommentSubmitCallback;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ichang.views.dialog.FaceInputDialog;
import com.iflytek.ichang.utils.DeviceUtil;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DynamicDetailActivity extends TitleBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ItemClickCallback {
    /**
     * toContext may return null for an unusable object; each start overload then launches nothing.
     */
    private static Intent createIntent(Object context) {
        Context ctx = toContext(context);
        return ctx == null ? null : new Intent(ctx, DynamicDetailActivity.class);
    }

    /**
     * 很多消息提醒的时候，只有id，没有具体的内容，所以到这里就需要请求接口获取对应的数据
     * 
     * @param context
     * @param dynamicId
     * @param requestCode
     *            请求码
     */
    public static void start(Object context, String dynamicId, int requestCode) {
        Intent intent = createIntent(context);
        if (null != intent) {
            intent.putExtra("dynamicId", dynamicId);
            // A requestCode of -1 adds NEW_TASK and CLEAR_TOP, so the launch can come from a
            // non-Activity context and an existing instance is brought forward with the activities
            // above it cleared.
            if (-1 == requestCode) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivityFrom(context, intent, requestCode);
        }
    }

    /**
     * 回复消息，自动弹出评论对话框
     * 
     * @param context
     * @param dynamicId
     * @param commentUuid
     * @param commentUid
     * @param commentNickname
     */
    public static void start(Object context, String dynamicId, String commentUuid, int commentUid, String commentNickname) {
        Intent intent = createIntent(context);
        if (null != intent) {
            intent.putExtra("dynamicId", dynamicId);
            // Request type 1 makes onWindowFocusChanged open the reply dialog. getLayoutId builds
            // the reply target only when the uuid and nickname are non-blank and the uid is above
            // 0.
            intent.putExtra("request", 1);

            intent.putExtra("commentUuid", commentUuid);
            intent.putExtra("commentUid", commentUid);
            intent.putExtra("commentNickname", commentNickname);

            startActivityFrom(context, intent, 102);
        }
    }

    /**
     * 点击列表 item，进入新页面需要自动发送鲜花或者评论的时候
     * 
     * @param context
     *            上下文
     * @param dynamic
     *            动态信息对象
     * @param requestType
     *            请求类型
     * @param requestCode
     *            请求码
     */
    public static void start(Object context, PublicDynamicInfo dynamic, int requestType, int requestCode) {
        Intent intent = createIntent(context);
        if (null != intent) {
            // The request type is read once on first window focus: 1 opens the reply dialog and 2
            // opens the flower dialog.
            intent.putExtra("dynamic", dynamic);
            intent.putExtra("request", requestType);

            if (-1 == requestCode) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivityFrom(context, intent, requestCode);
        }
    }

    private ListView listView;
    DynamicHeaderView headerView;
    private View headerLayout;
    private View refreshButton;
    private View flowerButton;
    View flowerPanel;
    TextView countView;
    private BaseLoadingView loadingView;
    MultiTypeAdapter adapter;

    // 评论输入框
    private FaceInputDialog replyDialog;
    ListFooterAdapterHelper footerHelper;

    PublicDynamicInfo dynamicInfo;
    private String dynamicId;
    // 吧唧某人
    CommentInfo replyTarget;

    /**
     * Backs the adapter; countComments and updateCommentCount treat a CommentTitleInfo at index 0
     * as the header, not a comment.
     */
    List<Object> items = new ArrayList<Object>();
    private int requestType = -1;
    /**
     * Cleared on the first focus gain, so the automatic reply or flower dialog opens at most once.
     */
    private boolean focusPending = true;

    /**
     * Comment page sent by loadComments; bindListeners resets it to 1.
     */
    int page = 1;
    /**
     * These three flags decide in finish whether RESULT_OK is returned and which extras it
     * carries.
     */
    boolean newComments = false;
    boolean newFlowers = false;
    boolean deleted = false;

    private AbsDynamicController controller = new DynamicDetailController(this);
    private ActionListener actionListener = new DynamicRefreshListener(this);

    @Override
    protected final int getLayoutId() {
        // A serialized dynamic wins over the bare id: bindListeners later replaces dynamicId with
        // dynamicInfo.uuid.
        dynamicInfo = (PublicDynamicInfo) getIntent().getSerializableExtra("dynamic");
        dynamicId = getIntent().getStringExtra("dynamicId");

        // id 找不到，项目异常就直接退出了
        if (null == dynamicInfo && StringUtils.isAllWhitespace(dynamicId)) {
            // finish does not return from this method, so the remaining extras are still read and
            // the layout id is still returned.
            finish();
        }

        requestType = getIntent().getIntExtra("request", -1);
        String commentUuid = getIntent().getStringExtra("commentUuid");
        int commentUid = getIntent().getIntExtra("commentUid", -1);
        String commentNickname = getIntent().getStringExtra("commentNickname");
        // All three values must be valid. For example, a uid of 0 leaves replyTarget null, so the
        // dialog opens as a plain comment on the dynamic.
        if (StringUtils.isNotBlank(commentUuid) && StringUtils.isNotBlank(commentNickname) && commentUid > 0) {
            replyTarget = new CommentInfo();
            replyTarget.from = commentUid;
            replyTarget.fromName = commentNickname;
            replyTarget.uuid = commentUuid;
        }

        return R.layout.freetlk_dynamic_detail_activity;
    }

    @Override
    protected final void initViews() {
        listView = (ListView) findViewById(R.id.freetlk_dynamic_detail_list);
        headerLayout = findViewById(R.id.freetlk_dynamic_detail_bottom_layout);
        refreshButton = findViewById(R.id.freetlk_dynamic_common_refresh);
        flowerButton = findViewById(R.id.freetlk_dynamic_common_sendflower);
        flowerPanel = findViewById(R.id.freetlk_dynamic_send_flower_panel);
        countView = (TextView) findViewById(R.id.freetlk_dynamic_common_friend_comment_numbers);
        loadingView = (BaseLoadingView) findViewById(R.id.freetlk_loading_view_parent_layout);
        headerView = new DynamicHeaderView(this);
    }

    /**
     * <p>
     * 不需要加载网络数据，需要马上显示的UI或者处理，可放在这里
     * </p>
     */
    @Override
    protected final void loadData() {
        setTitle(R.string.freetlk_head_title_dynamic_detail);

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(R.drawable.freetlk_dynamic_title_right_selector);

        // 页面跳转过程中，dynamicInfo 对象可能遗失，只剩下了一个 dynamicId，则需要从接口重新请求获取对象
        if (null == dynamicInfo) {
            // With only an id, the list stays hidden behind the loading view and setupList is not
            // run here.
            if (StringUtils.isAllWhitespace(dynamicId)) {
                finish();
            } else {
                setContentVisible(false);
            }
        } else {
            setContentVisible(true);
            setupList();
        }
    }

    /**
     * <p>
     * 这里进行事件监听，将控件的定义、数据的获取分别设置
     * </p>
     */
    @Override
    protected final void bindListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        flowerButton.setOnClickListener(this);

        // The detail request is sent even when a dynamic object was passed in, so the shown data
        // gets refreshed from the server.
        page = 1;
        if (null != dynamicInfo) {
            dynamicId = dynamicInfo.uuid;
        }
        if (!StringUtils.isAllWhitespace(dynamicId)) {
            HttpRequest request = new HttpRequest(ApiUrls.dynamicDetailApi);
            request.put("did", dynamicId);

            ApiClient.sendRequest(context, request, new DynamicDetailCallback(this));
        }
    }

    void setContentVisible(boolean sure) {
        // Guarded because this can run from a network callback after the activity has begun
        // finishing.
        if (!isFinishing()) {
            if (sure) {
                loadingView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    final void setupList() {
        if (null != dynamicInfo) {
            headerView.bind(dynamicInfo, controller);
            // The header is added before setAdapter, which ListView on older platform versions
            // requires. Passing false makes the header row non-selectable.
            listView.addHeaderView(headerView, null, false);

            adapter = new MultiTypeAdapter(context, items);
            // Two row layouts are registered: comment rows and the single title row.
            adapter.registerTypeAt(R.layout.comment_info_item, CommentItemHolder.class);
            adapter.registerTypeAt(R.layout.comment_title_item, CommentTitleHolder.class);
            // The helper wraps the list and adapter to run the footer's loading and empty states;
            // scroll-driven loads go to actionListener.
            footerHelper = new ScrollDispatcher(actionListener).createListViewHelper(listView, adapter, null);
            // clickListener is set by its field initializer at construction, so it is already
            // non-null here even though it is declared at the end of the class.
            footerHelper.setFooterClickListener(clickListener);

            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);
            listView.setAdapter(adapter);

            // 更新评论数
            updateCommentCount(dynamicInfo.dCommentCount);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Example: items [title, c1, c2] gives 3 - 1 = 2; an empty list gives 0.
     */
    final int countComments() {
        int size = EmptyUtils.size(items);
        if (size > 0) {
            if (items.get(0) instanceof CommentTitleInfo) {
                size = size - 1;
            }
            return size;
        }
        return 0;
    }

    /**
     * footerHelper must already exist, so this only works after setupList. The count comes from
     * the dynamic, not from the loaded rows.
     */
    void updateCommentCount(long count) {
        if (count <= 0) {
            // 评论标题的清除
            if (EmptyUtils.isNotEmpty(items)) {
                Object item = items.get(0);
                if (item instanceof CommentTitleInfo) {
                    items.remove(0);
                }
            }
            // list 显示为空
            footerHelper.computeState(0, false, 1, 0, "还没有人发言哦~");
        } else {
            // 更新评论标题
            String msg = String.format("最新评论(%d)", count);
            // Example: count 5 sets or inserts the title "最新评论(5)" at index 0. Any existing title
            // is edited in place, so there is never more than one.
            boolean updated = false;
            if (!EmptyUtils.isEmpty(items)) {
                Object item = items.get(0);
                if (item instanceof CommentTitleInfo) {
                    ((CommentTitleInfo) item).msg = msg;
                    updated = true;
                }
            }
            if (!updated) {
                // 没有评论标题，添加评论标题
                CommentTitleInfo title = new CommentTitleInfo();
                title.index = 0;
                title.msg = msg;
                items.add(0, title);
            }
            // The long count is cast to int for the footer helper, together with the current page.
            footerHelper.onDataLoaded(true, page, (int) count, "还没有人发言哦~");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && focusPending) {
            focusPending = false;
            // 回复消息，弹出评论框
            if (1 == requestType) {
                showReplyDialog();
            }
            // 鲜花弹出
            if (2 == requestType) {
                controller.showSendFlowerDialog(dynamicInfo);
            }
        }
    }

    @Override
    protected void onPause() {
        // 鲜花面板
        if (null != flowerPanel) {
            // Hides the flower panel when the activity pauses.
            controller.hideSendFlowerUI(flowerPanel);
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
            case 11:
                if (null != data && data.getExtras().containsKey("uuid")) {
                    data.getStringExtra("uuid");
                }
                break;

            default:
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // 回到动态列表，刷新其中一条数据
        // 动态可能被删除了
        // 评论或者回复了其中一条数据
        if ((deleted && null != dynamicInfo) || newFlowers || newComments) {
            Intent data = new Intent();
            if (deleted && null != dynamicInfo) {
                data.putExtra("deleted", true);
            }

            if (newComments) {
                data.putExtra("newComments", true);
            }

            if (newFlowers) {
                data.putExtra("newFlowers", true);
            }

            // 更新列表对应的数据
            data.putExtra("dynamicInfo", dynamicInfo);
            setResult(RESULT_OK, data);
        } else {
            // With no changes the caller gets RESULT_CANCELED and no data.
            setResult(RESULT_CANCELED);
        }
        super.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        // 点击吧唧某人
        MobclickAgent.onEvent(IchangApplication.getAppContext(), "DTXQ_015");
        // getItemAtPosition accounts for the header row. Title rows are not CommentInfo, so only
        // comment rows open the reply dialog, aimed at that comment.
        Object item = listView.getItemAtPosition(position);
        if (null != item && item instanceof CommentInfo) {
            // 是评论对象，回复
            replyTarget = (CommentInfo) item;
            showReplyDialog();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> listView, View view, int position, long id) {
        MobclickAgent.onEvent(IchangApplication.getAppContext(), "DTXQ_016");
        // 长按评论或者回复，需要删除对方的或者自己的吧唧
        Object item = listView.getItemAtPosition(position);
        // Menu id 0 offers only delete, for one's own comment. Menu id 1 offers report, plus
        // delete when the viewer owns the dynamic. Example: a logged-in user 7 on a comment from 9
        // in their own dynamic gets report and delete. A logged-out user gets report only.
        if (null != item && item instanceof CommentInfo) {
            CommentInfo commentInfo = (CommentInfo) item;
            if (!isFinishing()) {
                replyTarget = commentInfo;
                if (UserManager.getInstance().isLogin()) {
                    int uid = UserManager.getMyUserInfo().getId();
                    if (commentInfo.from == uid) {
                        // 自己发的
                        DialogUtils.showListDialog(new String[] { "删除" }, "取消", this, 0);
                        return true;
                    } else if (uid == dynamicInfo.uid) {
                        // 动态主人可以删除他人的吧唧
                        DialogUtils.showListDialog(new String[] { "举报", "删除" }, "取消", this, 1);
                        return true;
                    }
                }
                // 举报
                DialogUtils.showListDialog(new String[] { "举报" }, "取消", this, 1);
            }
        }
        // The long press is always consumed, so a click does not also fire on the same row.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "DTXQ_001");
            // 返回
            finish();
        } else if (v == rightButton) {
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "DTXQ_017");
            controller.showDynamicBottomMenu(dynamicInfo);
        } else if (v == refreshButton) {
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "DTXQ_009");
            // 手动弹出聊天面板，注意这里跟吧唧某人情况做区别，所以这里要置空
            replyTarget = null;
            showReplyDialog();
        } else if (v == flowerButton) {
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "DTXQ_010");
            // 鲜花
            controller.showSendFlowerDialog(dynamicInfo);
        }
    }

    @Override
    public void onClickItem(View listView, int position, Object menuId) {
        // 长按菜单的点击响应
        if (null != replyTarget) {
            // menuId is the menu id passed to showListDialog, and position is the index of
            // the chosen option in that menu.
            switch ((Integer) menuId) {
            case 0:
                // 自己的吧唧可以删除
                if (position == 0 && UserManager.getInstance().isLogin()) {
                    DialogHelper.showMessageDialog(null, "确认要删除这条该评论吗？", new String[] { "取消", "确定" }, new OwnCommentDeleteListener(this), true, true,
                            null);
                }
                break;
            case 1:
                if (0 == position) {
                    // 举报
                    DialogHelper.showMessageDialog(null, "确认要举报这条评论吗？", new String[] { "取消", "确定" }, new DynamicDeleteDialogListener(this),
                            true, true, null);
                } else if (1 == position) {
                    // 别人的吧唧可以删除
                    DialogHelper.showMessageDialog(null, "确认要删除这条该评论吗？", new String[] { "取消", "确定" }, new OthersCommentDeleteListener(this), true,
                            true, null);
                }
                break;

            default:
                break;
            }
        }
    }

    /**
     * 弹出动态评论对话框
     */
    private void showReplyDialog() {
        // The dialog and its callback are created once and reused; the reply target only changes
        // the hint and the comment passed in.
        if (!isFinishing()) {
            if (null == replyDialog) {
                if (null == commentSubmitCallback) {
                    commentSubmitCallback = new DynamicInputListener(this);
                }
                replyDialog = new FaceInputDialog(this, commentSubmitCallback);
            }
            if (null != replyTarget) {
                replyDialog.showWithHint(replyTarget, "回复 " + replyTarget.fromName + ":");
            } else {
                replyDialog.show();
            }
        }
    }

    /**
     * 删除评论
     */
    void deleteComment(int uid, CommentInfo comment) {
        // A progress dialog is shown before sending the user id, the comment uuid and the token.
        showMessageDialog("删除中...", true, null);
        HttpRequest request = new HttpRequest(ApiUrls.dynamicCommentDelApi);
        request.put("uid", uid);
        request.put("dcid", comment.uuid);
        // The delete request sends the user's token; DynamicCommentDeleteCallback receives the comment so
        // it can act on that same item.
        request.put("token", UserManager.getMyUserInfo().getToken());
        ApiClient.sendRequest(context, request, new DynamicCommentDeleteCallback(this, comment));
    }

    /**
     * 举报评论
     */
    void reportComment(CommentInfo comment) {
        // Opens the report screen for this comment's uuid, tagged as a dynamic comment.
        ReportListActivity.start(context, comment.uuid, ReportTarget.dynamicComment);
    }

    /**
     * 发表评论，有回复对象时回复该评论
     */
    void sendComment(String content) {
        if (dynamicInfo == null) {
            ToastUtil.showShortToast("评论失败,请稍后重试!");
            return;
        }
        // The progress dialog shows even when a post is already pending. While commentPending
        // stays true, later calls send nothing.
        showMessageDialog("正在加载", true, null);
        if (!commentPending) {
            commentPending = true;
            HttpRequest request = new HttpRequest(ApiUrls.dynamicCommentApi);
            request.put("sn", DeviceUtil.getDeviceUuid(getApplicationContext()));
            // A reply goes to the target comment's author with its uuid as pid. Otherwise it goes
            // to the dynamic's owner with no pid.
            if (replyTarget != null) {
                request.put("to", replyTarget.from);
                request.put("pid", replyTarget.uuid);
            } else {
                request.put("to", dynamicInfo.uid);
            }
            request.put("from", UserManager.getInstance().getCurUser().getId());
            request.put("did", dynamicInfo.uuid);
            request.put("content", content);
            ApiClient.sendRequest(context, request, new CommentPostCallback(this));
        }
    }

    /**
     * 加载评论列表
     */
    void loadComments() {
        // The footer is switched to loading only if it is not loading yet. The page is sent as is,
        // so callers must set it first.
        if (!footerHelper.isLoading()) {
            footerHelper.setState(LoadStatus.load);
        }
        HttpRequest request = new HttpRequest(ApiUrls.dynamicCommentListApi);
        request.put("did", dynamicInfo.uuid);
        request.put("page", page);
        ApiClient.sendRequest(context, request, new CommentListCallback(this));
    }

    /**
     * 评论个数不少于列表中的评论数
     */
    void refreshCommentCount() {
        // Keeps the stored count at or above the loaded rows. Example: a stored 3 with 5 loaded
        // comments becomes 5, and the title reads "最新评论(5)".
        int count = countComments();
        if (dynamicInfo.dCommentCount < count) {
            dynamicInfo.dCommentCount = count;
        }
        updateCommentCount(dynamicInfo.dCommentCount);
        adapter.notifyDataSetChanged();
    }

    /**
     * Created lazily on the first showReplyDialog call.
     */
    private CommentSubmitCallback commentSubmitCallback;

    // 列表底部的点击
    private View.OnClickListener clickListener = new RefreshClickListener(this);
    // 发表评论请求
    boolean commentPending = false;
}

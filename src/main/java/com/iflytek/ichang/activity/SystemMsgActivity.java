/*
 * Shows system messages as a paged list and opens a matching screen when one is tapped. initViews
 * builds a MultiTypeAdapter over the messages list with a text layout and an image layout, and
 * wraps the list view in a footer helper that handles loading state, retry and footer clicks.
 * loadMessages requests the page held in page, 20 items at a time, with SystemMsgListCallback and
 * ClearSystemMsgCallback attached. onItemClick dispatches on the message's d_type to a web page,
 * activity detail, work, user page, song list, tag list or recommended covers.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.studio.ThemeSongListActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.ActivityInfo;
import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.PushSystemInfo;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.SystemMsgImageItem;
import com.iflytek.ichang.listitem.SystemMsgItem;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgActivity extends TitleBaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * The same list instance is handed to the adapter, so rows and the positions seen by
     * onItemClick both refer to it.
     */
    List<PushSystemInfo> messages;
    MultiTypeAdapter adapter;
    ListFooterAdapterHelper listLoader;
    BaseHintView hintView;
    /**
     * Page number sent with each request, starting at 1.
     */
    int page = 1;

    @Override
    protected final int getLayoutId() {
        return R.layout.system_msg_in;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SystemMsgActivity.class));
    }

    @Override
    protected final void initViews() {
        listView = (ListView)findView(R.id.msg_list_view);
        hintView = (BaseHintView)findView(R.id.hint_view);

        listView.setDivider(getResources().getDrawable(R.drawable.pref_divider_style));
        listView.setDividerHeight(0);
        messages = new ArrayList<PushSystemInfo>();
        adapter = new MultiTypeAdapter(context, messages);
        // Each item class is registered with its own layout; the adapter decides which one a given
        // row uses.
        adapter.registerTypeAt(R.layout.item_system_msg, SystemMsgItem.class);
        adapter.registerTypeAt(R.layout.item_system_msg_image, SystemMsgImageItem.class);
        // ScrollDispatcher builds the footer helper around this list and adapter, given
        // SystemMsgRetryListener; footer clicks go to SystemMsgClickListener.
        listLoader = new ScrollDispatcher(new SystemMsgRetryListener(SystemMsgActivity.this)).createListViewHelper(listView, adapter);
        listLoader.setFooterClickListener(new SystemMsgClickListener(SystemMsgActivity.this));
        listView.setAdapter(adapter);
    }

    @Override protected final void loadData() {
        setTitleText("小秘书");
        loadMessages();
    }

    /**
     * An empty list gives false. For a valid position it returns true when the message's createAt
     * minus now is at least 60: createAt 1000 with now 900 gives 100 (true), while now 950 gives
     * 50 (false). An out-of-range position instead compares the current clock in milliseconds
     * minus now against 60.
     */
    public final boolean isExpired(int position, long now) {
        int size = messages.size();
        if (size == 0) {
            return false;
        }
        if (position >= 0 && position < size) {
            PushSystemInfo pushSysInfo = messages.get(position);
            if ((pushSysInfo.createAt - now) >= 60L) {
                return true;
            }
        } else {
            if (System.currentTimeMillis() - now >= 60L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected final void bindListeners() {
        listView.setOnItemClickListener(this);
    }

    final void loadMessages() {
        // The footer is switched to its loading state before the request is sent.
        listLoader.setState(LoadStatus.load);
        // 请求数据
        HttpRequest queryMsgReq = new HttpRequest(ApiUrls.historyPushApi);
        queryMsgReq.put("limit", 20);
        queryMsgReq.put("page", page);
        // uid is added only for a logged-in user; otherwise the request carries just limit and
        // page.
        if (UserManager.getInstance().isLogin()) {
            queryMsgReq.put("uid", UserManager.getMyUserInfo().getId());
        }
        queryMsgReq.setSendRaw(true);
        ApiClient.sendRequest(context, queryMsgReq, new ClearSystemMsgCallback(SystemMsgActivity.this),
                      new SystemMsgListCallback(this));
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PushSystemInfo pushSysInfo = messages.get(position);
        if (pushSysInfo != null) {
            final String dType = pushSysInfo.d_type;
            if ("url".equals(dType)) {
                if (EmptyUtils.isNotEmpty(pushSysInfo.url)) {// 调用WebActivity,判断url是否为空
                    WebActivity.start(context, pushSysInfo.url, pushSysInfo.title);
                }
            } else if ("league".equals(dType) || "common".equals(dType)) {
                ActivityInfo acInfo = new ActivityInfo();
                acInfo.uuid = pushSysInfo.target;
                acInfo.activityType = pushSysInfo.d_type;
                acInfo.htmlUrl = pushSysInfo.url + "?uuid=" + pushSysInfo.target;
                // 调ActDetailActivity
                ActDetailActivity.launch(acInfo);
            } else if ("mv".equals(dType)) { // 调用作品详情
                WorksDetailsActivity.start(context, pushSysInfo.target);
            } else if ("user".equals(dType)) { // 调用个人主页
                // For a user page the target must parse as an int; a non-numeric value is caught
                // and only logged.
                try {
                    PersonCenterActivity.open(context, Integer.valueOf(pushSysInfo.target).intValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("songlist".equals(dType)) {// 跳转到歌曲歌单详情页面
                ThemeInfo themeInfo = new ThemeInfo();
                themeInfo.uuid = pushSysInfo.target;
                ThemeSongListActivity.start(this, 0, themeInfo);
            } else if ("tag".equals(dType)) { // 调用HotTopicWorksActivity、主题歌单
                // isHot=Y为热门、isRecommend=Y为推荐、否则自定义
                if (pushSysInfo.extend != null) {
                    try {
                        JSONObject jb = JSONObject.parseObject(pushSysInfo.extend);
                        if ("Y".equalsIgnoreCase(jb.getString("isHot"))) {
                            HotTopicWorksActivity.startWithCountType(context, pushSysInfo.target, "listHotTagMV");
                        } else if ("Y".equalsIgnoreCase(jb.getString("isRecommend"))) {
                            HotTopicWorksActivity.startWithCountType(context, pushSysInfo.target, "listRecommendTagMV");
                        } else {// 自定义
                            HotTopicWorksActivity.startWithTitle(context, pushSysInfo.target);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        HotTopicWorksActivity.startWithTitle(context, pushSysInfo.target);
                    }
                } else {
                    HotTopicWorksActivity.startWithTitle(context, pushSysInfo.target);
                }
            } else if ("mv_recommend".equals(dType)) {// 推荐作品
                CoversListActivity.startRecommendCovers(this);
            }
        }
    }
}

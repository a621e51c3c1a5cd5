/*
 * Lists nearby works in a paged, pull-to-refresh grid. loadData sets the title, the filter button,
 * the adapter and the footer load-more helper, and bindListeners registers the refresh and retry
 * listeners and loads the first page. loadUsers resets the page on pull-down, then either reports
 * that there is no location or sends the search with the page, a limit of 20, the coordinates, and
 * the optional uid and gender; NearbyWorksListCallback is told whether this was a pull-down. The
 * filter button opens a three-choice gender dialog with the current choice preselected.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshGridViewWithHeaderAndFooter;
import in.srain.cube.views.GridViewWithHeaderAndFooter;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.FeedWorkHolder;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.GridFooterAdapterHelper;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近作品-列表展示
 */
public class NearbyWorksActivity extends TitleBaseActivity implements View.OnClickListener {
  
  /**
   * 启动
   * 
   * @param context Context
   */
  public static final void start(Context context) {
    context.startActivity(new Intent(context, NearbyWorksActivity.class));
  }
  
  /** 作品展示视图 */
  PullToRefreshGridViewWithHeaderAndFooter refreshView;
  
  @Override
  protected final int getLayoutId() {
    return R.layout.activity_nearby_works;
  }
  
  private GridViewWithHeaderAndFooter gridView;
  
  /** hint view */
  BaseHintView hintView;
  
  @Override
  protected final void initViews() {
    refreshView = (PullToRefreshGridViewWithHeaderAndFooter) findView(R.id.pullrefreshgridview_works);
    gridView = (GridViewWithHeaderAndFooter) refreshView.getRefreshableView();
    hintView = (BaseHintView) findView(R.id.hintview);
    hintView.setBackgroundColor(getResources().getColor(R.color.transparent));    
  }
  
  /** 数据适配器 */
  MultiTypeAdapter adapter;
  
  /** 数据源 */
  List<Object> dataList;
  
  /** 脚部加载更多触发器 */
  GridFooterAdapterHelper loadMoreController = null;
  
  private ScrollDispatcher filterPopup = null;
  
  /** 页码 */
  int page = 1;
  
  /** 性别(female:白富美，male:高富帅) */
  String gender;
  
  @Override
  protected final void loadData() {
    setTitleText("附近");
    adjustRightButtonMargin();
    rightButton.setText("筛选");
    rightButton.setVisibility(View.VISIBLE);
    rightButton.setOnClickListener(this);
    
    dataList = new ArrayList<Object>();
    adapter = new MultiTypeAdapter(this, dataList);
    // Each item uses the worksitem_txt layout, bound by FeedWorkHolder.
    adapter.registerTypeAt(R.layout.worksitem_txt, FeedWorkHolder.class);
    filterPopup = new ScrollDispatcher(new NearbyWorksCallback(this));
    // The footer helper is bound to both the grid and the adapter that fills it.
    loadMoreController = filterPopup.createGridViewHelper(gridView, adapter);
    /* 加载更多回调 */
    loadMoreController.setFooterClickListener(new NearbyWorksClickListener(this));
    gridView.setAdapter(adapter);
    gender = PreferenceHelper.getInstance().getString("nearby_works_sex");
  }
  
  @Override
  protected final void bindListeners() {
    refreshView.setOnRefreshListener(new NearbyWorksRefreshListener(this));
    hintView.setNoNetworkListener(new NearbyWorksRetryClickListener(this));
    // The first load is treated as a pull-down, so it requests page 1.
    loadUsers(true);
  }
  
  /**
   * 请求附近作品数据
   * 
   * @param isPullDown isPullDown
   */
  void loadUsers(boolean isPullDown) {
    hintView.showState(HintType.GONE);
    // A call is skipped only when a load is running and the page is not 1; e.g. a call while page
    // 3 loads is ignored, but another page-1 request still goes out.
    if (!(loadMoreController.isLoading() && page != 1)) {
      if (isPullDown) {
        page = 1;
      }
      loadMoreController.setState(LoadStatus.load);
      UserAddress myAddress = UserAddress.getMyAddress();
      // Without a location, the footer is told the load failed, the no-GPS hint is shown and the
      // refresh spinner stops, and no request is sent.
      if (myAddress.latitude == 0 && myAddress.longitude == 0) {
        loadMoreController.onDataLoaded(false, page, dataList.size(), null);
        hintView.showState(HintType.NO_GPS);
        refreshView.onRefreshComplete();
      } else {
        HttpRequest httpRequest = new HttpRequest(ApiUrls.opusGisSearchApi);
        httpRequest.put("page", page);
        httpRequest.put("limit", 20);
        httpRequest.put("lng", UserAddress.getMyAddress().longitude);
        httpRequest.put("lat", UserAddress.getMyAddress().latitude);
        if (UserManager.getInstance().isLogin()) {
          httpRequest.put("uid", UserManager.getInstance().getCurUser().getId());
        }
        if (!TextUtils.isEmpty(gender)) {
          httpRequest.put("gender", gender);
        }
        // Raw sending is used only for pull-down loads.
        httpRequest.setSendRaw(isPullDown);
        ApiClient.sendRequest(getApplicationContext(),httpRequest, new NearbyWorksListCallback(this, isPullDown));
      }
    }
  }
  
  @Override
  public void onClick(View v) {
    if (v == rightButton) {
      MobclickAgent.onEvent(IchangApplication.getAppContext(), "SY_010");
      String[] items = new String[] { "只看白富美", "只看高富帅", "查看全部" };
      // The preselected index follows the order of items: 0 female, 1 male, and 2 ("查看全部") for
      // anything else, including an empty value.
      int sex = 2;
      if ("female".equals(gender)) {
        sex = 0;
      } else if ("male".equals(gender)) {
        sex = 1;
      }
      // NearbyWorksSexFilterListener handles the choice; sex marks the row that starts selected.
      DialogUtils.showSelectableListDialog(items, "取消", null, null, R.string.test, Gravity.BOTTOM, new NearbyWorksSexFilterListener(this), null, sex, R.color.app_red);
    }
  }
}

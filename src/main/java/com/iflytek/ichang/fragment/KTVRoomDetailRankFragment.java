/*
 * Shows a room's ranked cover works in a paged list, and switches an inflated empty view between a
 * no-content hint and a retry prompt. newInstance stores the room id in the arguments, and
 * initData reads it back and calls setupAdapter to build the adapter and its footer status helper.
 * Requests go out through requestRoomCovers with the current page and a limit of 10. The static
 * helpers take the fragment as a parameter, so listener objects created here can report load
 * results, show the empty or retry view, and set the error state. statusView and worksAdapter stay
 * null until initData runs, which is why the status helpers check them.
 */
package com.iflytek.ichang.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.KTVRoomDetailActivity;
import com.iflytek.ichang.adapter.WorksInfoAdapter;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.util.List;

@SuppressLint("ValidFragment")
public class KTVRoomDetailRankFragment extends ScalableSubFragment {
  private static final String TAG = KTVRoomDetailRankFragment.class.getSimpleName();
  
  private String roomId;
  RelativeLayout emptyView;
  View emptyContentView;
  ImageView emptyImage;
  TextView emptyText;
  Button retryButton;
  ListFooterAdapterHelper statusView;
  /**
   * Page number sent with the next request; loadFirstPage sets it to 1, and the same value is
   * passed to statusView when a result is reported.
   */
  int page = 0;
  
  /**
   * Reports a successful load for the current page with the adapter's item count, or 0 when no
   * adapter exists yet; does nothing before setupAdapter has created statusView.
   */
  static void onPageLoaded(KTVRoomDetailRankFragment fragment) {
    if (fragment.statusView != null) {
      fragment.statusView.onDataLoaded(true, fragment.page,
          fragment.worksAdapter == null ? 0 : fragment.worksAdapter.getCount(), null);
    }
  }
  
  /**
   * 显示空数据提示
   */
  static void showEmptyView(KTVRoomDetailRankFragment fragment) {
    // Moves the hint from the parent's center to 75dp below the top: addRule with 0 clears
    // CENTER_IN_PARENT, and the params are set back so the layout applies them.
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.emptyContentView.getLayoutParams();
    params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
    params.topMargin = CommonUtils.dpToPxApp(75.0F);
    fragment.emptyContentView.setLayoutParams(params);
    fragment.emptyImage.setImageResource(R.drawable.hint_no_music_play);
    fragment.emptyText.setText(R.string.kroom_cover_empty_tip);
    // The retry button is hidden for an empty result; showRetryView makes it visible again.
    fragment.retryButton.setVisibility(View.GONE);
    fragment.pullRefreshList.setEmptyView(fragment.emptyView);
  }
  
  /**
   * Same report as onPageLoaded, but with success set to false.
   */
  static void onPageLoadFailed(KTVRoomDetailRankFragment fragment) {
    if (fragment.statusView != null) {
      fragment.statusView.onDataLoaded(false, fragment.page,
          fragment.worksAdapter == null ? 0 : fragment.worksAdapter.getCount(), null);
    }
  }
  
  /**
   * 显示带重试按钮的提示
   */
  static void showRetryView(KTVRoomDetailRankFragment fragment) {
    fragment.emptyImage.setImageResource(R.drawable.ico_no_network);
    fragment.emptyText.setText(R.string.no_network);
    // Replaces the refresh listener set in initListeners, so after a failure the button retries
    // through RankRefreshClickListener.
    fragment.retryButton.setOnClickListener(new RankRefreshClickListener(fragment));
    fragment.retryButton.setVisibility(View.VISIBLE);
    fragment.pullRefreshList.setEmptyView(fragment.emptyView);
  }
  
  static void showErrorStatus(KTVRoomDetailRankFragment fragment) {
    if (fragment.statusView != null) {
      fragment.statusView.setState(LoadStatus.error);
    }
  }
  
  /**
   * 获取新实例
   * @param roomId 房间ID
   */
  public static KTVRoomDetailRankFragment newInstance(String roomId) {
    KTVRoomDetailRankFragment fragment = new KTVRoomDetailRankFragment();
    Bundle bundle = new Bundle();
    // The key "kRoomId" must match the one initData reads back.
    bundle.putString("kRoomId", roomId);
    fragment.setArguments(bundle);
    return fragment;
  }
  
  @Override
  protected final int getLayoutId() {
    return R.layout.fragment_ktv_room_detail_new_cover;
  }
  
  @Override
  protected final void initViews() {
    pullRefreshList = (PullToRefreshListView) findView(R.id.pull_list);
    listView = pullRefreshList.getRefreshableView();
    emptyView = (RelativeLayout) LayoutInflater.from(getAppContext()).inflate(R.layout.include_empty_2, null);
    emptyContentView = emptyView.findViewById(R.id.empty_con);
    emptyImage = (ImageView) emptyView.findViewById(R.id.empty_image);
    emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
    retryButton = (Button) emptyView.findViewById(R.id.retry_button);
  }
  
  @Override
  protected final void initData() {
    Bundle bundle = getArguments();
    if (bundle != null) {
      roomId = bundle.getString("kRoomId");
    }
    // Builds an empty adapter and the footer helper up front, so later results from appendWorks or
    // setWorks go into an existing adapter.
    setupAdapter(null);
  }
  
  @Override
  protected final void initListeners() {
    retryButton.setOnClickListener(new RankHeaderClickListener(this));
    // With pull-to-refresh off, reloads come only from the retry button, handleResult, onResume
    // and onActivityResult.
    pullRefreshList.setPullToRefreshEnabled(false);
  }
  
  @Override
  public final boolean handleResult(boolean success, Object data) {
    // Loads page 1 when the caller reports success; otherwise only when the network is connected
    // and isRoomActive(1) holds. The return value tells whether a load was started.
    if (success || (NetworkUtils.isNetworkConnected(getAppContext()) && isRoomActive(1))) { // 参数为真或网络可用时加载第一页
      loadFirstPage();
      return true;
    }
    return false;
  }
  
  public final void selectRankTab() {
    // The host is cast to KTVRoomDetailActivity, so this fragment must be hosted by that activity.
    if (getHostActivity() != null) {
      ((KTVRoomDetailActivity) getHostActivity()).refreshIfCurrent(1);
    }
  }
  
  @Override
  public void onResume() {
    super.onResume();
    // The flag is consumed once: it is cleared before reloading, so later resumes do not reload
    // again until it is set again.
    if (scalable) {
      scalable = false;
      reloadIfEmpty();
    }
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A finishing host is skipped, so no reload or dynamic-list refresh runs while the activity is
    // closing.
    if (resultCode == Activity.RESULT_OK && requestCode == 4660
        && !getHostActivity().isFinishing()) {
      // 返回成功时刷新
      reloadIfEmpty();
      ((KTVRoomDetailActivity) getHostActivity()).refreshDynamicList(true);
    }
  }
  
  /**
   * 显示加载中
   */
  final void showLoading() {
    // Leaves the state alone when the helper already reports loading, and does nothing before
    // statusView exists.
    if (statusView != null && !statusView.isLoading()) {
      statusView.setState(LoadStatus.load);
    }
  }
  
  final void requestRoomCovers() {
    HttpRequest request = new HttpRequest("kRoomCover");
    request.put("kRoomId", roomId);
    // Sends the current page with a fixed page size of 10; the reply goes to
    // RankWorksResponseListener, which holds this fragment.
    request.put("page", page);
    request.put("limit", 10);
    ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), request,
        "kRoomCover", new RankWorksResponseListener(this));
  }
  
  final void loadFirstPage() {
    // The page must be set before the request, because requestRoomCovers reads this field.
    page = 1;
    requestRoomCovers();
  }
  
  /**
   * 列表为空时显示加载中，然后重新加载第一页
   */
  final void reloadIfEmpty() {
    // The loading state is shown only when nothing is listed yet; a non-empty list stays visible
    // while page 1 reloads.
    if (worksAdapter == null || worksAdapter.isEmpty()) {
      showLoading();
    }
    loadFirstPage();
  }
  
  /**
   * 添加数据，如果adapter尚未创建就初始化
   */
  protected final void appendWorks(List<WorksInfo> data) {
    if (worksAdapter == null) {
      setupAdapter(data);
    } else {
      worksAdapter.addWorks(data);
    }
  }
  
  protected final void setWorks(List<WorksInfo> data) {
    if (worksAdapter == null) {
      setupAdapter(data);
    } else {
      worksAdapter.setWorks(data);
    }
  }
  
  /**
   * 数据管理，添加，删除
   */
  WorksInfoAdapter worksAdapter;
  
  /**
   * 初始化adapter
   */
  private void setupAdapter(List<WorksInfo> worksInfos) {
    worksAdapter = new WorksInfoAdapter(getAppContext(), worksInfos, new RankWorksItemListener(this));
    statusView = new ScrollDispatcher(new RankRefreshListener(this)).createListViewHelper(listView, worksAdapter);
    statusView.setFooterClickListener(new RankLoadMoreClickListener(this));
    listView.setAdapter(worksAdapter);
    // When the initial list already has 10 or more items, the helper is set to complete at once;
    // with null, as passed from initData, the state is left as created.
    if (worksInfos != null && worksInfos.size() >= 10) {
      statusView.setState(LoadStatus.complete);
    }
  }
  
  /**
   * 清理数据
   */
  protected final void refreshAdapter() {
    if (worksAdapter != null && !worksAdapter.isEmpty()) {
      worksAdapter.clear();
    }
  }
  
  /**
   * 判断列表是否已离开顶端
   */
  @Override
  public final boolean isContentReady() {
    // Returns false when the list has no children, or when the first row is still within 10 pixels
    // of the top; otherwise it returns true. For a 200px first row with its bottom at 195, 195 >=
    // 190, so the result is false. With the bottom at 180, the row has moved 20px up and the
    // result is true. A first visible position above 0 gives true.
    boolean contentReady = false;
    if (listView != null && listView.getChildCount() != 0) {
      if (listView.getFirstVisiblePosition() == 0 && listView.getChildCount() != 0) {
        View firstChild = listView.getChildAt(0);
        if (firstChild != null && firstChild.getBottom() >= firstChild.getHeight() - 10) {
          contentReady = false;
        } else {
          contentReady = true;
        }
      } else {
        contentReady = true;
      }
    }
    return contentReady;
  }
  
}

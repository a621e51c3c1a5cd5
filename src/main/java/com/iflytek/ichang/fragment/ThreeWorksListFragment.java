/*
 * Loads paged works for a recommend list or a topic tag and shows them as rows, each adapter item
 * being a group of works. addressType picks the endpoint, mvTag filters topic requests, and
 * countUrlType can swap the hot topic endpoint; setParams has to store these as arguments before
 * initViews reads them. initData builds the adapter and loading helper and requests the first
 * page, and every response goes to a single result callback together with the clearup flag. When a
 * load is refused, the fragment instead tells a HotTopicWorksActivity host to collapse its
 * navigation.
 */
package com.iflytek.ichang.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.iflytek.ichang.activity.HotTopicWorksActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.WorksRowHolder;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 作品列表页
 */
public class ThreeWorksListFragment extends BaseFragment {

    private ListView listView;
    BaseHintView hintView;

    ListFooterAdapterHelper loadingView;
    MultiTypeAdapter adapter;

    /**
     * Each entry is one row of works for WorksRowHolder, so the adapter counts rows, not works.
     */
    List<List<WorksInfo>> worksGroups = new ArrayList<List<WorksInfo>>();// 作品
    private String addressType;
    private String mvTag;
    private String countUrlType;

    int page = 1; // 分页标识
    /**
     * Public switch; while false, loadWorks sends nothing.
     */
    public boolean loadEnabled = true;

    public final void setParams(String addressType, String mvTag, String countUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("addressType", addressType);
        bundle.putString("mvTag", mvTag);
        bundle.putString("countUrlType", countUrl);
        setArguments(bundle);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_three_works_list;
    }


    @Override
    protected final void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.addressType = bundle.getString("addressType");
            this.mvTag = bundle.getString("mvTag");
            this.countUrlType = bundle.getString("countUrlType");
        }
        this.listView = ((ListView) findView(R.id.lvWorks));
        hintView = findView(R.id.base_hint_view);
        // Pushes hint content 75dp down, converted to pixels; invalidate redraws with the new
        // padding.
        hintView.setPadding(0, CommonUtils.dpToPxApp(75.0F), 0, 0);
        hintView.invalidate();
    }

    @Override
    protected final void initData() {
        adapter = new MultiTypeAdapter(getAppContext(), worksGroups);
        adapter.registerType(WorksRowHolder.class);
        loadingView = new ScrollDispatcher(adapterListener).createListViewHelper(listView, adapter);
        loadingView.setFooterClickListener(retryListener);
        listView.setAdapter(adapter);
        this.loadWorks(false);
    }

    @Override
    protected final void initListeners() {
        // The no-network and no-songs states both retry through the same listener used by the list
        // footer.
        hintView.bindStateListener(HintType.NO_NETWORK, retryListener);
        hintView.bindStateListener(HintType.NO_SONGS, retryListener);
    }

    /**
     * Initialized at construction, so they exist before initData passes them to the helper and
     * adapter.
     */
    private ActionListener adapterListener = new ThreeWorksReloadListener(ThreeWorksListFragment.this);
    private FirstResultCallback responseHandler = new ThreeWorksResultCallback(ThreeWorksListFragment.this);
    private View.OnClickListener retryListener = new ThreeWorksRetryClickListener(ThreeWorksListFragment.this);

    public final void loadWorks(boolean clearup) {
        // The null check covers calls made before initData creates the helper; a refused load
        // falls through to finishHostLoading.
        if (this.loadingView != null && !this.loadingView.isLoading() && this.loadEnabled) {
            // clearup restarts from page 1 and is also passed to ApiClient with the handler.
            if (clearup) {
                this.page = 1;
            }
            // On a HotTopicWorksActivity host the loading state is shown only while its navigation
            // is collapsed; other hosts always show it.
            if (getHostActivity() instanceof HotTopicWorksActivity && !((HotTopicWorksActivity) getHostActivity()).isNavExpanded()) {
                this.loadingView.setState(LoadStatus.load);
            }
            // An addressType other than these three sends no request and also skips
            // finishHostLoading.
            if ("recommend".equals(this.addressType)) {
                HttpRequest request = new HttpRequest("listRecommendMV");
                request.put("limit", 15);
                request.put("page", this.page);
                request.setSendRaw(this.page == 1);
                ApiClient.sendRequest(getAppContext(), request, clearup, this.responseHandler);
            } else if ("topicHot".equals(this.addressType)) {
                loadTopicWorks(false, clearup);
            } else if ("topicNew".equals(this.addressType)) {
                loadTopicWorks(true, clearup);
            }
        } else {
            finishHostLoading();
        }
    }

    private void loadTopicWorks(boolean isNew, boolean clearup) {
        HttpRequest request = new HttpRequest("listMV");
        // Example: for topicHot with countUrlType "listHotTagMV", the request goes to listHotTagMV
        // with order hot, limit 15 and the mvTag; topicNew always uses listMV ordered by createAt.
        if (!isNew && this.countUrlType != null) {
            if ("listHotTagMV".equals(this.countUrlType)) {
                request = new HttpRequest("listHotTagMV");
            } else if ("listRecommendTagMV".equals(this.countUrlType)) {
                request = new HttpRequest("listRecommendTagMV");
            }
        }
        request.put("limit", 15);
        request.put("page", this.page);
        request.put("tag", this.mvTag);
        request.put("order", isNew ? "createAt" : "hot");
        request.setSendRaw(this.page == 1);
        ApiClient.sendRequest(getAppContext(), request, clearup, this.responseHandler);
    }

    /**
     * Does nothing for hosts other than HotTopicWorksActivity.
     */
    final void finishHostLoading() {
        if (getHostActivity() instanceof HotTopicWorksActivity) {
            ((HotTopicWorksActivity) getHostActivity()).collapseNav();
        }
    }

}

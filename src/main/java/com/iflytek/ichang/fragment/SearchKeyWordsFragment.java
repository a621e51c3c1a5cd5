/*
 * Shows the user's search history as a list and hot keywords as tags. Hot keywords are requested
 * once, in initListeners, with the loading view shown, and the reply goes to
 * SearchKeyWordsResultCallback. SongSearchHistoryLoadTask reloads history on every resume into
 * historyWords. refreshHistoryList then copies at most maxHistoryCount of those words into
 * adapterItems, the list keywordAdapter reads. That limit is 3; expandHistoryCount raises it to 10
 * and onPause sets it back to 3. Search, removal and clearing of history work on the
 * "artist_song_search_history" preference, either through tasks or directly.
 */
package com.iflytek.ichang.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.iflytek.ichang.adapter.MixedItemAdapter;
import com.iflytek.ichang.adapter.MixedItemListener;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.views.BaseLoadingView;
import com.iflytek.ichang.views.OnTagSelectListener;
import com.iflytek.ichang.views.SearchTag;
import com.iflytek.ichang.views.TagsView;
import com.iflytek.ichang.views.dialog.DialogCallback;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索词语主界面
 */
public class SearchKeyWordsFragment extends BaseFragment {
    public static SearchKeyWordsFragment newInstance() {
        SearchKeyWordsFragment fragment = new SearchKeyWordsFragment();
        return fragment;
    }

    private ListView listView;

    /**
     * 历史搜索项容器
     */
    View historyContainer;
    /**
     * 最大历史词语显示数量
     */
    int maxHistoryCount = 3;
    /**
     * 历史搜索列表项适配器
     */
    MixedItemAdapter keywordAdapter;

    /**
     * 清空历史按钮
     */
    private View clearHistoryView;

    /**
     * 等待提示界面
     */
    private BaseLoadingView loadingView;

    /**
     * 热门搜索词语项容器
     */
    View hotWordsContainer;
    TagsView tagsView;

    /**
     * All loaded history words; only the first maxHistoryCount of them reach the adapter.
     */
    List<String> historyWords = new ArrayList<String>();
    /**
     * The list keywordAdapter holds by reference: history words followed by one Boolean, hence
     * typed as Object. It is changed in place and the adapter is then notified.
     */
    private List<Object> adapterItems = new ArrayList<Object>();
    List<SearchTag> matchedTags = new ArrayList<SearchTag>();
    /**
     * Built once by showClearDialog and reused for later requests.
     */
    Dialog clearDialog;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected final void initViews() {
        historyContainer = findView(R.id.search_history);
        clearHistoryView = findView(R.id.clear_search_history);
        loadingView = (BaseLoadingView) findView(R.id.iv_loading_view);
        hotWordsContainer = findView(R.id.ll_search_hot);
        tagsView = (TagsView) findView(R.id.search_hot_tags);
        listView = (ListView) findView(R.id.lv_key_words);
    }

    @Override
    protected final void initData() {
        // The adapter is given adapterItems itself, so updateHistory and clearHistory change what
        // it shows once notifyDataSetChanged runs.
        keywordAdapter = new MixedItemAdapter(getHostActivity().getApplicationContext(), adapterItems, keywordItemListener);
        listView.setAdapter(keywordAdapter);
    }

    @Override
    protected final void initListeners() {
        tagsView.setOnTagClickListener(tagsListener);
        HttpRequest req = new HttpRequest("listHotKeyword", false);
        req.put("page", 1);
        req.put("limit", 10);
        // The loading view stays visible until hideLoading is called.
        setLoadingVisible(true);
        ApiClient.sendRequest(getHostActivity(), req, null, null, httpCallback);
    }

    /**
     * Field initializers, like this one and the listeners at the end, run when the fragment is
     * built, so they are set before initData and initListeners use them.
     */
    private OnTagSelectListener tagsListener = new SearchKeyWordsItemClickListener(this);

    @Override
    public void onResume() {
        // History is reloaded on every resume, so words saved elsewhere appear when the screen
        // returns.
        loadHistory();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Collapses an expanded history back to three words for the next visit.
        maxHistoryCount = 3;
        super.onPause();
    }

    /**
     * 加载历史记录
     */
    final void loadHistory() {
        new SongSearchHistoryLoadTask(this).execute();
    }

    /**
     * 设置历史搜索项容器可见性
     */
    void setHistoryContainerVisible(boolean visible) {
        if (!getHostActivity().isFinishing() && historyContainer != null) {
            if (visible) {
                historyContainer.setVisibility(View.VISIBLE);
            } else {
                historyContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 按最大显示数量刷新历史列表
     */
    void refreshHistoryList() {
        // Shows at most maxHistoryCount words and tells the adapter whether that is all of them.
        // With 5 words and a limit of 3, count is 3 and the flag is false. With 2 words, count is
        // 2 and the flag is true. With none the adapter is emptied. The clear-history view is then
        // shown only if the adapter has items.
        int count;
        if (historyWords.size() > maxHistoryCount) {
            count = maxHistoryCount;
        } else {
            count = historyWords.size();
        }
        if (count <= 0) {
            updateHistory(null, false);
        } else {
            boolean showsAll = count == historyWords.size();
            updateHistory(historyWords.subList(0, count), showsAll);
        }
        keywordAdapter.notifyDataSetChanged();
        setHistoryVisible(!keywordAdapter.isEmpty());
    }

    /**
     * 设置热门搜索容器可见性
     */
    void setHotWordsVisible(boolean visible) {
        if (!getHostActivity().isFinishing() && hotWordsContainer != null) {
            if (visible) {
                hotWordsContainer.setVisibility(View.VISIBLE);
            } else {
                hotWordsContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示清空历史确认框
     */
    void showClearDialog() {
        // The dialog is built once; later calls only show it again if it is hidden.
        if (clearDialog == null) {
            clearDialog = DialogHelper.showMessageDialog("清空提示", "是否清空所有搜索历史？",
                    new String[] { "取消", "清空" }, clearDialogListener, true, true, null);
            clearDialog.setCanceledOnTouchOutside(true);
        }
        if (!clearDialog.isShowing()) {
            clearDialog.show();
        }
    }

    /**
     * 展开更多历史记录
     */
    int expandHistoryCount() {
        // Only raises the limit and returns it; refreshHistoryList must run afterwards for the
        // list to grow.
        maxHistoryCount = 10;
        return 10;
    }

    void hideLoading() {
        setLoadingVisible(false);
    }

    /**
     * 更新历史列表
     * 
     * @param words
     */
    private void updateHistory(List<String> words, boolean needSeperator) {
        // The Boolean added after the words is the last item the adapter gets. A null or empty
        // list leaves the adapter empty, without that item.
        adapterItems.clear();
        if (words != null && !words.isEmpty()) {
            adapterItems.addAll(words);
            adapterItems.add(needSeperator);
        }
    }

    /**
     * 清空历史
     */
    public final void clearHistory() {
        // Removes the stored history and empties the shown list, then hides the clear-history view
        // since the adapter is now empty.
        PreferenceHelper.getInstance(getHostActivity()).remove("artist_song_search_history");
        adapterItems.clear();
        keywordAdapter.notifyDataSetChanged();
        setHistoryVisible(!keywordAdapter.isEmpty());
    }

    /**
     * 保存输入的词语正向搜索
     * 
     * @param word
     */
    public final void search(String word) {
        new AddSearchHistoryTask(this).execute(word);
    }

    public final void saveKeyword(String keyword) {
        new RemoveSearchHistoryTask(this).execute(keyword);
    }

    /**
     * 设置历史容器可见性
     * 
     * @param visible
     */
    private void setHistoryVisible(boolean visible) {
        // Both visibility setters do nothing while the host is finishing or before the views are
        // bound, so late callbacks change no view.
        if (getHostActivity().isFinishing()) {
            return;
        }
        if (clearHistoryView == null) {
            return;
        }
        clearHistoryView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置等待提示图标可见性
     * 
     * @param visible
     */
    private void setLoadingVisible(boolean visible) {
        if (getHostActivity().isFinishing()) {
            return;
        }
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    DialogCallback clearDialogListener = new SearchKeyWordsDialogListener(this);

    private MixedItemListener keywordItemListener = new SearchKeyWordsAdapterListener(this);

    private HttpCallback httpCallback = new SearchKeyWordsResultCallback(this);

}

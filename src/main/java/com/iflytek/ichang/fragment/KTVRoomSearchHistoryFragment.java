/*
 * Keeps a list of search history strings, shows the newest few in a list, and saves them to
 * preferences under a key the caller supplies. newInstance sets the key and callback and starts
 * SearchHistoryLoadTask. loadHistory reads the stored comma-joined string back, and saveHistory
 * writes it. Each change to history goes through refreshDisplay, which rebuilds displayItems for
 * the MixedItemAdapter. visibleCount limits how many entries show: 3 by default, 10 after
 * showAllHistory, and back to 3 on pause.
 */
package com.iflytek.ichang.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import java.util.Arrays;
import com.iflytek.ichang.adapter.MixedItemAdapter;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.dialog.DialogCallback;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

public class KTVRoomSearchHistoryFragment extends BaseFragment {
  
  String historyKey;
  SearchHistoryCallback listener;
  
  List<String> history = new ArrayList<String>();
  MixedItemAdapter historyAdapter;
  Dialog clearDialog;
  
  private ListView listView;
  private List<Object> displayItems = new ArrayList<Object>();
  int visibleCount = 3;
  DialogCallback dialogListener = new SearchHistoryDialogListener(this);
  
  static void showClearDialog(KTVRoomSearchHistoryFragment fragment) {
    // The dialog is built once and reused; later calls only show it when it is not already
    // showing. Button clicks go to dialogListener.
    if (fragment.clearDialog == null) {
      fragment.clearDialog = DialogHelper.showMessageDialog("清空提示",
          "是否清空所有搜索历史？",
          new String[]{"取消", "清空"}, fragment.dialogListener, true, true, null);
      fragment.clearDialog.setCanceledOnTouchOutside(true);
    }
    if (!fragment.clearDialog.isShowing()) {
      fragment.clearDialog.show();
    }
  }
  
  static int showAllHistory(KTVRoomSearchHistoryFragment fragment) {
    fragment.visibleCount = 10;
    return 10;
  }
  
  static List loadHistory(KTVRoomSearchHistoryFragment fragment) {
    String value = PreferenceHelper.getInstance(fragment.getAppContext()).getString(fragment.historyKey);
    LogUtils.logInfo("history", "get history:" + value);
    // Returns null for a missing or empty value rather than an empty list; a list made by
    // Arrays.asList is fixed-size.
    return StringUtils.isEmpty(value) ? null : Arrays.asList(value.split(","));
  }
  
  static void clearHistory(KTVRoomSearchHistoryFragment fragment) {
    fragment.history.clear();
    fragment.refreshDisplay();
    if (fragment.listener != null) {
      fragment.listener.onSearch();
    }
  }
  
  public static KTVRoomSearchHistoryFragment newInstance(String key, SearchHistoryCallback listener) {
    KTVRoomSearchHistoryFragment fragment = new KTVRoomSearchHistoryFragment();
    fragment.historyKey = key;
    fragment.listener = listener;
    new SearchHistoryLoadTask(fragment).execute();
    return fragment;
  }
  
  @Override
  protected final int getLayoutId() {
    return R.layout.fragment_ktv_search_history;
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The key is saved under "mode" so onRestoreState can restore it; the history entries
    // themselves are not put in the bundle.
    outState.putString("mode", historyKey);
  }
  
  @Override
  protected final void onRestoreState(Bundle savedInstanceState) {
    super.onRestoreState(savedInstanceState);
    historyKey = savedInstanceState.getString("mode");
  }
  
  @Override
  protected final void initViews() {
    listView = (ListView) findView(R.id.list);
  }
  
  @Override
  protected final void initData() {
    // finish does not end this method, so the adapter is still set up when the key is missing.
    if (historyKey == null) {
      getHostActivity().finish();
    }
    historyAdapter = new MixedItemAdapter(getAppContext(), displayItems, new SearchHistoryListener(this));
    listView.setAdapter(historyAdapter);
  }
  
  @Override
  protected final void initListeners() {
    
  }
  
  @Override
  public void onResume() {
    // Rebuilds the shown rows from history each time the fragment resumes, before the base class
    // resumes.
    refreshDisplay();
    super.onResume();
  }
  
  @Override
  public void onPause() {
    visibleCount = 3;
    super.onPause();
  }
  
  final void refreshDisplay() {
    // topCount is the smaller of the history size and visibleCount. With 5 entries and
    // visibleCount 3, three strings show and isEnd is false; with visibleCount 10, all five show
    // and isEnd is true.
    int topCount = history.size() > visibleCount ? visibleCount : history.size();
    if (topCount <= 0) {
      updateDisplay(null, false);
    } else {
      boolean isEnd = topCount == history.size();
      updateDisplay(history.subList(0, topCount), isEnd);
    }
    
    if (historyAdapter != null) {
      historyAdapter.notifyDataSetChanged();
    }
  }
  
  private void updateDisplay(List<String> subList, boolean isEnd) {
    displayItems.clear();
    if (subList != null && !subList.isEmpty()) {
      displayItems.addAll(subList);
      // A trailing Boolean row tells the adapter whether every entry is already shown; an empty
      // history gives no rows at all, not even this marker.
      displayItems.add(isEnd);
    }
  }
  
  public final void setListener(SearchHistoryCallback listener) {
    this.listener = listener;
  }
  
  public final boolean hasHistory() {
    return history != null && !history.isEmpty();
  }
  
  public final void addHistory(String text) {
    // A repeated search is ignored and keeps its old position.
    if (history.contains(text)) {
      return;
    }
    List<String> newList = new ArrayList<String>();
    newList.add(text);
    for (int i = 0; i < history.size(); i++) {
      // The new entry goes first, followed by at most 9 older ones, so history holds at most 10;
      // with 10 stored, the oldest is dropped.
      if (i > 8) {
        break;
      }
      newList.add(history.get(i));
    }
    history.clear();
    history.addAll(newList);
    refreshDisplay();
  }
  
  public final void removeHistory(String text) {
    if (!history.contains(text)) {
      return;
    }
    history.remove(text);
    refreshDisplay();
  }
  
  public final void saveHistory() {
    // Entries are joined with commas, the separator loadHistory splits on; an empty list removes
    // the key instead of storing an empty string.
    if (history != null && !history.isEmpty()) {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < history.size(); i++) {
        sb.append(history.get(i));
        if (i != history.size() - 1) {
          sb.append(",");
        }
      }
      
      String value = sb.toString();
      LogUtils.logInfo("history", "update history:" + value);
      PreferenceHelper.getInstance(getAppContext()).putString(historyKey, value);
    }
    // 没有历史时删除已保存的记录
    else {
      PreferenceHelper.getInstance(getAppContext()).remove(historyKey);
    }
  }
}

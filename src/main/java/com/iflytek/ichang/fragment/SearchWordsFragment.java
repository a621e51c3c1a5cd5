/*
 * Shows search history and hot words as two tag views, keeping the history as one comma-separated
 * string in the "artist_song_search_history" preference. showHistory splits that string into tags,
 * clearHistory removes it, and the static saveSearchWord puts a new word at the front. Each resume
 * posts a runnable to uiHandler after 100 ms. It also requests hot words from the API named by
 * getApiName, with the reply going to SearchWordsHotWordsCallback; subclasses can change that API
 * and the hot flag. A tag tap is passed to the host as a SearchWordCallback with search mode 30.
 */
package com.iflytek.ichang.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.MvTagView;
import com.iflytek.ichang.views.TagSelectListener;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索词语主界面
 */
public class SearchWordsFragment extends BaseFragment implements android.view.View.OnClickListener, TagSelectListener {
	public static final String TAG = SearchWordsFragment.class.getSimpleName();

	View historyLayout;
	private TextView clearButton;
	MvTagView historyTags;
	View hotLayout;
	MvTagView hotTags;
	/**
	 * Built at construction with no Looper given, so it uses the constructing thread's Looper; its
	 * messages go to SearchWordsHandlerCallback.
	 */
	Handler uiHandler = new Handler(new SearchWordsHandlerCallback(this));

	/**
	 * historyList is reused across showHistory calls and refilled each time; hotList is only read
	 * here, by showHotWords.
	 */
	List<String> historyList;
	List<String> hotList;
	private Dialog clearDialog;

	/**
	 * 显示搜索历史
	 */
	void showHistory() {
		// A stored "a,b,c" gives three tags in that order; a blank or absent value hides both
		// history views.
		String value = PreferenceHelper.getInstance(getHostActivity()).getString("artist_song_search_history");
		if (StringUtils.isNotBlank(value)) {
			String[] words = value.split(",");
			if (historyList == null) {
				historyList = new ArrayList<String>();
			} else {
				historyList.clear();
			}
			for (int i = 0; i < words.length; i++) {
				historyList.add(i, words[i]);
			}
			historyLayout.setVisibility(View.VISIBLE);
			historyTags.setVisibility(View.VISIBLE);
			historyTags.layoutTags(historyList, false);
		} else {
			historyLayout.setVisibility(View.GONE);
			historyTags.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示或隐藏热门搜索
	 */
	void showHotWords(boolean visible) {
		// Hot views show only when asked to and hotList has words; a null or empty list hides them
		// even when visible is true.
		if (visible && hotList != null && !hotList.isEmpty()) {
			hotLayout.setVisibility(View.VISIBLE);
			hotTags.setVisibility(View.VISIBLE);
		} else {
			hotLayout.setVisibility(View.GONE);
			hotTags.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_search_words;
	}

	@Override
	protected final void initViews() {
		historyLayout = findView(R.id.search_history);
		hotLayout = findView(R.id.search_hot);
		clearButton = (TextView) findView(R.id.iv_clear);
		historyTags = (MvTagView) findView(R.id.my_tag);
		hotTags = (MvTagView) findView(R.id.hot_tag);
	}

	@Override
	protected final void initData() {
	}

	@Override
	public void onResume() {
		super.onResume();

		uiHandler.postDelayed(new SearchWordsMessageRunnable(this), 100);

		HttpRequest req = new HttpRequest(getApiName(), isHotSearch());
		req.put("page", 1);
		req.put("limit", 10);
		ApiClient.sendRequest(getHostActivity(), req, null, null, new SearchWordsHotWordsCallback(this));
	}

	@Override
	protected final void initListeners() {
		clearButton.setOnClickListener(this);
		historyTags.setListener(this);
		hotTags.setListener(this);
	}

	@Override
	public void onClick(View v) {
		if (clearButton == v) {
			// A new dialog is built on each tap of the clear button.
			clearDialog = DialogHelper.showMessageDialog("清空提示", "是否清空所有搜索历史？", new String[] { "取消", "清空" }, new SearchWordsDialogListener(this), true, true, null);
			clearDialog.setCanceledOnTouchOutside(true);
		}
	}

	/**
	 * 清空历史
	 */
	public final void clearHistory() {
		PreferenceHelper.getInstance(getHostActivity()).remove("artist_song_search_history");
		historyLayout.setVisibility(View.GONE);
		historyTags.setVisibility(View.GONE);
	}

	/**
	 * Blank words are ignored after trimming. split with limit 4 yields at most four parts, the
	 * last holding any rest. Only when there are four parts does this method build the string
	 * itself: the new word first, then up to three other parts not equal to it, each followed by a
	 * comma. For "a,b,c,d" and the word "x" the result is "x,a,b,c,". With fewer parts the word is
	 * handed to addToStringList.
	 */
	public static void saveSearchWord(String word) {
		LogUtils.logDebug(TAG, word);
		word = word.trim();
		if (StringUtils.isNotBlank(word)) {
			String value = PreferenceHelper.getInstance(IchangApplication.getInstance().getApplicationContext()).getString("artist_song_search_history");
			if (StringUtils.isNotBlank(value)) {
				String[] words = value.split(",", 4);
				if (words.length >= 4) {
					StringBuilder sbh = new StringBuilder();
					sbh.append(word).append(",");
					int count = 1;
					for (int i = 0; i < words.length; i++) {
						if (!word.equals(words[i])) {
							if (i < words.length && count < 4) {
								sbh.append(words[i]);
								count++;
								sbh.append(",");
							}
						}
					}
					PreferenceHelper.getInstance(IchangApplication.getInstance().getApplicationContext()).putString("artist_song_search_history", sbh.toString());
					return;
				}
			}
			PreferenceHelper.getInstance(IchangApplication.getInstance().getApplicationContext()).addToStringList("artist_song_search_history", word);
		}
	}

	protected String getApiName() {
		return "listHotKeyword";
	}

	protected boolean isHotSearch() {
		return false;
	}

	/**
	 * Search mode 30 is sent for every tag, from history or hot words alike; false is returned
	 * only when there is no host.
	 */
	@Override
	public boolean onTagClick(View v, String text) {
		SearchWordCallback callback = (SearchWordCallback) getHostActivity();
		if (callback != null) {
			callback.onSearchWordChanged(text, 30);
			return true;
		}
		return false;
	}

}

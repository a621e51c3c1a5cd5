/*
 * Lists autocomplete matches for a keyword and turns a tap into either an artist page or a search.
 * On every resume the keyword and search mode come from extraArgs indexes 0 and 3; initData reads
 * the mode from index 1. All three values are saved and restored under fixed keys. Each resume
 * with a non-blank keyword clears the list and requests page 1 from the API named by getApiName,
 * with the reply going to SearchWordsMatchCallback. A tapped artist is saved to history and opens
 * SingerSongListActivity; any other match goes to the host's SearchWordCallback with the current
 * search mode.
 */
package com.iflytek.ichang.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.iflytek.ichang.activity.studio.SingerSongListActivity;
import com.iflytek.ichang.domain.MatchedWord;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

public class SearchWordsMatchFragment extends BaseFragment implements OnItemClickListener {

	public static final String TAG = SearchWordsMatchFragment.class.getSimpleName();

	private ListView listView;

	MatchedWordAdapter matchAdapter;

	/**
	 * Default search mode, the same 30 that SearchWordsFragment sends for tag taps.
	 */
	protected int searchMode = 30;

	/**
	 * Shared with matchAdapter, which is built on this list in initViews.
	 */
	protected List<MatchedWord> matchedWords;

	private int page;
	String keyword;
	private int mode = 1;

	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_match_words;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	protected final void initViews() {
		listView = (ListView) findView(R.id.lv_key_words);
		matchedWords = new ArrayList<MatchedWord>();
		matchAdapter = new MatchedWordAdapter(this, matchedWords);
		listView.setAdapter(matchAdapter);
	}

	@Override
	protected final void initData() {
		if (extraArgs != null) {
			mode = (Integer) getExtraArgs()[1];
		}
	}

	@Override
	protected final void onRestoreState(Bundle savedInstanceState) {
		// Absent keys give mode 1, a null keyword and search mode 0, since getInt defaults to 0.
		mode = savedInstanceState.getInt("mMode", 1);
		keyword = savedInstanceState.getString("mWordInEditText");
		searchMode = savedInstanceState.getInt("mSearchMode");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("mMode", mode);
		outState.putString("mWordInEditText", keyword);
		outState.putInt("mSearchMode", searchMode);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Values in extraArgs win over restored ones, because they are read again on each resume.
		if (this.extraArgs != null) {
			keyword = (String) this.extraArgs[0];
			searchMode = (Integer) this.extraArgs[3];
		}
		if (StringUtils.isNotBlank(this.keyword)) {
			String word = this.keyword;
			page = 1;
			matchAdapter.clear();

			HttpRequest req = new HttpRequest(getApiName(), isHotSearch());
			req.put("keyword", word);
			req.put("page", page);
			req.put("limit", 10);
			req.put("limit", 20);
			ApiClient.sendRequest(getHostActivity(), req, null, null, new SearchWordsMatchCallback(this));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	protected String getApiName() {
		return "autoCompleteSongAndArtist";
	}

	protected boolean isHotSearch() {
		return false;
	}

	@Override
	protected final void initListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> p, View v, int item, long id) {
		SearchWordCallback callback = (SearchWordCallback) getHostActivity();
		if (callback != null) {
			// The tapped position indexes matchedWords directly. An artist returns early, so the
			// host callback never hears of it.
			String word = matchedWords.get(item).getName();
			String type = matchedWords.get(item).getType();
			String posterBig = matchedWords.get(item).getPosterBig();
			if (type.equals("artist")) {
				new SearchHistorySaveTask(this).execute(word);
				SingerSongListActivity.startWithKey(getAppContext(), mode, word, posterBig, "G0017");
				return;
			}
			callback.onSearchWordChanged(word, searchMode);
		}
	}
}

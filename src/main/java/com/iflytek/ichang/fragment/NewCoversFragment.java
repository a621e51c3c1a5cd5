/*
 * Lists new covers by filling the paging hook of AbsCoverListFragment with a ranking request
 * flagged isNew, and sets the empty-state resources.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.R;

/**
 * 新作
 */
public class NewCoversFragment extends AbsCoverListFragment {

	@Override
	protected final void loadPage(int page, FirstResultCallback callback) {
		final HttpRequest request = new HttpRequest(ApiUrls.opusRankingListApi);
		request.put("page", page);
		request.put("isNew", true);
		// Raw sending is turned on only for the first page: page 1 gives true, page 2 gives false.
		request.setSendRaw(page == 1);
		ApiClient.sendRequest(getAppContext(), request, callback);
	}

	@Override
	protected final void loadData() {
		// loadData only sets the empty-state icon and texts; the network request comes from
		// loadPage.
		this.emptyIconRes = R.drawable.hint_no_music_play;
		this.emptyTitleRes = R.string.empty_tip_new_cover;
		this.emptyMessageRes = R.string.empty_tip_new_cover2;
	}

}

package com.iflytek.ichang.fragment;

import com.iflytek.ichang.http.HttpCallback2;
import com.iflytek.ichang.http.HttpClient2;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ttk.chang.ApiUrls;

/**
 * 新作
 */
public class NewCoversFragment extends AbsCoverListFragment {

	@Override
	protected final void loadPage(int page, HttpCallback2 callback) {
		// Requests the ranking list with isNew set. Only the first page is sent with
		// setSendRaw(true).
		final HttpRequest request = new HttpRequest(ApiUrls.opusRankingListApi);
		request.put("page", page);
		request.put("isNew", true);
		request.setSendRaw(page == 1);
		HttpClient2.sendRequest(getAppContext(), request, callback);
	}

	@Override
	protected final void loadData() {
		// Only sets the empty-state resources; loading itself goes through loadPage.
		this.emptyIconRes = 2130838050;
		this.emptyTitleRes = 2131231394;
		this.emptyMessageRes = 2131231395;
	}

}

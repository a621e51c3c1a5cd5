/*
 * Supplies the recommended-MV pages, 21 items each, to the cover-list base class and sets its
 * empty-state icon, title and message.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ttk.chang.R;

public class RecommendCoversFragment extends AbsCoverListFragment {

	@Override
	protected final void loadPage(int page, FirstResultCallback callback) {
		HttpRequest request = new HttpRequest("listRecommendMV");
		request.put("limit", 21);
		request.put("page", page);
		// Only the first page is sent raw; later pages go through the request's normal path.
		request.setSendRaw(page == 1);
		ApiClient.sendRequest(getAppContext(), request, callback);
	}

	@Override
	protected final void loadData() {
		this.emptyIconRes = R.drawable.lesson_search_empty;
		this.emptyTitleRes = R.string.see_more_players;
		this.emptyMessageRes = R.string.want_to_or_others_sons;
	}
}

/*
 * Merges one page of recommended works into the recommend list. Works are packed three to a row
 * object after the fragment's rank rows. The page counter advances on each result that carries
 * data, and the list state view and adapter are updated whatever the outcome.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.PopularityRankOfCountry;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.views.LoadStatus;

import java.util.List;

final class RecommendListResultCallback implements FirstResultCallback {
    RecommendListResultCallback(RecommendFragment recommendFragment, boolean refresh) {
        this.fragment = recommendFragment;
        this.refresh = refresh;
    }

    public final void resultUI(VolleyError error, HttpResponse response) {
        boolean hasMore = true;
        // The refresh spinner and loading flag are reset before anything else, so they also clear
        // on errors.
        this.fragment.pullRefreshList.onRefreshComplete();
        this.fragment.isLoading = false;
        if (response.result.isSuccess() && !response.result.isNotData()) {
            ++this.fragment.page;
            // A refresh drops all rows but puts the rank rows back, so they always lead the list.
            if (this.refresh) {
                this.fragment.items.clear();
                this.fragment.items.addAll(this.fragment.rankItems);
            }
            // Used below to number work rows from zero after the rank rows.
            int rankCount = this.fragment.rankItems.size();
            List<WorksInfo> works = response.result.getListBody(WorksInfo.class);
            if (EmptyUtils.isNotEmpty(works)) {
                // Each work is tagged as coming from this fragment before it is placed in a row.
                for (WorksInfo worksInfo : works) {
                    worksInfo.fromWhere = WorksInfo.FROM_RECOMMEND_FRAGMENT;
                }
            }
            // Works are shown in rows of three; an incomplete last row is filled first.
            Object lastItem = this.fragment.items.get(this.fragment.items.size() - 1);
            PopularityRankOfCountry popularityRankOfCountry;
            boolean fillingLastRow;
            if (lastItem instanceof PopularityRankOfCountry && ((PopularityRankOfCountry) lastItem).datas.size() != 3) {
                popularityRankOfCountry = (PopularityRankOfCountry) lastItem;
                fillingLastRow = true;
            } else {
                popularityRankOfCountry = new PopularityRankOfCountry();
                fillingLastRow = false;
            }
            int workCount = works.size();
            for (int i = 0; i < workCount; i++) {
                WorksInfo worksInfo = works.get(i);
                popularityRankOfCountry.datas.add(worksInfo);
                // A row closes when it holds three works or the page runs out, and a reused
                // partial row is already in items, so it is not added again. Example: the last row
                // holds one work and five arrive; works 0 and 1 complete it, and works 2 to 4 form
                // a new row.
                if (popularityRankOfCountry.datas.size() == 3 || i == workCount - 1) {
                    if (fillingLastRow) {
                        fillingLastRow = false;
                    } else {
                        this.fragment.items.add(popularityRankOfCountry);
                    }
                    // The row's index among work rows: with two rank rows and three items in
                    // total, the row gets 0.
                    popularityRankOfCountry.groupPosition = (this.fragment.items.size() - rankCount) - 1;
                    if (i != workCount - 1) {
                        popularityRankOfCountry = new PopularityRankOfCountry();
                    }
                }
            }
        }
        // An error shows the error state; otherwise an empty-data result ends paging by passing
        // hasMore as false.
        if (error != null) {
            this.fragment.listStateView.setState(LoadStatus.error);
        } else {
            if (response.result.isNotData()) {
                hasMore = false;
            }
            this.fragment.listStateView.onDataLoaded(hasMore, this.fragment.page, this.fragment.items.size(), null);
        }
        this.fragment.adapter.notifyDataSetChanged();
    }

    final RecommendFragment fragment;
    final boolean refresh;
}

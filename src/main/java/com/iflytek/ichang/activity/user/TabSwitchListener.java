/*
 * Switches the person center's single list between three content lists when a title tab is picked,
 * and opens the follow or fan list from the header arrows. Each tab handler swaps in its adapter
 * and sets the page loader from that list's loading flag and size. It then drops a list that holds
 * only a placeholder and requests a load when the list is empty. The tabIndex codes are 2 for the
 * first tab, 0 for the second and 1 for the third, and WorksItemClickListener tests for 0. Picking
 * the tab already shown only resets the cover.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.domain.HintItemInfo;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.PersonCenterTitleListener;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class TabSwitchListener implements PersonCenterTitleListener {
    final PersonCenterActivity activity;

    TabSwitchListener(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFirstTabSelected() {
        // Only the first tab sends an analytics event.
        MobclickAgent.onEvent(IchangApplication.getAppContext(), "JRBY_017");
        PersonCenterActivity.resetCover(activity);
        // The guard keeps a repeat tap from rebinding the adapter or reloading.
        if (activity.tabIndex != 2) {
            activity.tabIndex = 2;
            activity.contentListView.setAdapter(activity.songAdapter);
            if (activity.dynamicLoading) {
                activity.pageLoader.setState(LoadStatus.load);
            } else if (activity.songItems.size() < 10) {
                activity.pageLoader.setState(LoadStatus.hint);
            } else {
                activity.pageLoader.setState(LoadStatus.complete);
            }
            // A list whose first entry is a HintItemInfo holds only a placeholder, so it is
            // cleared and then counts as empty. The loader state above was already set from the
            // size that included the placeholder.
            if (activity.songItems.size() != 0 && activity.songItems.get(0) instanceof HintItemInfo) {
                activity.songItems.clear();
            }
            if (activity.songItems.size() == 0) {
                // This runs after tabIndex and the adapter are switched.
                PersonCenterActivity.loadCurrentTab(activity, true);
            }
        }
    }

    @Override
    public final void onSecondTabSelected() {
        PersonCenterActivity.resetCover(activity);
        if (activity.tabIndex != 0) {
            activity.tabIndex = 0;
            activity.contentListView.setAdapter(activity.dynamicAdapter);
            // The second tab's loading flag is listLoading, and the third tab's below is
            // mvLoading; keep each flag paired with its list when changing them.
            if (activity.listLoading) {
                activity.pageLoader.setState(LoadStatus.load);
            } else if (activity.dynamicItems.size() < 10) {
                activity.pageLoader.setState(LoadStatus.hint);
            } else {
                activity.pageLoader.setState(LoadStatus.complete);
            }
            if (activity.dynamicItems.size() != 0 && activity.dynamicItems.get(0) instanceof HintItemInfo) {
                activity.dynamicItems.clear();
            }
            if (activity.dynamicItems.size() == 0) {
                PersonCenterActivity.loadCurrentTab(activity, true);
            }
        }
    }

    @Override
    public final void onThirdTabSelected() {
        PersonCenterActivity.resetCover(activity);
        if (activity.tabIndex != 1) {
            activity.tabIndex = 1;
            activity.contentListView.setAdapter(activity.worksAdapter);
            if (activity.mvLoading) {
                activity.pageLoader.setState(LoadStatus.load);
            } else if (activity.worksItems.size() < 10) {
                activity.pageLoader.setState(LoadStatus.hint);
            } else {
                activity.pageLoader.setState(LoadStatus.complete);
            }
            if (activity.worksItems.size() != 0 && activity.worksItems.get(0) instanceof HintItemInfo) {
                activity.worksItems.clear();
            }
            if (activity.worksItems.size() == 0) {
                PersonCenterActivity.loadCurrentTab(activity, true);
            }
        }
    }

    @Override
    public final void onLeftArrowClick() {
        // The arrows act only after user details have loaded and the relevant count is positive.
        if (activity.user != null && activity.user.followNum > 0L) {
            activity.openFollows();
        }
    }

    @Override
    public final void onRightArrowClick() {
        if (activity.user != null && activity.user.fansNum > 0L) {
            activity.openFans();
        }
    }
}

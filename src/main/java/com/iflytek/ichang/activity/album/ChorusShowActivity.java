/*
 * Hosts three chorus tabs (friend, hot, star) over a ViewPager, and each tab's fragment is created
 * with the mode passed to start. Tab indexes 0, 1 and 2 point to the same fragment in pages, the
 * same tab text in highlightTab and the same pager item in onClick, so all three must stay in
 * step. Tab clicks move the pager, page changes go to ChorusPageChangeListener, and pager set-up
 * waits on a global layout listener for the container.
 */
package com.iflytek.ichang.activity.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.fragment.BaseFragment;
import com.iflytek.ichang.fragment.ChorusFriendFragment;
import com.iflytek.ichang.fragment.ChorusHotFragment;
import com.iflytek.ichang.fragment.ChorusStarFragment;
import com.iflytek.ttk.chang.R;

public class ChorusShowActivity extends TitleBaseActivity implements View.OnClickListener {
    ViewPager viewPager;
    FrameLayout container;
    BaseFragment[] pages;
    private TextView tabFriend;
    private TextView tabHot;
    private TextView tabStar;
    int selectedTab = 0;
    /**
     * Defaults to 1 and is replaced only when the launching intent carries a mode extra.
     */
    private int mode = 1;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * The mode int is read back in onCreate under the key mode.
     */
    public static void start(Context content, int mode) {
        Intent intent = new Intent(content, ChorusShowActivity.class);
        intent.putExtra("mode", mode);
        content.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getExtras().containsKey("mode")) {
            mode = getIntent().getIntExtra("mode", 1);
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.chorus_show_activity;
    }

    @Override
    protected final void initViews() {
        viewPager = findView(R.id.viewPager);
        container = findView(R.id.pager_container);
        tabFriend = findView(R.id.tabFriend);
        tabHot = findView(R.id.tabHot);
        tabStar = findView(R.id.tabStar);
        setTitleText("合唱表演");
        // Tab 0 starts highlighted, matching the pager's first item.
        highlightTab(0);
    }

    @Override
    protected final void loadData() {
        // Only empty slots are filled, so repeated calls keep the fragments already created.
        if (pages == null) {
            pages = new BaseFragment[3];
        }
        if (pages[0] == null) {
            pages[0] = ChorusFriendFragment.newInstance(mode);
        }
        if (pages[1] == null) {
            pages[1] = ChorusHotFragment.newInstance(mode);
        }
        if (pages[2] == null) {
            pages[2] = ChorusStarFragment.newInstance(mode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected final void bindListeners() {
        // The page-change listener is created once and reused on later binds.
        viewPager.setOnPageChangeListener(pageChangeListener == null ? pageChangeListener = new ChorusPageChangeListener(this) : pageChangeListener);

        tabFriend.setOnClickListener(this);
        tabHot.setOnClickListener(this);
        tabStar.setOnClickListener(this);

        /* 等容器布局完成后再进行下面操作 */
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ChorusPagerLayoutListener(this));

    }


    /**
     * Colors the chosen tab with app_color and the other two with color_5_black; a value outside 0
     * to 2 leaves every color unchanged.
     */
    void highlightTab(int tab) {
        int selectColor = getResources().getColor(R.color.app_color);
        int unselectColor = getResources().getColor(R.color.color_5_black);
        getResources().getDisplayMetrics();
        if (tab == 0) {
            tabFriend.setTextColor(selectColor);
            tabStar.setTextColor(unselectColor);
            tabHot.setTextColor(unselectColor);
        } else if (tab == 1) {
            tabHot.setTextColor(selectColor);
            tabStar.setTextColor(unselectColor);
            tabFriend.setTextColor(unselectColor);
        } else if (tab == 2) {
            tabStar.setTextColor(selectColor);
            tabFriend.setTextColor(unselectColor);
            tabHot.setTextColor(unselectColor);
        }
    }


    @Override
    public void onClick(View v) {
        // Views are matched by identity against the three tab fields, and any other view is
        // ignored.
        if (v == tabFriend) {
            viewPager.setCurrentItem(0);
        } else if (v == tabHot) {
            viewPager.setCurrentItem(1);
        } else if (v == tabStar) {
            viewPager.setCurrentItem(2);
        }
    }


}

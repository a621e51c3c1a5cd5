/*
 * Screen with a recommendation heading whose content is a CoverListFragment, placed into the
 * activity_content container when data loads; start() launches it from any Context.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;

import com.iflytek.ichang.fragment.CoverListFragment;
import com.iflytek.ttk.chang.R;

public class RecommendCoverActivity extends TitleBaseActivity {
    @Override
    protected final int getLayoutId() {
        return R.layout.activity_work_grid;
    }

    @Override
    protected final void initViews() {
        setTitleText("星河推荐");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RecommendCoverActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected final void loadData() {
        CoverListFragment fragment = new CoverListFragment();
        // The fragment receives this activity's class name as its first argument and null for the
        // other two.
        fragment.putArguments(getClass().getName(), null, null);
        // replace is used rather than add, so any fragment already in the container is swapped
        // out.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_content, fragment).commit();
    }

    @Override
    protected final void bindListeners() {
    }
}

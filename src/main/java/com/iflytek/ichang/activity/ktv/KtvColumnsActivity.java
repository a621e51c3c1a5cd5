/*
 * Shows either one song list's details or the overview of all song lists in a single container,
 * depending on whether the launching intent carries a "column" extra. initViews picks the fragment
 * and title once; onBackPressed pops the fragment back stack before it lets the activity close.
 */
package com.iflytek.ichang.activity.ktv;

import android.os.Bundle;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.domain.ktv.KtvColumnEntity;
import com.iflytek.ichang.fragment.ktv.KtvColumnDetailFragment;
import com.iflytek.ichang.fragment.ktv.KtvColumnsFragment;

public class KtvColumnsActivity extends TitleBaseKtvActivity {
    @Override
    protected final int getLayoutId() {
        return R.layout.activity_ktv_columns;
    }

    @Override
    protected final void initViews() {
        // A "column" extra selects the detail view: the entity's columnname becomes the title, and
        // the same entity is passed to the detail fragment in a new Bundle under the same key.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("column")) {
            KtvColumnEntity columnEntity = (KtvColumnEntity) getIntent().getExtras().getSerializable("column");
            setTitleText(columnEntity.columnname);
            Bundle bundle = new Bundle();
            bundle.putSerializable("column", columnEntity);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.conlumncontainer, KtvColumnDetailFragment.newInstance(bundle)).commit();
        } else {
            // Without the extra, the overview fragment is added under the list heading used for
            // this screen.
            setTitleText("歌单推荐");
            getSupportFragmentManager().beginTransaction().add(R.id.conlumncontainer, KtvColumnsFragment.newInstance()).commit();
        }


    }

    @Override
    protected final void loadData() {

    }

    @Override
    protected final void bindListeners() {

    }

    @Override
    public void onBackPressed() {
        // With an empty back stack the activity closes as usual. Otherwise one fragment is popped
        // and the title goes back to the list heading, unless the activity is already finishing.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
            if (!isFinishing()) {
                setTitleText("歌单推荐");
            }
        }

    }

}

/*
 * On click, shows a grid dialog of SECTION_LABELS with a cancel label. Item taps go to
 * SingerSortItemListener.
 */
package com.iflytek.ichang.activity.ktv;

import android.view.View;

import com.iflytek.ichang.utils.DialogUtils;

final class SingerSortDialogOpener implements View.OnClickListener {
    final KtvSingerListActivity activity;

    SingerSortDialogOpener(KtvSingerListActivity singerListActivity) {
        this.activity = singerListActivity;
    }

    @Override
    public final void onClick(View view) {
        DialogUtils.showGridDialog(KtvSingerListActivity.SECTION_LABELS, "取消", new SingerSortItemListener(this));
    }
}

package com.iflytek.ichang.fragment.ktv;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.domain.ktv.AccessUserInfo;

final class KtvFamilyItemClickListener implements AdapterView.OnItemClickListener{
    KtvFamilyItemClickListener(KtvFamilyMemberFragment fragment1) {
        fragment = fragment1;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // position 0 is the list header
        if (i != 0)
            KtvFamilyMemberFragment.openUserPage(fragment, (AccessUserInfo)fragment.adapter.getItem(i - 1));
    }

    final KtvFamilyMemberFragment fragment;
}

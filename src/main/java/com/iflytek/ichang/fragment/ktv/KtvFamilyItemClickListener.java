/*
 * Turns a tap on a family-member row into opening that member's user page; position 0 is skipped,
 * and each later position maps one back into the fragment's adapter.
 */
package com.iflytek.ichang.fragment.ktv;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.domain.ktv.AccessUserInfo;

final class KtvFamilyItemClickListener implements AdapterView.OnItemClickListener{
    KtvFamilyItemClickListener(KtvFamilyMemberFragment fragment) {
        this.fragment = fragment;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // position 0 is the list header
        if (position != 0)
            KtvFamilyMemberFragment.openUserPage(fragment, (AccessUserInfo)fragment.adapter.getItem(position - 1));
    }

    final KtvFamilyMemberFragment fragment;
}

package com.iflytek.ichang.fragment.ktv;

import android.view.View;

final class KtvFamilyRefreshClickListener implements View.OnClickListener{
    KtvFamilyRefreshClickListener(KtvFamilyMemberFragment fragment) {this.fragment = fragment;
    }

    public final void onClick(View view) {
        // Opens the page of the member logged in on the TV.
        KtvFamilyMemberFragment.openUserPage(fragment, fragment.currentTvUser);
    }
    final KtvFamilyMemberFragment fragment;
}

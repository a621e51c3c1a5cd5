package com.iflytek.ichang.fragment.ktv;

import android.view.View;

final class KtvFamilyRefreshClickListener implements View.OnClickListener{
    KtvFamilyRefreshClickListener(KtvFamilyMemberFragment fragment1) {fragment = fragment1;
    }

    public final void onClick(View view) {
        // Re-requests the member the fragment currently shows, so it can be used as a plain
        // reload.
        fragment.refreshUser(fragment.currentTvUser);
    }
    final KtvFamilyMemberFragment fragment;
}

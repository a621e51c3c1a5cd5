/*
 * Layout listener that keeps a full-screen tip dialog anchored to the fragment's tip anchor view.
 * The first layout creates and shows the dialog and stores a preference flag as false. Later
 * layouts move the dialog to the anchor's new window position while it shows, and once the dialog
 * is no longer showing the listener unregisters itself.
 */
package com.iflytek.ichang.fragment;

import android.view.ViewTreeObserver;

import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.views.dialog.FullScreenDialog;

/**
 * ViewTree 布局变化监听
 * 
 */
final class SelectSongTipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SelectSongFragment fragment;

    SelectSongTipLayoutListener(SelectSongFragment fragment) {
        this.fragment = fragment;
    }

    public void onGlobalLayout() {
        int location[] = new int[2];
        fragment.tipAnchorView.getLocationInWindow(location);
        if (fragment.tipDialog == null) {
            fragment.tipDialog = new FullScreenDialog(fragment.getHostActivity(), location);
            fragment.tipDialog.show();
            // 用户看过一次dialog后就不再显示该dialog
            PreferenceHelper.getInstance().putBoolean("select_song_all_theme_tip", false);
        } else if (fragment.tipDialog.isShowing()) {
            fragment.tipDialog.updateTopMargin(location);
        } else {
            fragment.tipAnchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}

/*
 * Keeps the dialog fragment's faceGallery indicator on the page the face pager selects. The scroll
 * offset and scroll state callbacks are empty, so only a page selection moves it.
 */
package com.iflytek.ichang.fragment;

import android.support.v4.view.ViewPager;

/**
 * 翻页监听
 * 
 */
final class DialogEmojiPageListener implements ViewPager.OnPageChangeListener {
    DialogEmojiPageListener(KRoomChatDialogFragment fragment) {
        this.fragment = fragment;
    }

    KRoomChatDialogFragment fragment;

    @Override
    public final void onPageSelected(int position) {
        fragment.faceGallery.setSelectedIndex(position);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}

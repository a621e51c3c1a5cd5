/*
 * Keeps the chat fragment's page indicator in step with the face pager. Each selected page index
 * goes to faceGallery, while the scroll progress and scroll state callbacks are left empty.
 */
package com.iflytek.ichang.fragment;

import android.support.v4.view.ViewPager;

/**
 * 翻页监听
 * 
 */
final class ChatEmojiPageListener implements ViewPager.OnPageChangeListener {
    ChatEmojiPageListener(KRoomChatFragment fragment) {
        this.fragment = fragment;
    }

    KRoomChatFragment fragment;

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

/*
 * Runnable that sends an empty message with what value 1 to the fragment's UI handler, so the work
 * itself happens in that handler.
 */
package com.iflytek.ichang.fragment;

/**
 * 向界面 Handler 发送消息 1
 * 
 */
final class SearchWordsMessageRunnable implements Runnable {
    final SearchWordsFragment fragment;

    SearchWordsMessageRunnable(SearchWordsFragment fragment) {
        this.fragment = fragment;
    }
    
    public void run() {
            fragment.uiHandler.sendEmptyMessage(1);
    }
}

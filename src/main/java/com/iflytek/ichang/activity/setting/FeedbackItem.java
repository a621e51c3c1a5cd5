/*
 * Holds one feedback option's text and whether its checkbox is ticked, starting unticked.
 */
package com.iflytek.ichang.activity.setting;

final class FeedbackItem {
    boolean checked;
    String text;

    final FeedbackListActivity activity;

    public FeedbackItem(FeedbackListActivity activity,String text) {
        this.activity = activity;
        this.text = text;
        checked = false;
    }
}

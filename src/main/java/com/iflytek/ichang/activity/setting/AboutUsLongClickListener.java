/*
 * Long-press handler that opens the push log screen using the about screen's context and reports
 * the press as consumed by returning true.
 */
package com.iflytek.ichang.activity.setting;

import android.view.View;

import com.iflytek.ichang.activity.PushLogActivity;

final class AboutUsLongClickListener implements View.OnLongClickListener {
  AboutUsLongClickListener(AboutUsActivity activity) {
    this.activity = activity;
  }

  final AboutUsActivity activity;

  @Override
  public final boolean onLongClick(View v) {
    PushLogActivity.start(activity.context);
    return true;
  }
}

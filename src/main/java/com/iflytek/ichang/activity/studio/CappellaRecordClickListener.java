/*
 * Starts or finishes an a cappella recording from a single button, using the button's own label as
 * the state. The label "开始" (start) begins a new take in the record temp directory and relabels
 * the button "完成" (finish). Any other label logs an analytics event and asks for confirmation
 * through a dialog tagged "finish_tip".
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.karaoke.RecordSession;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ttk.chang.CachePaths;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class CappellaRecordClickListener
  implements View.OnClickListener
{
  final CappellaActivity activity;

  CappellaRecordClickListener(CappellaActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if ("开始".equals(this.activity.startButton.getText().toString()))
    {
      // Old files are cleared before each take, so the temp directory holds only the new
      // recording; the recorder itself is created once and reused across takes.
      FileUtils.clearDirectory(CachePaths.recordTempDir);
      if (this.activity.recorder == null)
        this.activity.recorder = new RecordSession(this.activity.context, CachePaths.recordTempDir);
      this.activity.recorder.setCallback(CappellaActivity.createRecordListener(this.activity));
      this.activity.recorder.setAutoStopLimit();
      this.activity.recorder.start();
      // Relabelling is what makes the next click take the finish branch.
      this.activity.startButton.setText("完成");
      this.activity.statusView.setText("清唱录制中...");
      return;
    }
    MobclickAgent.onEvent(IchangApplication.getInstance(), "L001");
    this.activity.showDialog(null, "当前歌曲还没有结束，确认要完成录制吗？", new String[] { "取消", "确定" }, true, "finish_tip");
  }
}

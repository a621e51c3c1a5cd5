/*
 * Rebuilds the recording panel's text from values the listeners leave on the panel. Message 1
 * writes the elapsed/total time line, and message 2 writes a sentence score with a random comment
 * chosen by score band. Message 3 hides the replay view if it is still shown. Both text messages
 * reuse the panel's single statusText builder under its lock.
 */
package com.iflytek.ichang.views;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.R;

final class PanelHandler extends Handler
{
	final RecordingPanel panel;
	
	PanelHandler(RecordingPanel panel){
		this.panel = panel;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		final Message m = msg;
		switch (m.what)
		{
			case 1:
				// The position is read from the panel, not from the message, so each queued tick
				// shows the latest value stored by onPosition.
				final long position = panel.currentPosition;
				synchronized (panel.statusText)
				{
					panel.statusText.clear();
					panel.statusText.append("正在录制  ");
					panel.statusText.append(StringUtils.formatDuration(position));
					panel.statusText.append("/");
					panel.statusText.append(panel.durationText);
					if (panel.progressSpan == null)
					{
						panel.progressSpan = new ForegroundColorSpan(panel.context.getResources().getColor(R.color.c_c14256));
					}
					// The label "正在录制  " takes indices 0–5. If formatDuration gives five
					// characters such as 01:05, indices 6–10 hold the elapsed time, so span [5,11)
					// colours the trailing space and the elapsed time.
					if(panel.statusText.length()>11)
					{
						//设置"正在录制"后的颜色
						panel.statusText.setSpan(panel.progressSpan, 5, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					panel.timeText.setText(panel.statusText);
				}
				break;
			case 2:
				final int score = m.arg1;
				if (panel.scoreText.getVisibility() == View.GONE)
				{
					panel.scoreText.setVisibility(View.VISIBLE);
				}
				synchronized (panel.statusText)
				{
					panel.statusText.clear();
					panel.statusText.append("单句得分 ");
					panel.statusText.append(score + "分");
					panel.statusText.append("  ");
					// Bands: 0–20 poor, 21–40 fair, 41–60 good, 61–75 very good, 76–90 excellent;
					// anything else, including negatives, uses perfectTexts. For example, a score
					// of 72 picks veryGoodTexts.
					if (score >= 0 && score <= 20)
					{
						int maxLen = panel.poorTexts.length;
						panel.statusText.append(panel.poorTexts[panel.random.nextInt(maxLen)]);
					}
					else if (20 < score && score <= 40)
					{
						int maxLen = panel.fairTexts.length;
						panel.statusText.append(panel.fairTexts[panel.random.nextInt(maxLen)]);
					}
					else if (40 < score && score <= 60)
					{
						int maxLen = panel.goodTexts.length;
						panel.statusText.append(panel.goodTexts[panel.random.nextInt(maxLen)]);
					}
					else if (60 < score && score <= 75)
					{
						int maxLen = panel.veryGoodTexts.length;
						panel.statusText.append(panel.veryGoodTexts[panel.random.nextInt(maxLen)]);
					}
					else if (75 < score && score <= 90)
					{
						int maxLen = panel.excellentTexts.length;
						panel.statusText.append(panel.excellentTexts[panel.random.nextInt(maxLen)]);
					}
					else
					{
						int maxLen = panel.perfectTexts.length;
						panel.statusText.append(panel.perfectTexts[panel.random.nextInt(maxLen)]);
					}
					// "单句得分 " fills indices 0–4, so for a score of 85 the span [5,7) colours "85".
					panel.statusText.setSpan(new ForegroundColorSpan(Color.parseColor("#dc3296")), 5, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					panel.scoreText.setText(panel.statusText);
				}
				break;
			case 3:
				// Sent 5000 ms after the replay view is shown; the root click toggles it off only
				// if it is still visible.
				if ((Boolean)panel.replayView.getTag())
				{
					panel.onClick(panel.rootView);
				}
				break;
		}
	}
}

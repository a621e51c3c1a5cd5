/*
 * Runs SongRecordActivity's UI updates on the looper it is built with and ignores every message
 * once the activity is finishing. Message 0 builds a line in the shared spannableBuffer from a
 * sentence score and a random tip chosen by score range, colors the score and shows it in tipText
 * unless skipPanel's tag is true. Codes 1, 4, 5, 6 and 7 update play progress and score icons,
 * show a loading dialog, make the rerecord button clickable, show the permission dialog and hide
 * the countdown.
 */
package com.iflytek.ichang.activity.studio;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.text.Spanned;

final class SongScoreHandler
    extends Handler
{

    final SongRecordActivity activity;

    public SongScoreHandler(SongRecordActivity songRecordActivity, Looper looper)
    {
        super(looper);
        activity = songRecordActivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if (!activity.isFinishing())
        {
            switch (message.what)
            {
            case 0:
            {
                // obj must be an Integer; it is appended again below, so its text length decides
                // where the score ends in the buffer.
                int score = ((Integer)message.obj).intValue();
                // Clearing first lets the same buffer be reused for every score.
                activity.spannableBuffer.clear();
                // The label plus its trailing space fills indexes 0 to 4, so the score starts at
                // index 5; a two-digit score such as 57 fills indexes 5 and 6, which the later
                // span colors.
                activity.spannableBuffer.append("\u5355\u53E5\u5F97\u5206 ");
                activity.spannableBuffer.append(message.obj + "\u5206");
                activity.spannableBuffer.append("  ");
                int tipCount;
                // Ranges are 0-20, 21-40, 41-60, 61-75 and 76-90, with scores above 90 going to
                // perfectTips; e.g. 68 falls in 61-75 and picks from funnyTips.
                if (score >= 0 && score <= 20)
                {
                    tipCount = activity.encourageTips.length;
                    // nextInt needs a positive bound, so each tip array must be non-empty.
                    activity.spannableBuffer.append(activity.encourageTips[activity.random.nextInt(tipCount)]);
                } else
                if (20 < score && score <= 40)
                {
                    tipCount = activity.neutralTips.length;
                    activity.spannableBuffer.append(activity.neutralTips[activity.random.nextInt(tipCount)]);
                } else
                if (40 < score && score <= 60)
                {
                    tipCount = activity.praiseTips.length;
                    activity.spannableBuffer.append(activity.praiseTips[activity.random.nextInt(tipCount)]);
                } else
                if (60 < score && score <= 75)
                {
                    tipCount = activity.funnyTips.length;
                    activity.spannableBuffer.append(activity.funnyTips[activity.random.nextInt(tipCount)]);
                } else
                if (75 < score && score <= 90)
                {
                    tipCount = activity.goodTips.length;
                    activity.spannableBuffer.append(activity.goodTips[activity.random.nextInt(tipCount)]);
                } else
                {
                    tipCount = activity.perfectTips.length;
                    activity.spannableBuffer.append(activity.perfectTips[activity.random.nextInt(tipCount)]);
                }
                // Highlight the score right after the label
                activity.spannableBuffer.setSpan(new ForegroundColorSpan(Color.parseColor("#dc3296")), 5, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The tag must be a Boolean or the cast throws; a true tag leaves tipText
                // unchanged even though the buffer was rebuilt.
                if (!((Boolean)activity.skipPanel.getTag()).booleanValue())
                {
                    activity.tipText.setText(activity.spannableBuffer);
                }
                break;
            }
            case 1:
                // Play progress is advanced before the score icons are redrawn.
                SongRecordActivity.onPlayProgress(activity);
                activity.updateScoreIcons();
                break;
            case 4:
                activity.showLoadingDialog(false);
                break;
            case 5:
                activity.rerecordButton.setClickable(true);
                break;
            case 6:
                SongRecordActivity.showPermissionDialog(activity);
                break;
            case 7:
                activity.countdownView.setVisibility(View.GONE);
                break;
            default:
                break;
            }
        }
    }
}

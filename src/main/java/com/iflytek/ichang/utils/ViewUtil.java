/*
 * Static view helpers. They check whether the app is in the foreground, scroll pages by a ratio,
 * turn off text-selection menus, read and set layout heights, and set bubble backgrounds. They
 * also turn scores into star ratings and give fling distance and duration from a friction-based
 * deceleration model.
 */
package com.iflytek.ichang.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.ichang.views.BubbleDrawable;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.util.List;

public final class ViewUtil
{
  private static ActivityManager activityManager;
  /**
   * Computed once when the class loads from the screen density and fixed factors, so the
   * application context must exist before ViewUtil is first used.
   */
  private static float screenPhysicalCoefficient = IchangApplication.getAppContext().getResources().getDisplayMetrics().density * 160.0F * 386.0878F * 0.84F;
  private static float decelerationRate = (float)(Math.log(0.78D) / Math.log(0.9D));
  private static float scrollFriction = ViewConfiguration.getScrollFriction();

  public static boolean isAppInForeground(Context context)
  {
    if (activityManager == null)
      activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    // Only the top task is checked; the app is in the foreground when that task's top activity
    // belongs to this package.
    List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
    boolean foreground = false;
    if (runningTasks != null)
    {
      int size = runningTasks.size();
      foreground = false;
      if (size > 0)
      {
        String packageName = context.getPackageName();
        String topPackageName = ((ActivityManager.RunningTaskInfo)runningTasks.get(0)).topActivity.getPackageName();
        foreground = packageName.equals(topPackageName);
      }
    }
    return foreground;
  }

  public static void scrollWithFling(View view, int prevPageIndex, int curPageIndex, float scrollRatio, int pageWidth)
  {
    // With no page change, one page width is used so that scrollRatio still moves the view.
    // Example: pages 1 to 3, width 100 and ratio 0.5 give pDistance 200 and scroll to x = -(300 +
    // 100) = -400.
    int pDistance = Math.abs(curPageIndex - prevPageIndex) * pageWidth;
    if (pDistance == 0) {
    	pDistance = pageWidth;
    }
    view.scrollTo(-(curPageIndex * pageWidth + (int)(scrollRatio * pDistance)), view.getScrollY());
  }

	@TargetApi(11)
  public static void disableContextMenu(EditText editText)
  {
    // Before Honeycomb the context menu is emptied; from Honeycomb on, the selection action mode
    // is replaced. Long clicks are turned off in both cases.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
      editText.setOnCreateContextMenuListener(new ClearContextMenuListener());
    else
      editText.setCustomSelectionActionModeCallback(new NoSelectionActionModeCallback());
    editText.setLongClickable(false);
  }

  public static Drawable getDefaultDrawable()
  {
    return IchangApplication.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.icon_room_item);
  }

  public static int getViewHeight(View view)
  {
	int height;
    if (view == null)
    {
      // -1 marks a null view and 0 a view without layout params. Otherwise the raw params height
      // is returned, which may be the negative MATCH_PARENT or WRAP_CONTENT value.
      height = -1;
    }
    else
    {
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      height = layoutParams == null ? 0 : layoutParams.height;
    }
    return height;
  }

  public static void setViewHeight(View view, int height)
  {
    // Negative heights are rejected, so MATCH_PARENT and WRAP_CONTENT can't be set here, and the
    // view must already have layout params.
    if ((view == null) || (height < 0))
    {
      return;
    }
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    layoutParams.height = height;
    view.setLayoutParams(layoutParams);
    view.invalidate();
  }

  private static double getFlingLogValue(int velocity)
  {
    // Shared by distance and duration. Velocity 0 gives negative infinity here, so both results
    // come out as 0.
    return Math.log(0.35F * Math.abs(velocity) / (scrollFriction * screenPhysicalCoefficient));
  }

  public static double getFlingDistance(int velocity)
  {
    double logValue = getFlingLogValue(velocity);
    double exponent = decelerationRate / (decelerationRate - 1.0D);
    return (scrollFriction * screenPhysicalCoefficient) * Math.exp(logValue * exponent);
  }

  public static int getFlingDuration(int velocity)
  {
    return (int)(1000.0D * Math.exp(getFlingLogValue(velocity) / (decelerationRate - 1.0D)));
  }

  public static void setBubbleBackground(TextView textView, View anchor)
  {
    if ((textView == null) || (anchor == null))
      return;
    BubbleDrawable bubbleDrawable = new BubbleDrawable();
    // Centres the arrow on the anchor's width with a fixed 5 dp; the overload below takes the
    // offset and passes true.
    bubbleDrawable.setArrow(false, anchor.getWidth() / 2, CommonUtils.dpToPxApp(5.0F));
    textView.setBackgroundDrawable(bubbleDrawable);
  }

  public static void setBubbleBackground(TextView textView, View anchor, int offset)
  {
    if ((textView == null) || (anchor == null))
      return;
    BubbleDrawable bubbleDrawable = new BubbleDrawable();
    bubbleDrawable.setArrow(true, anchor.getWidth() / 2, offset);
    textView.setBackgroundDrawable(bubbleDrawable);
  }

  /** A score of 0..100 as stars of a five-star rating bar. */
  public static float scoreToRating(int score)
  {
    // 100 gives 5.0 stars and 50 gives 2.5; scores outside 0..100 are not clamped.
    return score / 20.0F;
  }
}

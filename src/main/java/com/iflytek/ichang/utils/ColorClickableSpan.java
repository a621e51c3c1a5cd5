/*
 * A clickable text span drawn in one color with no underline. On a click it tags the clicked view,
 * then hands the click to a listener.
 */
package com.iflytek.ichang.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

public final class ColorClickableSpan extends ClickableSpan
{
  private View.OnClickListener listener;
  private int color = -1;
  private Object tag;

  private ColorClickableSpan(View.OnClickListener listener, int color, Object tag)
  {
    this.listener = listener;
    this.color = color;
    this.tag = tag;
  }

  public ColorClickableSpan(View.OnClickListener listener, Object tag)
  {
    // The color comes from the mv_tag_text_color resource, read through the application instance
    // when the span is built.
    this(listener, IchangApplication.getInstance().getResources().getColor(R.color.mv_tag_text_color), tag);
  }

  @Override
  public final void onClick(View view)
  {
    // The tag is set before the listener runs, so the listener can read it with view.getTag().
    if (this.tag != null)
      view.setTag(this.tag);
    if (this.listener != null)
      this.listener.onClick(view);
  }

  @Override
  public final void updateDrawState(TextPaint paint)
  {
    paint.setColor(this.color);
    paint.setUnderlineText(false);
  }
}

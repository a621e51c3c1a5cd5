package com.iflytek.ichang.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Truncates input to 14 units, where double-byte characters count as 2, and appends "..." when
 * text is cut.
 */
public final class ByteLengthFilter
  implements InputFilter
{
  private int maxLength = 14;

  @Override
  public final CharSequence filter(CharSequence paramCharSequence, int paramInt1, int paramInt2, Spanned paramSpanned, int paramInt3, int paramInt4)
  {
    int i = 0;
    int k = 0;
    // Double-byte characters count twice toward maxLength
    for (int m = 0; m < paramCharSequence.length(); m++)
    {
      char c = paramCharSequence.charAt(m);
      if (CharUtils.isDoubleByte(c))
      {
        i += 2;
        k++;
      }
      else
      {
        i++;
        k++;
      }
      // The character that overflows is dropped; for example, seven double-byte characters fill 14
      // units exactly.
      if (i > this.maxLength)
      {
        k--;
        break;
      }
    }
    CharSequence result;
    // Returning null accepts the input unchanged; this also happens when not even one character
    // fits.
    if (k <= 0)
    {
      result = null;
    }
    else if (k >= paramInt2 - paramInt1)
    {
      result = null;
    }
    else
    {
      int i1 = k + paramInt1;
      String str = "...";
      result = i1 == paramInt1 ? null
          : i1 < paramCharSequence.length() ? paramCharSequence.subSequence(paramInt1, i1) + str : paramCharSequence.subSequence(paramInt1, i1);
    }
    return result;
  }
}

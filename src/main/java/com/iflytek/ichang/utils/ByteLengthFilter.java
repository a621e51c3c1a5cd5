/*
 * Limits text typed into an Android field by width units: characters that CharUtils.isDoubleByte
 * flags cost two and others cost one, capped at maxLength per inserted chunk, and dest is never
 * consulted.
 */
package com.iflytek.ichang.utils;

import android.text.InputFilter;
import android.text.Spanned;

public final class ByteLengthFilter
  implements InputFilter
{
  private int maxLength = 14;

  @Override
  public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
  {
    int units = 0;
    int count = 0;
    // Double-byte characters count twice toward maxLength
    for (int index = 0; index < source.length(); index++)
    {
      char c = source.charAt(index);
      if (CharUtils.isDoubleByte(c))
      {
        units += 2;
        count++;
      }
      else
      {
        units++;
        count++;
      }
      // The decrement leaves count holding only the characters that fit. For example, ten
      // double-byte characters reach 14 units at the seventh, the eighth pushes the total to 16,
      // and count ends at 7.
      if (units > this.maxLength)
      {
        count--;
        break;
      }
    }
    CharSequence result;
    // Returning null tells the framework to accept the source unchanged.
    if (count <= 0)
    {
      result = null;
    }
    else if (count >= end - start)
    {
      result = null;
    }
    else
    {
      // In the ten-character example with start 0, cutEnd is 7 and the result is the first seven
      // characters followed by "...".
      int cutEnd = count + start;
      result = cutEnd == start ? null
          : cutEnd < source.length() ? source.subSequence(start, cutEnd) + "..." : source.subSequence(start, cutEnd);
    }
    return result;
  }
}

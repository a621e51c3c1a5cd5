/*
 * Input filter that limits the edited text to 28 bytes in GBK encoding by trimming typed or pasted
 * input.
 */
package com.iflytek.ichang.utils;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

final class GbkByteLengthFilter implements InputFilter {
	final int maxBytes;

	GbkByteLengthFilter() {
		this.maxBytes = 28;
	}

	// Shortens the input until the resulting text fits into maxBytes GBK bytes
	@Override
	public final CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int sstart, int send) {
		boolean overflow = false;
		CharSequence newString = null;
		try {
			newString = charSequence.subSequence(start, end);

			do {
				// Builds the text as it would read after the edit and drops one character from the
				// end of the input on each pass until it fits; GBK takes 2 bytes per Chinese
				// character and 1 per ASCII letter, so 14 Chinese characters fill the limit, and
				// when the rest of the text already fills it the input becomes empty.
				SpannableStringBuilder result = new SpannableStringBuilder(spanned).replace(sstart, send, newString);

				if (result.toString().getBytes("GBK").length > this.maxBytes) {
					overflow = true;
				} else {
					overflow = false;
				}
				if (overflow) {
					end--;
					newString = charSequence.subSequence(start, end);
				}
			} while (overflow);
		} catch (UnsupportedEncodingException e) {
			newString = "Exception";
		}
		return newString;
	}
}

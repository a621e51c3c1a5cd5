/*
 * TextView that turns bracketed face tags such as "[name]" into image spans. setFaceText and
 * captureFaceSpans both convert full-width characters to half-width and collect the tag names
 * found by EmojiLabelUtils. For each name in the face map they call applyFace, which loads and
 * sizes the drawable and spans every occurrence. setFaceSpans does this only on the text between
 * ForegroundColorSpan ranges and copies those ranges unchanged. The static faceSize is shared by
 * all instances, and deleteFace acts as a backspace for EditTexts holding faces.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmojiLabelUtils;
import com.iflytek.ichang.utils.FaceDrawableLoader;

import java.util.Map;
import java.util.TreeSet;

public class FaceTextView extends TextView {

	/**
	 * Face edge in pixels; -1 until the first constructor or sizeDrawable computes it from 22 dp.
	 */
	private static int faceSize = -1;

	public FaceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (faceSize == -1) {
			faceSize = CommonUtils.dpToPx(context, 22.0F);
		}
		setIncludeFontPadding(false);
	}

	public final CharSequence setFaceText(String text) {
		CharSequence charSequence;
		if (text == null) {
			charSequence = "";
			super.setText(charSequence);
			return charSequence;
		} else {
			// Applied before tag parsing, so full-width text is matched and shown in half-width
			// form.
			text = toHalfWidth(text);
			charSequence = text;
			
		}

		TreeSet<String> names = EmojiLabelUtils.parseBracketTags(text);
		// Without tags the converted text is set with no spans; a missing face map does the same
		// below.
		if (names == null) {
			super.setText(charSequence);
			return charSequence;
		}

		Map<String, FaceDetailInfo> faceMap = EmojiLabelUtils.getFaceMap();
		if (faceMap != null) {
			SpannableString spannableString = new SpannableString(text);
			FaceDetailInfo faceDetailInfo;
			for (String name : names) {
				faceDetailInfo = faceMap.get(name);
				if (faceDetailInfo != null) {
					applyFace(getContext(), spannableString, name, faceDetailInfo);
				}
			}
			super.setText(spannableString);
			return spannableString;
		} else {
			super.setText(charSequence);
			return charSequence;
		}
	}

	public final CharSequence setFaceSpans(SpannableString spannableString) {		
		ForegroundColorSpan[] spans = spannableString.getSpans(0, spannableString.length(), ForegroundColorSpan.class);
		
		// End of the last copied colored range; each gap before a colored span is converted from
		// here up to that span's start.
		int end = 0;
		SpannableStringBuilder builder = new SpannableStringBuilder();
		for (ForegroundColorSpan span : spans) {
			int spanStart = spannableString.getSpanStart(span);
			int spanEnd = spannableString.getSpanEnd(span);
			
			// For example, in "a[x]bc" with a colored span on "bc", "a[x]" is converted and "bc"
			// is copied with its span. Text after the last span is handled below.
			builder.append(buildFaceSpans(spannableString, end, spanStart));
			builder.append(spannableString.subSequence(spanStart, spanEnd));
			end = spanEnd;
		}
		
		// 剩余的
		if(end < spannableString.length()){
			builder.append(buildFaceSpans(spannableString, end, spannableString.length()));
		}
		super.setText(builder);
		return builder;
	}
	
	private CharSequence buildFaceSpans(CharSequence seq, int start, int end) {
		CharSequence charSequence = "";
		if (seq == null) {
			return "";
		} 
		charSequence = seq.subSequence(start, end);
		charSequence = captureFaceSpans(charSequence);
		return charSequence;
	}
	
	private CharSequence captureFaceSpans(CharSequence seq) {
		// Working on toString() drops any spans the gap held; only face spans are added back.
		String hgfText = toHalfWidth(seq.toString());
		TreeSet<String> names = EmojiLabelUtils.parseBracketTags(hgfText);
		if (names == null) {
			return hgfText;
		}
		
		Map<String, FaceDetailInfo> faceMap = EmojiLabelUtils.getFaceMap();
		if (faceMap != null) {
			SpannableString spannableString = new SpannableString(hgfText);
			FaceDetailInfo faceDetailInfo;
			for (String name : names) {
				faceDetailInfo = faceMap.get(name);
				if (faceDetailInfo != null) {
					applyFace(getContext(), spannableString, name, faceDetailInfo);
				}
			}
			return spannableString;
		} else {
			return hgfText;
		}
	}
	
	private static String toHalfWidth(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
        	if(c[i] == '[' || c[i] == ']'){
        		continue;
        	}
            // The ideographic space U+3000 becomes an ASCII space. The full-width forms U+FF01 to
            // U+FF5E shift down by 65248 to ASCII, so '０' (65296) becomes '0' (48).
            if (c[i] == 12288) {
                c[i] = (char) 32;
                
            }else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

	/**
	 * Every occurrence of "[name]" gets its own ImageSpan, all sharing one drawable. The search
	 * resumes after each match, so matches never overlap. A face whose drawable fails to load
	 * leaves its tags as plain text.
	 */
	private synchronized void applyFace(Context context, SpannableString spannableString, String name, FaceDetailInfo faceDetailInfo) {
		FaceDrawableLoader.getInstance();
		Drawable faceBitmap = FaceDrawableLoader.loadLocalDrawable(context, faceDetailInfo);
		faceBitmap = faceBitmap == null ? null : sizeDrawable(getContext(), faceBitmap);

		if (faceBitmap != null) {
			final String text = spannableString.toString();
			String key = "[" + name + "]";
			int start = text.indexOf(key);
			int keyLength = key.length();
			while (start != -1) {
				spannableString.setSpan(new ImageSpan(faceBitmap, ImageSpan.ALIGN_BASELINE), start, start + keyLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				start = text.indexOf(key, start + keyLength);
			}
		}
	}

	public static Drawable sizeDrawable(Context context, Drawable drawable) {
		final int verticalOffset = CommonUtils.dpToPx(context, 5.0F);
		if (faceSize <= 0) {
			faceSize = CommonUtils.dpToPx(context, 22.0F);
		}
		// The bounds start 5 dp below the top, so the image sits lower against the baseline; the
		// drawable passed in is changed and returned.
		drawable.setBounds(0, verticalOffset, faceSize, verticalOffset + faceSize);
		return drawable;
	}

	/**
	 * 删除末尾的表情，末尾不是表情时删除最后一个字符
	 */
	public static void deleteFace(EditText editText) {
		final Editable edittext = editText.getText();
		if (edittext.length() > 0) {
			// The text ends with a face when an ImageSpan ends exactly at its end; the whole tag
			// range is then removed in one step.
			final ImageSpan[] spans = edittext.getSpans(0, edittext.length(), ImageSpan.class);

			boolean deleted = false;
			if (spans != null) {
				int start;
				int end;
				for (ImageSpan span : spans) {
					start = edittext.getSpanStart(span);
					end = edittext.getSpanEnd(span);
					if (end == edittext.length()) {
						edittext.delete(start, end);
						deleted = true;
						break;
					}
				}
			}

			if (!deleted) {
				// Otherwise a single character is removed; empty text is left alone.
				edittext.delete(edittext.length() - 1, edittext.length());
			}
		}
	}
}

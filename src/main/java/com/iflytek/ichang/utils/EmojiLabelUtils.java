/*
 * Turns plain text into styled text for TextViews. Topic labels between # signs get clickable
 * colored spans, and face codes in square brackets whose image can be loaded get image spans. Both
 * patterns run over the same source text, and face lookups share one lazily built code-to-face
 * map. A topic can be opened only when the caller asks for clickable labels and installs the link
 * movement method.
 */
package com.iflytek.ichang.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.activity.HotTopicWorksActivity;
import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.face.FaceDataLoader;
import com.iflytek.ichang.views.FaceTextView;
import com.iflytek.ttk.chang.IchangApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text with faces and topic labels: "[code]" is shown as the face's image, "#topic#" as a colored
 * label that can open the topic's works.
 */
public final class EmojiLabelUtils {

	/**
	 * Matches innermost brackets only, so "[[smile]]" yields "smile" and "[]" yields nothing.
	 */
	private static final Pattern FACE_TAG = Pattern.compile("\\[([^\\[\\]]+)\\]");
	/**
	 * Matches pair up from left to right, so "#a#b#c#" gives the topics "a" and "c", not "b".
	 */
	private static final Pattern TOPIC_LABEL = Pattern.compile("#([^#]+)#");

	private static Map<String, FaceDetailInfo> faceMap;

	private EmojiLabelUtils() {
	}

	/**
	 * The names inside square brackets, or null when the text has none.
	 */
	public static TreeSet<String> parseBracketTags(String text) {
		if (text == null) {
			return null;
		}
		// A TreeSet drops repeated names and keeps them sorted, so "[b][a][b]" gives [a, b].
		TreeSet<String> names = new TreeSet<String>();
		Matcher m = FACE_TAG.matcher(text);
		while (m.find()) {
			names.add(m.group(1));
		}
		return names.isEmpty() ? null : names;
	}

	/**
	 * Every face of every group, by code.
	 */
	public static synchronized Map<String, FaceDetailInfo> getFaceMap() {
		// The map is built once under the class lock and cached even when a group failed to load,
		// so a group that was missing at first is never added later.
		if (faceMap == null) {
			Map<String, FaceDetailInfo> map = new HashMap<String, FaceDetailInfo>();
			for (String group : new String[] { "def", "emoji" }) {
				List<FaceDetailInfo> faces = FaceDataLoader.getFaceDetails(group);
				if (faces != null) {
					for (FaceDetailInfo face : faces) {
						// Codes are keyed across both groups; an "emoji" face with the same code
						// as a "def" face replaces it.
						map.put(face.code, face);
					}
				}
			}
			faceMap = map;
		}
		return faceMap;
	}

	/**
	 * The text with faces and (not clickable) topic labels, or null for a blank text.
	 */
	public static SpannableStringBuilder buildLabelText(String text) {
		if (StringUtils.isAllWhitespace(text)) {
			return null;
		}
		return buildText(IchangApplication.getAppContext(), text, null);
	}

	/**
	 * Shows the text with faces and topic labels; with topicClickable a tap on a label opens that
	 * topic's works.
	 */
	public static void setLabelText(String text, TextView view, boolean topicClickable) {
		if (text == null) {
			view.setText("");
			return;
		}
		view.setText(buildText(view.getContext(), text, topicClickable ? new TopicClickListener() : null));
		if (topicClickable) {
			// Clickable spans only receive taps once the TextView has a link movement method.
			view.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	private static SpannableStringBuilder buildText(Context context, String text, View.OnClickListener topicListener) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher m = TOPIC_LABEL.matcher(text);
		while (m.find()) {
			// Each label span covers the whole "#topic#", including the # signs, and is given the
			// topic without them.
			builder.setSpan(new ColorClickableSpan(topicListener, m.group(1)), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		Map<String, FaceDetailInfo> faces = getFaceMap();
		m = FACE_TAG.matcher(text);
		while (m.find()) {
			// Unknown codes, and faces whose image does not load, stay as their plain "[code]"
			// text.
			FaceDetailInfo face = faces.get(m.group(1));
			Drawable drawable = face == null ? null : FaceDrawableLoader.loadLocalDrawable(context, face);
			if (drawable != null) {
				// A face inside a topic label gets an image span on top of the label span, since
				// both loops work on the same builder.
				builder.setSpan(new ImageSpan(FaceTextView.sizeDrawable(context, drawable), ImageSpan.ALIGN_BASELINE), m.start(), m.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}

	/**
	 * Opens the works of the tapped topic; the label's span puts the topic on the view as its tag.
	 */
	private static final class TopicClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			HotTopicWorksActivity.startWithTitle(view.getContext(), (String) view.getTag());
		}
	}
}

/*
 * Parses lyrics XML with a pull parser into a list of Sentences, one per sentence or rap element,
 * each holding timed Tones whose second-based times become milliseconds. A general/mode_type text
 * of "chorus" switches coloring to per-sentence mode attributes; otherwise, when parseMode is set,
 * assignSinger colors sentences by the pause before them. switchCount is reset on every parse but
 * currentColor carries over from the previous call.
 */
package com.iflytek.ichang.lyrics;

import android.text.TextUtils;

import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.StringUtils;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 歌词xml的解析器
 */
public final class LyricsParser {

	/**
	 * Minimum pause in milliseconds before a sentence's first tone that counts as a change of
	 * singer.
	 */
	private final int GAP_THRESHOLD = 500;
	/** 跟踪最除上一个单词类型。1：英文；2：中文；-1：未开始解析歌词。 */
	private int lastWordType = -1;
	/**
	 * Counts singer changes; an even count picks FEMALE_COLOR, so the first change in a parse is
	 * always female.
	 */
	int switchCount = 0;
	private int currentColor = Sentence.MALE_COLOR;

	/**
	 * 解析歌词，获取所有歌词句子列表。
	 */
	public final ArrayList<Sentence> parse(final Reader source,
			boolean parseMode) {
		ArrayList<Sentence> lyrics = new ArrayList<Sentence>();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(source);
			int eventType = xpp.getEventType();
			StringBuilder sb = new StringBuilder();
			String name = null;
			String mode = null;// 歌词模式
			boolean isChorus = false;

			Sentence currentSentence = null;// 当前正在解析的歌词句子
			Tone tone = null;// 解析中的音阶
			// Advanced only by tones that have text, so a new sentence begins where the last sung
			// tone ended.
			long time = 0;// 最后的歌词结束时间（用于分配唱词的结束时间）
			long pre_time = 0;// 上一个歌词结束时间（用于分配唱词给男女声）
			boolean encode = false;// 当前正在解析的是否为歌词文本
			boolean generalMode = false;// 是否在<general>节点内
			switchCount = 0;
			// 解析至文档结束
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					encode = true;
					name = xpp.getName();
					if ("general".equalsIgnoreCase(name)) {
						generalMode = true;
					} else if (name.equalsIgnoreCase("sentence")) {
						lastWordType = -1;
						currentSentence = new Sentence();// 新建歌词
						// 合唱时若句子带有mode标识，则以该值为准；否则保持原值。
						if (parseMode) {
							// In a chorus, a sentence without a mode attribute inherits the
							// previous one's mode, or gets "man" if none has appeared yet; outside
							// a chorus the mode stays unset here.
							String modeValue = null;
							if (isChorus) {
								modeValue = xpp.getAttributeValue(null, "mode");
							}
							mode = modeValue == null ? mode : modeValue;
							if (isChorus && mode != null) {
								currentSentence.setMode(mode);
							} else if (isChorus) {
								currentSentence.setMode("man");
							}
						}
						currentSentence.setBegin(time);
						sb.delete(0, sb.length());
					} else if (name.equalsIgnoreCase("tone")) {
						tone = new Tone();
						for (int i = 0; i < xpp.getAttributeCount(); i++) {
							if (xpp.getAttributeName(i).equals("begin")) {
								// Example: begin="12.345" becomes 12345 ms; the cast drops any
								// fraction of a millisecond.
								tone.setBegin((long) (1000 * Double
										.parseDouble(xpp.getAttributeValue(i))));
							} else if (xpp.getAttributeName(i).equals("end")) {
								tone.setEnd((long) (1000 * Double
										.parseDouble(xpp.getAttributeValue(i))));
							}
						}
					} else if (name.equalsIgnoreCase("rap")) {
						encode = true;
						lastWordType = -1;
						currentSentence = new Sentence();// 新建歌词
						currentSentence.setBegin(time);
						sb.delete(0, sb.length());
						tone = new Tone();
						for (int i = 0; i < xpp.getAttributeCount(); i++) {
							if (xpp.getAttributeName(i).equals("begin")) {
								tone.setBegin((long) (1000 * Double
										.parseDouble(xpp.getAttributeValue(i))));
							} else if (xpp.getAttributeName(i).equals("end")) {
								tone.setEnd((long) (1000 * Double
										.parseDouble(xpp.getAttributeValue(i))));
							}
						}
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					name = xpp.getName();
					if ("general".equalsIgnoreCase(name)) {
						generalMode = false;
					} else if (name.equalsIgnoreCase("tone")) {
						// Tones with empty text are dropped and leave time unchanged.
						if (!TextUtils.isEmpty(tone.getText())) {
							time = tone.getEnd();
							currentSentence.addTone(tone);// 音阶数加１
						}
					} else if (name.equalsIgnoreCase("sentence")) {
						currentSentence.setEnd(time);
						currentSentence.setName(sb.toString());
						// 按间隔分配男女声唱词
						if (parseMode) {
							// Example: the previous sentence ended at 10000 ms and this one's
							// first tone begins at 10600, so the 600 ms gap triggers a singer
							// switch.
							if (!isChorus
									&& EmptyUtils
											.isNotEmpty(currentSentence
													.getTones())) {
								assignSinger(currentSentence, pre_time,
										currentSentence.getTone(0).getBegin());
							}
						}
						lyrics.add(currentSentence);
						pre_time = time;
					} else if (name.equalsIgnoreCase("rap")) {
						if (!TextUtils.isEmpty(tone.getText())) {
							time = tone.getEnd();
							currentSentence.addTone(tone);// 音阶数加１
						}
						currentSentence.setEnd(time);
						currentSentence.setName(sb.toString());
						// 按间隔分配男女声唱词
						if (parseMode) {
							if (!isChorus
									&& EmptyUtils
											.isNotEmpty(currentSentence
													.getTones())) {
								assignSinger(currentSentence, pre_time,
										currentSentence.getTone(0).getBegin());
							}
						}
						lyrics.add(currentSentence);
						pre_time = time;
					}
					encode = false;
				} else if (eventType == XmlPullParser.TEXT) {
					// The trimmed mode_type text is read only inside general; a null text keeps
					// the current flag.
					if (encode && generalMode
							&& name.equalsIgnoreCase("mode_type")) {
						String value = xpp.getText();
						isChorus = value != null ? "chorus".equals(value.trim())
								: isChorus;
					} else if (name.equals("word") && encode) {
						// A blank word becomes empty text, so its tone is later dropped by the
						// isEmpty check at the end tag.
						String t = xpp.getText().trim();
						t = spaceWord(t);
						if (t != null) {
							tone.setText(t);
							sb.append(t);// 句子文本
						}
					} else if (name.equalsIgnoreCase("rap") && encode) {
						String t = xpp.getText().trim();
						t = spaceWord(t);
						if (t != null) {
							tone.setText(t);
							sb.append(t);// 句子文本
						}
					}
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			// 解析出错时返回已解析的部分
		} finally {
			if (source != null) {
				try {
					source.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return lyrics;
	}

	/**
	 * 分配男女生唱词
	 * 
	 * @param sentence
	 *            目标歌词句子
	 * @param pre_time
	 *            当前唱句前一句歌词的时间
	 * @param begin
	 *            当前唱句的第一个tone的起始时间
	 */
	private void assignSinger(Sentence sentence, long pre_time, long begin) {
		// A gap of exactly GAP_THRESHOLD already switches; both branches reset highlightIndex to
		// -1.
		long _long = begin - pre_time;
		if (_long >= GAP_THRESHOLD) {
			currentColor = (switchCount % 2 == 0) ? Sentence.FEMALE_COLOR
					: Sentence.MALE_COLOR;
			sentence.setColor(currentColor);
			sentence.resetHighlight();
			switchCount++;
		} else {
			sentence.setColor(currentColor);
			sentence.resetHighlight();
		}
	}

	/**
	 * Inserts a space at boundaries between English and other text: a word matching the letter
	 * pattern gets a leading space unless it starts the sentence, and any other word gets one only
	 * right after an English word, so "hello", "world", "你" become "hello", " world", " 你". Blank
	 * input is returned unchanged and leaves lastWordType as it was.
	 */
	private String spaceWord(String t) {
		if (!StringUtils.isBlank(t)) {
			Pattern pCase7 = Pattern.compile("[a-z|A-Z]*"); // 英文
			Matcher m = pCase7.matcher(t);
			if (m.matches()) {
				t = lastWordType == -1 ? t : " " + t;
				lastWordType = 1;
			} else {
				t = lastWordType == 1 ? " " + t : t;
				lastWordType = 2;
			}
		} // 音阶内容不为空时的处理
		return t;
	}

}

/*
 * Static string helpers for emptiness and whitespace tests, format checks by regular expression,
 * duration formatting, XML character validation, replacement, lenient integer parsing and
 * digit-run search; none keeps state.
 */
package com.iflytek.ichang.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串相关工具类
 */
public final class StringUtils {
	
	public static final boolean isEmpty(String str) {
		return str == null || "".equals(str);
	}
	
	public static final boolean isBlank(String str) {
		return str == null || "".equals(str.trim());
	}
	
	public static final String nullToEmpty(String str) {
		return isEmpty(str) ? "" : str;
	}
	
	public static <T extends String> T defaultIfEmpty(T str, T defaultStr) {
        return isEmpty(str) ? defaultStr : str;
    }
	
	/**
	 * 判断字符串是否包含非空白字符
	 * @param str
	 * @return
	 */
	public static boolean isNotBlank(String str) {
		return !isAllWhitespace(str);
	}
	
	//遍历判断是否有非空格的字符
	public static boolean isAllWhitespace(String str) {
		if (!isEmpty(str)) {
			for (int i = 0 ; i < str.length() ; i++) {
				//非空格字符返回false
				if (!Character.isWhitespace(str.charAt(i))) {
					return false;
				}
			}
			return true;
		} else {
			return true;
		}
	}
	/**
	 * 判断是否为邮箱
	 * @param strEmail 待判断的字符串
	 * @return true/false
	 */
	public static boolean isEmail(String strEmail) {
		// matches requires the whole string to fit the pattern, so a domain without a
		// dot-separated suffix fails.
		Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		Matcher matcher = p.matcher(strEmail);
		return matcher.matches();
	}
	/**
	 * 判断密码是否合法：长度6-16之间的数字字母组合
	 * @param password
	 * @return
	 */
	public static boolean isValidPassword(String password) {
		if(isAllWhitespace(password)) {
			return false;
		}
		// The length bounds come from CommonUtils.getByteLength and are checked before the ASCII
		// letters-and-digits pattern.
		long passLen = CommonUtils.getByteLength((CharSequence) password);
		if(passLen < 6 || passLen > 16) {
			return false;
		}
		Pattern pattern = Pattern.compile("[0-9a-zA-Z]+");
		Matcher matcher = pattern.matcher(password);
		if(matcher.matches()) {
			return true;
		}
		return false;
	}
	
	/**
	 * 判断是否是合法的手机号码
	 * @param phoneNumber
	 * @return
	 */
	public static boolean isPhoneNumber(String phoneNumber) {
		// Eleven digits starting with 1; matches already spans the whole string.
		String regex = "^1[0-9]{10}";
		if(isBlank(phoneNumber)) {
			return false;
		}
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(phoneNumber);
		return m.matches();
	}
	
	/**
	 * 格式化时长
	 * @param duration 单位毫秒
	 * @return 03:12
	 */
	public static final String formatDuration(long duration) {
		// 分钟
		int minute = (int) (duration / (1000 * 60));
		// Minutes are not folded into hours: 192000 ms gives 03:12 and 6000000 ms gives 100:00.
		String minuteStr = (minute < 10 ? "0" + minute : ""+minute);
		//　秒钟
		int second = (int) (duration % (1000 * 60) / 1000);
		String secondStr = (second < 10 ? "0" + second : ""+second);
		return minuteStr + ":" + secondStr;
	}

	public static boolean isValidXmlText(CharSequence input) {
		if (!TextUtils.isEmpty(input)) { 
			for(int i = 0; i < input.length(); i++) {
				// Accepts tab, LF, CR, 0x20-0xD7FF and 0xE000-0xFFFD; surrogate code units fail,
				// so text with a character outside the Basic Multilingual Plane returns false,
				// while null or empty input returns true.
				char c = input.charAt(i);

				// 判断是否为XML允许的字符
				if ( (c >= ' ' && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD) || (c == 0x0A) || (c == 0x0D) || (c == 0x09) 
						|| (c == '&') || (c == '>') || (c == '<') || (c == '"') || (c == '\'') ){
				} else { 
					return false; 
				}
			}
		} 
		return true;		
	}
	
	/**
	 * 比较两个字符串是否相等，均为空白时视为相等
	 * @param left 字符串1
	 * @param right 字符串2
	 * @return true/false
	 */
	public static boolean equalsIgnoreBlank(String left,String right) {
		// Two blank strings (null, empty or whitespace) count as equal; otherwise both must be
		// non-blank and exactly equal, so "a " and "a" differ.
		if(StringUtils.isAllWhitespace(left) && StringUtils.isAllWhitespace(right)) {
			return true;
		}
		if(!StringUtils.isAllWhitespace(left) && !StringUtils.isAllWhitespace(right)) {
			return left.equals(right);
		}
		return false;
	}
	
	/**
	 * Splits at the first occurrence and recurses on both sides: ("a-b-c", "-", "+") gives "a" +
	 * "+" + "b+c"; the part before the first occurrence contains none and comes back unchanged.
	 */
	public static String replaceAllOccurrences(String what, String find, String replace) {
		if (what.length() == 0) 
			return what;
		int index = what.indexOf(find);
		StringBuilder buf = new StringBuilder();
		if (index >= 0) {
			String before = null, after = null;
			if(index > 0) {
				before = what.substring(0, index);
				after = what.substring(index + find.length());
				buf.append(replaceAllOccurrences(before, find, replace));
			} else {
				after = what.substring(find.length());
			}
			buf.append(replace);
			buf.append(replaceAllOccurrences(after, find, replace));
		}
		return (index < 0) ? what : buf.toString();
	}
	
	//字符串转整数，失败返回0
	public static final int parseIntSafe(String value) { 
		int number = 0;
		try { 
			// Integer.parseInt throws NumberFormatException for null as well, so null, blank or
			// malformed text all return 0, just as "0" does.
			number = Integer.parseInt(value);
		}catch(NumberFormatException e) {
			
		}
		return number;
	}
	
	/**
	 * Returns the start and exclusive end of the first run of digits: "ab12c3" gives [2, 4],
	 * "ab12" gives [2, 4] through the check after the loop, and no digits gives [-1, -1].
	 */
	public static int[] findDigitRange(CharSequence text) {
		int[] range = new int[] {-1, -1};
		int len = text.length();
		int i = 0;
		for(i = 0; i < len; i++) {
			char c = text.charAt(i);
			if (Character.isDigit(c)) {
				if (-1 == range[0]) {
					range[0] = i;
				}
			} else {
				if (-1 != range[0]) {
					range[1] = i;
					break;
				}
			}
		}
		if (-1 != range[0] && -1 == range[1]) {
			range[1] = i;
		}
		return range;
	}
	
	/**
	* 去除无效的回车和换行
	*/
	public static String flattenNewlines(String input) {
		// Each \n and \r becomes a space before trimming, so "a\r\nb" becomes "a  b" with two
		// spaces.
		return input.replace("\n", " ").replace("\r", " ").replace("\r\n", " ").trim();
	}


}

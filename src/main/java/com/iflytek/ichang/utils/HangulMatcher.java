package com.iflytek.ichang.utils;

/**
 * 韩文初声匹配工具
 */
public final class HangulMatcher {
  /** 韩文初声字母表 */
  private final static char[] jamoTable = new char[] {
    0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142, 0x3143,
    0x3145, 0x3146, 0x3147, 0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d,
    0x314e
  };

  /**
   * 在字符串中寻找匹配（支持用初声匹配韩文音节）
   * @param text 原始字符串
   * @param matching 要寻找的字符串
   * @return 是否匹配
   */
  public static boolean matchChosung(String text, String matching) {
    // A search string longer than the text can never match; an empty search string also returns
    // false since matching.charAt(0) would fail.
    if (text == null || matching == null || matching.length() == 0
        || matching.length() > text.length()) {
      return false;
    }

    int i = 0, j = 0;

    // 寻找匹配的字符串
    do {
      char temp = text.charAt(i);
      // Precomposed Hangul syllables span 0xAC00 to 0xD7A3.
      boolean isHanguel = (temp >= 0xac00) && (temp <= 0xd7a3);

      // 韩文音节
      if (isHanguel) {
        // 查看要匹配的字符是否为初声
        char sourceChar = matching.charAt(j);
        boolean isChosung =
          compareCharArray(sourceChar, jamoTable);

        // 是初声
        if (isChosung) {
          char matchJamo = matching.charAt(j);
        
          // Each leading consonant covers 588 syllables (21 vowels times 28 finals), e.g. 0xAC00
          // maps to index 0 and 0xB098 to index 2.
          int chosungUni = (text.charAt(i) - 0xac00) / 588;
          char chosungChar = jamoTable[chosungUni];
  
          // 匹配
          if (matchJamo == chosungChar) {
            ++i;
            ++j;
            continue;
          }// 不匹配
          else {
            // Before any character matched, the text moves on; after a partial match the scan
            // starts again one character after the start of that partial match.
            if (j <= 0) {
              i++;
            } else {
              i -= j - 1;
              j = 0;
            }
          }
        } else {
          // 按普通字符匹配
          if (matching.charAt(j) == text.charAt(i)) {
            ++i;
            ++j;
          } // 不匹配
          else {
            if (j <= 0) {
              i++;
            } else {
              i -= j - 1;
              j = 0;
            }
          }
        }
      } // 其它字符
      else {
        // 按普通字符匹配
        if (matching.charAt(j) == text.charAt(i)) {
          ++i;
          ++j;
        } // 不匹配
        else {
          if (j <= 0) {
            i++;
          } else {
            i -= j - 1;
            j = 0;
          }
        }
      }
    } while ((i < text.length()) && (j < matching.length()));

    // True only when every character of the search string was consumed.
    return j == matching.length();
  }

  /**
   * 判断数组中是否包含指定字符
   * @param value 须要比较数据
   * @param array 比较数组
   * @return 是否包含
   */
  private static boolean compareCharArray(int value, char[] array) {
    for (int i = 0; i < array.length; i++) {
      if (value == array[i])
        return true;
    }
    return false;
  }
}

package com.iflytek.ichang.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The leading consonants of Hangul syllables find the syllables in a text. */
public class HangulMatcherTest {
	@Test
	public void findsTheConsonantsAfterAPartialMatch() {
		// 가 starts with ㄱ and 나 with ㄴ; the first 가 matches ㄱ but is followed by another 가
		assertTrue(HangulMatcher.matchChosung("가가나", "ㄱㄴ"));
	}
}

/*
 * Single-method check that reports whether an offset and limit pair is accepted.
 */
package com.iflytek.ichang.views;

public interface RangeValidator {
	boolean isValid(int offset, int limit);
}

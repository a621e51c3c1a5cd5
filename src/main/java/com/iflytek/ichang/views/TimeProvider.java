/*
 * Single-method source of a long time value.
 */
package com.iflytek.ichang.views;

public interface TimeProvider {
	long getTime();
}

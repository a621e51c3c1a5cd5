/*
 * Single-method callback that maps two ints, dy and offset, to an int.
 */
package com.iflytek.ichang.views;

public interface DistanceCalculator {
	int computeDistance(int dy, int offset);
}

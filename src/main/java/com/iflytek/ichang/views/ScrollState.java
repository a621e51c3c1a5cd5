/*
 * The three scroll phases a list can report: idle, touch-driven scrolling and fling.
 */
package com.iflytek.ichang.views;

public enum ScrollState
{
  SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING;
}

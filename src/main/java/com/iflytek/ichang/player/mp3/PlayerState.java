/*
 * Player lifecycle states; PositionListener advances position only in playing.
 */
package com.iflytek.ichang.player.mp3;

public enum PlayerState
{
  prepare, playing, pause, stop, complete, release;

  private PlayerState() {}
}

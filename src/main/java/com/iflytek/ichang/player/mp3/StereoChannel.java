/*
 * Channel choices: right, left or center.
 */
package com.iflytek.ichang.player.mp3;

public enum StereoChannel
{
  Right, Left, Center;

  private StereoChannel() {}
}

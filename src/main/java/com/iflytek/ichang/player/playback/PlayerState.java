/*
 * Playback states that the player and its decode thread move between.
 */
package com.iflytek.ichang.player.playback;

/**
 * 播放器状态
 * 
 *
 */
public enum PlayerState {
	idle, prepare, playing, pause, stop, complete
} // 播放状态

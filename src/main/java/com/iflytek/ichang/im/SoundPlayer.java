/*
 * Plays short alert sounds from a three-stream SoundPool loaded with two clips, kept under keys 1
 * and 100. playSound allows at most one call per 2100 ms and checks MessageAuthority for the event
 * type. It plays the key 100 clip for type 100 and the key 1 clip for every other allowed type.
 */
package com.iflytek.ichang.im;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.iflytek.ichang.utils.MessageAuthority;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.util.HashMap;

/***
 * 声音提醒
 * 
 *
 */
public final class SoundPlayer {
	private long lastPlayTime = 0L;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundIds;
	private Context context;
	private static SoundPlayer instance;
	/**
	 * 单例
	 * @return
	 */
	public static SoundPlayer getInstance() {
		if(instance == null) {
			instance = new SoundPlayer();
		}
		return instance;
	}
	
	private SoundPlayer() {
		this.context = IchangApplication.getInstance();
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		soundIds = new HashMap<Integer, Integer>();
		soundIds.put(1, soundPool.load(context, R.raw.app_sound, 1));
		soundIds.put(100, soundPool.load(context, R.raw.download_song, 1));
	}

	/**
	 * 通过val拿特定的声音提醒
	 * @param val
	 */
	private void playById(int val) {
		AudioManager mgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeMax = mgr
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeCurrent = mgr
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Volume follows the music stream: level 7 of 15 plays at about 0.47.
		float volume = streamVolumeCurrent / streamVolumeMax;
		soundPool.play(soundIds.get(val), volume, volume, 1, 0, 1f);
	}
	
	/**
	 * 播放声音
	 * @param menu
	 */
	public final void playSound(int menu) {
		if(System.currentTimeMillis() - lastPlayTime < 2100)
			return;
		// The timestamp is set before the permission checks, so even a call that plays nothing
		// blocks sounds for the next 2100 ms.
		lastPlayTime = System.currentTimeMillis();
		boolean bResult = false;
		if (MessageAuthority.isVoiceMessageAllowed()) {
			switch (menu) {
			case 0:
				bResult = MessageAuthority.isPrivateMessageAllowed();
				break;
			case 1:
				bResult = true;
				break;
			case 2:
				bResult = MessageAuthority.isFansAllowed();
				break;
			case 3:
				bResult = MessageAuthority.isCommentAllowed();
				break;
			case 4:
				bResult = MessageAuthority.isCollectionAllowed();
				break;
			case 100:
				bResult = true;
				break;
			// Types outside 0 to 4 and 100, such as push types 5 to 7, stay silent.
			default:
				bResult = false;
				break;
			}
		} else {
			bResult = false;
		}
		if(bResult) {
			switch (menu) {
			case 100:
				playById(100);
				break;
			default:
				playById(1);
				break;
			}
		}
	}
}

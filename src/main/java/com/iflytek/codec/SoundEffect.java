/*
 * Drives a native audio effect through static calls into the library arp_reverb_set. create loads
 * the library once, builds its rates from a fixed EffectParams, and passes them with the effect id
 * to ArpEffectInitialize. changeArpEffectReset sends caller-supplied rates to ArpEffectReset. Both
 * paths lower any rate equal to DEF_VOCAL_RATE by 0.1 before the native call.
 */
package com.iflytek.codec;

import com.iflytek.d.params.EffectParams;
import com.iflytek.ichang.interfaces.NotConfuseInter;

public class SoundEffect implements NotConfuseInter {
	public static int DEF_EFFECT = 2;

	public static final int DEF_EFFECT_CHANNEL = 2;

	public static final float DEF_ACC_RATE = 0.6f;

	public static final float DEF_VOCAL_RATE = 2f;

	private static boolean isInit = Boolean.FALSE;

	public static synchronized int create() {
		return create(SoundEffect.DEF_EFFECT);
	}

	public static int create(int effect) {
		if (!isInit) {
			System.loadLibrary("arp_reverb_set");
			isInit = Boolean.TRUE;
		}

		// The fixed values 13 and 6 become the rates 1.3 and 0.6 after dividing by 10, so neither
		// matches the 2.0 check below.
		EffectParams params = new EffectParams(13, 6);
		float accRate = (float) params.accRate / 10;
		if (accRate == DEF_VOCAL_RATE) {
			accRate -= 0.1f;
		}

		float rate = (float) params.vocalRate / 10;
		if (rate == DEF_VOCAL_RATE) {
			rate -= 0.1f;
		}
		return ArpEffectInitialize(effect, accRate, rate);
	}

	public static void changeArpEffectReset(int effect, float accRate, float vocalRate) {
		// Subtracting the double 0.1 narrows back to float, so a rate of 2.0 becomes about 1.9.
		if (accRate == DEF_VOCAL_RATE) {
			accRate -= 0.1;
		}

		if (vocalRate == DEF_VOCAL_RATE) {
			vocalRate -= 0.1;
		}
		ArpEffectReset(effect, accRate, vocalRate);
	}

	public native static int ArpEffectChorus(byte[] in_buf, int in_start, int in_offset, int data_size, byte[] out_buff,
			int out_start, int out_offset, int buff_size, short[] param, Integer param_count);

	public native static int ArpEffectInitialize(int effect, float accRate, float vocalRate);

	public native static int ArpEffectProc(byte[] in_buf, int in_start, int in_offset, int data_size, byte[] out_buff,
			int out_start, int out_offset, int buff_size, short[] param, Integer param_count);

	public native static int ArpEffectReset(int effect, float accRate, float vocalRate);

	public native static int ArpEffectUnInitialize();
}

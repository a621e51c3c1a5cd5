/*
 * Holds two mutable integer rates; SoundEffect divides each by 10 to get a float.
 */
package com.iflytek.d.params;

/**
 * 音效参数
 *
 */
public final class EffectParams {
    public int accRate;
    public int vocalRate;

    public EffectParams(int accRate, int vocal) {
        this.accRate = accRate;
        this.vocalRate = vocal;
    }

}

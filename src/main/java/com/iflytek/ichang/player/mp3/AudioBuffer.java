/*
 * Byte array plus fill count; a capacity under 8192 is raised to 8192, so 4096 yields 8192 bytes.
 */
package com.iflytek.ichang.player.mp3;

public final class AudioBuffer {

    public byte[] data;
    public int size;

    public AudioBuffer(int capacity) {
        if(capacity < 8192) {
            this.data = new byte[8192];
        } else {
            this.data = new byte[capacity];
        }
    }
}

/*
 * These are the two states AACDecoder uses to allow or refuse start and decode.
 */
package com.iflytek.codec;

/**
 * 解码器状态
 */
enum DecoderState {
	IDLE, RUNNING
}

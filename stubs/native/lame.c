/*
 * Stand-in for liblame.so, the app's JNI binding of the LAME mp3 encoder, loaded by
 * com.iflytek.codec.Mp3Encoder. It hands on to Debian's libmp3lame; karaoke.Mp3Writer drives it
 * with interleaved 16-bit PCM, one encoder at a time.
 */
#include <jni.h>
#include <stdio.h>
#include <lame/lame.h>

/* shorts Mp3Writer reads per chunk, and the mp3 bytes LAME may write for them at worst */
#define PCM_BUFFER_SIZE 8192
#define MP3_BUFFER_SIZE (PCM_BUFFER_SIZE * 5 / 4 + 7200)

static lame_global_flags *lame;
static int channels = 1;

JNIEXPORT void JNICALL Java_com_iflytek_codec_Mp3Encoder_testLameInC(JNIEnv *env, jclass clazz)
{
	printf("lame %s\n", get_lame_version());
}

/* Returns 0 when the encoder is set up, a negative LAME error otherwise. */
JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Encoder_init(JNIEnv *env, jclass clazz, jint inSampleRate,
		jint outChannel, jint outSampleRate, jint outBitrate, jint quality)
{
	int ret;
	if (lame != NULL)
		lame_close(lame);
	lame = lame_init();
	if (lame == NULL)
		return -1;
	channels = outChannel;
	lame_set_in_samplerate(lame, inSampleRate);
	lame_set_num_channels(lame, outChannel);
	lame_set_out_samplerate(lame, outSampleRate);
	lame_set_brate(lame, outBitrate);
	lame_set_quality(lame, quality);
	/* the stream API cannot go back to fill in a VBR/Info tag, so none is written */
	lame_set_bWriteVbrTag(lame, 0);
	ret = lame_init_params(lame);
	if (ret < 0) {
		lame_close(lame);
		lame = NULL;
	}
	return ret;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Encoder_getPCMBufferSize(JNIEnv *env, jclass clazz)
{
	return PCM_BUFFER_SIZE;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Encoder_getMP3BufferSize(JNIEnv *env, jclass clazz)
{
	return MP3_BUFFER_SIZE;
}

/* count is the number of shorts in data, all channels together, as Mp3Writer passes it. */
JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Encoder_encodeBufferInterleaved(JNIEnv *env, jclass clazz,
		jshortArray data, jint count, jbyteArray buffer)
{
	jshort *pcm;
	jbyte *mp3;
	int ret;
	if (lame == NULL)
		return -1;
	pcm = (*env)->GetShortArrayElements(env, data, NULL);
	mp3 = (*env)->GetByteArrayElements(env, buffer, NULL);
	ret = lame_encode_buffer_interleaved(lame, pcm, count / channels, (unsigned char *) mp3,
			(*env)->GetArrayLength(env, buffer));
	(*env)->ReleaseShortArrayElements(env, data, pcm, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, buffer, mp3, 0);
	return ret;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Encoder_encodeBuffer(JNIEnv *env, jclass clazz, jshortArray left,
		jshortArray right, jint samples, jbyteArray buffer)
{
	jshort *l, *r;
	jbyte *mp3;
	int ret;
	if (lame == NULL)
		return -1;
	l = (*env)->GetShortArrayElements(env, left, NULL);
	r = (*env)->GetShortArrayElements(env, right, NULL);
	mp3 = (*env)->GetByteArrayElements(env, buffer, NULL);
	ret = lame_encode_buffer(lame, l, r, samples, (unsigned char *) mp3, (*env)->GetArrayLength(env, buffer));
	(*env)->ReleaseShortArrayElements(env, left, l, JNI_ABORT);
	(*env)->ReleaseShortArrayElements(env, right, r, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, buffer, mp3, 0);
	return ret;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Encoder_encodeFlush(JNIEnv *env, jclass clazz, jbyteArray buffer)
{
	jbyte *mp3;
	int ret;
	if (lame == NULL)
		return -1;
	mp3 = (*env)->GetByteArrayElements(env, buffer, NULL);
	ret = lame_encode_flush(lame, (unsigned char *) mp3, (*env)->GetArrayLength(env, buffer));
	(*env)->ReleaseByteArrayElements(env, buffer, mp3, 0);
	return ret;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_Mp3Encoder_unInit(JNIEnv *env, jclass clazz)
{
	int ret = 0;
	if (lame != NULL)
		ret = lame_close(lame);
	lame = NULL;
	return ret;
}

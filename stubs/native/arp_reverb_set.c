/*
 * Stand-in for libarp_reverb_set.so, the closed reverb loaded by com.iflytek.codec.SoundEffect.
 * Nothing served does its work, so this one is plain: it mixes the vocal and the accompaniment at
 * the rates it was given into 16-bit stereo at 44.1 kHz (what player.playback.EffectDataSource
 * plays and karaoke.Mp3Writer encodes), resampling linearly from the input's rate, and for a
 * non-zero effect id adds to the vocal a short echo whose delay grows with the id.
 * EffectDataSource reads the sample count it leaves in the Integer it passes.
 */
#include <jni.h>
#include <string.h>

#define OUT_RATE 44100
#define MAX_DELAY 16384		/* samples per channel, over 300 ms at 44.1 kHz */
#define ECHO_GAIN 0.35f

static int effectId;
static float accRate = 1, vocalRate = 1;
static short echo[2][MAX_DELAY];	/* the vocal with its echo, per output channel */
static int echoPos;
static double position;		/* input frame of the next output frame, carried from call to call */

static void set_effect(int effect, float acc, float vocal)
{
	effectId = effect;
	accRate = acc;
	vocalRate = vocal;
	memset(echo, 0, sizeof(echo));
	echoPos = 0;
	position = 0;
}

static short clip(float v)
{
	return v > 32767 ? 32767 : v < -32768 ? -32768 : (short) v;
}

/* Channel ch (the only one when mono) of the given frame, 0 past the first count samples. */
static float sample(const jbyte *pcm, int count, int channels, int frame, int ch)
{
	int i = frame * channels + (channels == 2 ? ch : 0);
	return i < count ? (short) ((pcm[2 * i] & 0xFF) | (pcm[2 * i + 1] << 8)) : 0;
}

/*
 * vocal and acc hold 16-bit little-endian PCM with vocalChannels/accChannels channels at
 * vocalSampleRate; vocalSamples shorts of the vocal are mixed with as many of the accompaniment.
 * Writes interleaved 44.1 kHz stereo shorts to out and their count to outCount, and returns it.
 */
static jint mix(JNIEnv *env, jbyteArray vocalBuf, jint vocalChannels, jint vocalSampleRate, jint vocalSamples,
		jbyteArray accBuf, jint accChannels, jint accSamples, jshortArray outBuf, jobject outCount, int withEcho)
{
	jbyte *vocal = (*env)->GetByteArrayElements(env, vocalBuf, NULL);
	jbyte *acc = (*env)->GetByteArrayElements(env, accBuf, NULL);
	jshort *out = (*env)->GetShortArrayElements(env, outBuf, NULL);
	int vocalLength = (*env)->GetArrayLength(env, vocalBuf) / 2, accLength = (*env)->GetArrayLength(env, accBuf) / 2;
	int outLength = (*env)->GetArrayLength(env, outBuf);
	int delay = OUT_RATE * (40 + 20 * effectId) / 1000;
	double step = vocalSampleRate > 0 ? (double) vocalSampleRate / OUT_RATE : 1;
	int frames, frame, next, ch, n = 0;
	float v, a, part;
	if (vocalChannels < 1 || vocalChannels > 2)
		vocalChannels = 1;
	if (accChannels < 1 || accChannels > 2)
		accChannels = vocalChannels;
	if (delay < 1 || delay >= MAX_DELAY)
		delay = MAX_DELAY - 1;
	if (accSamples < accLength)
		accLength = accSamples;
	frames = vocalSamples / vocalChannels;
	for (; position < frames && n + 2 <= outLength; position += step) {
		frame = (int) position;
		next = frame + 1 < frames ? frame + 1 : frame;
		part = (float) (position - frame);
		for (ch = 0; ch < 2; ch++) {
			v = sample(vocal, vocalLength, vocalChannels, frame, ch) * (1 - part)
					+ sample(vocal, vocalLength, vocalChannels, next, ch) * part;
			a = sample(acc, accLength, accChannels, frame, ch) * (1 - part)
					+ sample(acc, accLength, accChannels, next, ch) * part;
			if (withEcho && effectId != 0) {
				v = clip(v + ECHO_GAIN * echo[ch][(echoPos + MAX_DELAY - delay) % MAX_DELAY]);
				echo[ch][echoPos] = (short) v;
			}
			out[n++] = clip(v * vocalRate + a * accRate);
		}
		echoPos = (echoPos + 1) % MAX_DELAY;
	}
	position = position < frames ? 0 : position - frames;
	(*env)->ReleaseByteArrayElements(env, vocalBuf, vocal, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, accBuf, acc, JNI_ABORT);
	(*env)->ReleaseShortArrayElements(env, outBuf, out, 0);
	(*env)->SetIntField(env, outCount, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, outCount), "value", "I"), n);
	return n;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_SoundEffect_ArpEffectInitialize(JNIEnv *env, jclass clazz,
		jint effect, jfloat acc, jfloat vocal)
{
	set_effect(effect, acc, vocal);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_SoundEffect_ArpEffectReset(JNIEnv *env, jclass clazz, jint effect,
		jfloat acc, jfloat vocal)
{
	set_effect(effect, acc, vocal);
	return 0;
}

/* As EffectDataSource calls it: (vocal, channels, sampleRate, samples, accompaniment, channels,
 * sampleRate, samples, out, outCount). */
JNIEXPORT jint JNICALL Java_com_iflytek_codec_SoundEffect_ArpEffectProc(JNIEnv *env, jclass clazz,
		jbyteArray inBuf, jint inStart, jint inOffset, jint dataSize, jbyteArray outBuf, jint outStart,
		jint outOffset, jint buffSize, jshortArray param, jobject paramCount)
{
	return mix(env, inBuf, inStart, inOffset, dataSize, outBuf, outStart, buffSize, param, paramCount, 1);
}

/* The same mix without the echo. */
JNIEXPORT jint JNICALL Java_com_iflytek_codec_SoundEffect_ArpEffectChorus(JNIEnv *env, jclass clazz,
		jbyteArray inBuf, jint inStart, jint inOffset, jint dataSize, jbyteArray outBuf, jint outStart,
		jint outOffset, jint buffSize, jshortArray param, jobject paramCount)
{
	return mix(env, inBuf, inStart, inOffset, dataSize, outBuf, outStart, buffSize, param, paramCount, 0);
}

JNIEXPORT jint JNICALL Java_com_iflytek_codec_SoundEffect_ArpEffectUnInitialize(JNIEnv *env, jclass clazz)
{
	set_effect(0, 1, 1);
	return 0;
}

/*
 * Stand-in for libfaad.so, the app's JNI binding of the FAAD2 AAC decoder, loaded by
 * com.iflytek.codec.AACDecoder. It hands on to Debian's libfaad: the app feeds an ADTS stream in
 * chunks of any size, and each call decodes the whole frames that have arrived into 16-bit PCM.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <neaacdec.h>

#define MAX_DECODERS 8

struct decoder {
	NeAACDecHandle faad;
	unsigned char *data;	/* bytes received and not yet decoded */
	int length;
	int capacity;
	int channels;
};

static struct decoder decoders[MAX_DECODERS];

/* Length of the ADTS frame at p (at least 7 bytes there), or 0 if no frame starts there. */
static int adts_frame_length(const unsigned char *p)
{
	if (p[0] != 0xFF || (p[1] & 0xF6) != 0xF0)
		return 0;
	return ((p[3] & 0x03) << 11) | (p[4] << 3) | (p[5] >> 5);
}

/* Offset of the first ADTS frame in the buffer, or 0 when there is none (faad then reads the start). */
static int first_frame(const unsigned char *p, int length)
{
	int i;
	for (i = 0; i + 7 <= length; i++) {
		if (adts_frame_length(p + i) >= 7)
			return i;
	}
	return 0;
}

/* Returns a handle (1..MAX_DECODERS) and fills info, or 0 when faad cannot read the stream. */
JNIEXPORT jint JNICALL Java_com_iflytek_codec_AACDecoder_nativeStart(JNIEnv *env, jobject thiz, jbyteArray buffer,
		jint offset, jint remain, jobject info)
{
	int slot;
	unsigned long samplerate;
	unsigned char channels;
	jbyte *in;
	long ret;
	jclass infoClass;
	NeAACDecConfigurationPtr config;
	for (slot = 0; slot < MAX_DECODERS && decoders[slot].faad != NULL; slot++)
		;
	if (slot == MAX_DECODERS)
		return 0;
	decoders[slot].faad = NeAACDecOpen();
	config = NeAACDecGetCurrentConfiguration(decoders[slot].faad);
	config->outputFormat = FAAD_FMT_16BIT;
	NeAACDecSetConfiguration(decoders[slot].faad, config);
	in = (*env)->GetByteArrayElements(env, buffer, NULL);
	offset += first_frame((unsigned char *) in + offset, remain);
	ret = NeAACDecInit(decoders[slot].faad, (unsigned char *) in + offset, remain - offset, &samplerate, &channels);
	(*env)->ReleaseByteArrayElements(env, buffer, in, JNI_ABORT);
	if (ret < 0) {
		NeAACDecClose(decoders[slot].faad);
		decoders[slot].faad = NULL;
		return 0;
	}
	infoClass = (*env)->GetObjectClass(env, info);
	(*env)->SetIntField(env, info, (*env)->GetFieldID(env, infoClass, "samplerate", "I"), (jint) samplerate);
	(*env)->SetIntField(env, info, (*env)->GetFieldID(env, infoClass, "channels", "I"), channels);
	decoders[slot].length = 0;
	decoders[slot].channels = channels;
	return slot + 1;
}

/*
 * Appends data to what is held, decodes each whole ADTS frame while output has room for one more
 * (2048 samples a channel at most), skips bytes that start no frame, and keeps the rest for the
 * next call. Returns the number of shorts written to output.
 */
JNIEXPORT jint JNICALL Java_com_iflytek_codec_AACDecoder_nativeDecode(JNIEnv *env, jobject thiz, jint handle,
		jbyteArray data, jint start, jint length, jshortArray output, jint outputCount)
{
	struct decoder *d;
	NeAACDecFrameInfo frame;
	jshort *out;
	int pos = 0, written = 0, size;
	short *pcm;
	if (handle < 1 || handle > MAX_DECODERS || decoders[handle - 1].faad == NULL)
		return -1;
	d = &decoders[handle - 1];
	if (d->length + length > d->capacity) {
		d->capacity = d->length + length;
		d->data = realloc(d->data, d->capacity);
	}
	(*env)->GetByteArrayRegion(env, data, start, length, (jbyte *) d->data + d->length);
	d->length += length;
	out = (*env)->GetShortArrayElements(env, output, NULL);
	while (pos + 7 <= d->length) {
		size = adts_frame_length(d->data + pos);
		if (size < 7) {
			pos++;
			continue;
		}
		if (pos + size > d->length || outputCount - written < 2048 * d->channels)
			break;
		pcm = NeAACDecDecode(d->faad, &frame, d->data + pos, size);
		pos += size;
		if (pcm == NULL || frame.error != 0 || frame.samples == 0)
			continue;
		if (frame.samples > (unsigned long) (outputCount - written))
			frame.samples = outputCount - written;
		memcpy(out + written, pcm, frame.samples * sizeof(short));
		written += frame.samples;
	}
	(*env)->ReleaseShortArrayElements(env, output, out, 0);
	memmove(d->data, d->data + pos, d->length - pos);
	d->length -= pos;
	return written;
}

JNIEXPORT void JNICALL Java_com_iflytek_codec_AACDecoder_nativeStop(JNIEnv *env, jobject thiz, jint handle)
{
	struct decoder *d;
	if (handle < 1 || handle > MAX_DECODERS || decoders[handle - 1].faad == NULL)
		return;
	d = &decoders[handle - 1];
	NeAACDecClose(d->faad);
	free(d->data);
	memset(d, 0, sizeof(*d));
}

/*
 * Stand-in for libAACParserLib.so, the app's AAC file reader loaded by
 * com.iflytek.ichang.player.mp3.AACFileParser. It reads the ADTS frame headers of the file itself
 * (after any ID3v2 tag) for the sample rate, channels, frame count and so the duration, fills the
 * player.mp3.AacInfo the parser reads, and turns byte positions into playing time and back.
 */
#include <jni.h>
#include <stdio.h>

#define MAX_FILES 8

static const int sample_rates[] = { 96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025,
		8000, 7350 };

struct aac_file {
	int used;
	int sample_rate;
	int channels;
	int frames;
	long data_bytes;	/* from the first frame to the end of the last whole one */
	long duration;		/* ms */
};

static struct aac_file files[MAX_FILES];

/* Returns a handle (1..MAX_FILES), or 0 when the file holds no ADTS frame. */
JNIEXPORT jint JNICALL Java_com_iflytek_ichang_player_mp3_AACFileParser_init(JNIEnv *env, jobject thiz,
		jstring fileName)
{
	const char *path = (*env)->GetStringUTFChars(env, fileName, NULL);
	FILE *in = fopen(path, "rb");
	unsigned char h[10];
	long pos = 0, start = -1;
	int slot, size;
	struct aac_file *f;
	(*env)->ReleaseStringUTFChars(env, fileName, path);
	if (in == NULL)
		return 0;
	for (slot = 0; slot < MAX_FILES && files[slot].used; slot++)
		;
	if (slot == MAX_FILES) {
		fclose(in);
		return 0;
	}
	f = &files[slot];
	f->frames = 0;
	if (fread(h, 1, 10, in) == 10 && h[0] == 'I' && h[1] == 'D' && h[2] == '3')
		pos = 10 + ((h[6] & 0x7F) << 21 | (h[7] & 0x7F) << 14 | (h[8] & 0x7F) << 7 | (h[9] & 0x7F));
	while (fseek(in, pos, SEEK_SET) == 0 && fread(h, 1, 7, in) == 7) {
		size = ((h[3] & 0x03) << 11) | (h[4] << 3) | (h[5] >> 5);
		if (h[0] != 0xFF || (h[1] & 0xF6) != 0xF0 || size < 7 || ((h[2] >> 2) & 0x0F) > 12) {
			/* not a frame: before the first one, look further; after it, the stream ends */
			if (start >= 0)
				break;
			pos++;
			continue;
		}
		if (start < 0) {
			start = pos;
			f->sample_rate = sample_rates[(h[2] >> 2) & 0x0F];
			f->channels = ((h[2] & 0x01) << 2) | (h[3] >> 6);
		}
		f->frames++;
		pos += size;
	}
	fclose(in);
	if (f->frames == 0)
		return 0;
	f->data_bytes = pos - start;
	f->duration = (long) f->frames * 1024 * 1000 / f->sample_rate;
	f->used = 1;
	return slot + 1;
}

static struct aac_file *file_of(jint handle)
{
	return handle >= 1 && handle <= MAX_FILES && files[handle - 1].used ? &files[handle - 1] : NULL;
}

JNIEXPORT jboolean JNICALL Java_com_iflytek_ichang_player_mp3_AACFileParser_getAACInfo(JNIEnv *env, jobject thiz,
		jint handle, jobject info)
{
	struct aac_file *f = file_of(handle);
	jclass infoClass;
	if (f == NULL)
		return JNI_FALSE;
	infoClass = (*env)->GetObjectClass(env, info);
	(*env)->SetIntField(env, info, (*env)->GetFieldID(env, infoClass, "bitrate", "I"),
			f->duration > 0 ? (jint) (f->data_bytes * 8 * 1000 / f->duration) : 0);
	(*env)->SetIntField(env, info, (*env)->GetFieldID(env, infoClass, "channels", "I"), f->channels);
	(*env)->SetLongField(env, info, (*env)->GetFieldID(env, infoClass, "duration", "J"), f->duration);
	(*env)->SetIntField(env, info, (*env)->GetFieldID(env, infoClass, "frameCount", "I"), f->frames);
	(*env)->SetIntField(env, info, (*env)->GetFieldID(env, infoClass, "sampleRate", "I"), f->sample_rate);
	return JNI_TRUE;
}

/* Playing time in ms of a byte position, at the file's average byte rate. */
JNIEXPORT jlong JNICALL Java_com_iflytek_ichang_player_mp3_AACFileParser_bytesToTime(JNIEnv *env, jobject thiz,
		jint handle, jlong bytes)
{
	struct aac_file *f = file_of(handle);
	return f == NULL || f->data_bytes == 0 ? 0 : bytes * f->duration / f->data_bytes;
}

/* Byte position of a playing time in ms, at the file's average byte rate. */
JNIEXPORT jlong JNICALL Java_com_iflytek_ichang_player_mp3_AACFileParser_timeToBytes(JNIEnv *env, jobject thiz,
		jint handle, jlong time)
{
	struct aac_file *f = file_of(handle);
	return f == NULL || f->duration == 0 ? 0 : time * f->data_bytes / f->duration;
}

JNIEXPORT void JNICALL Java_com_iflytek_ichang_player_mp3_AACFileParser_uninit(JNIEnv *env, jobject thiz,
		jint handle)
{
	struct aac_file *f = file_of(handle);
	if (f != NULL)
		f->used = 0;
}

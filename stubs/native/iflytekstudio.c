/*
 * Stand-in for libiflytekstudio.so, the app's studio library that does
 * com.iflytek.codec.ffmpeg.muxer.AudioResampling.resample on top of its ffmpeg build (libijkffmpeg.so,
 * see ijkffmpeg.c). It hands on to Debian's libswresample.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <stdint.h>
#include <libswresample/swresample.h>
#include <libavutil/channel_layout.h>

#define FRAMES 4096

/*
 * As karaoke.RecorderDataListener calls it: resample(src, dest, channels, sampleRate, bits,
 * headerBytes, sampleRateTo, channelsTo). Reads the PCM after src's header, converts it to
 * sampleRateTo and channelsTo at the same sample width (8 or 16 bits), and writes it to dest after
 * headerBytes zero bytes that the caller then fills with a WAV header. Returns whether it did.
 */
JNIEXPORT jboolean JNICALL Java_com_iflytek_codec_ffmpeg_muxer_AudioResampling_resample(JNIEnv *env, jclass clazz,
		jstring src, jstring dest, jint channels, jint sampleRate, jint bits, jint headerBytes, jint sampleRateTo,
		jint channelsTo)
{
	const char *srcPath = (*env)->GetStringUTFChars(env, src, NULL);
	const char *destPath = (*env)->GetStringUTFChars(env, dest, NULL);
	FILE *in = fopen(srcPath, "rb");
	FILE *out = fopen(destPath, "wb");
	enum AVSampleFormat format = bits == 8 ? AV_SAMPLE_FMT_U8 : AV_SAMPLE_FMT_S16;
	int width = bits == 8 ? 1 : 2;
	AVChannelLayout inLayout, outLayout;
	SwrContext *swr = NULL;
	int capacity = (int) ((int64_t) FRAMES * sampleRateTo / (sampleRate > 0 ? sampleRate : 1)) + 256;
	uint8_t *inBuf = malloc((size_t) FRAMES * 4), *outBuf = malloc((size_t) capacity * 4);
	uint8_t *inPlanes[1] = { inBuf }, *outPlanes[1] = { outBuf };
	const uint8_t **inData = (const uint8_t **) inPlanes;
	int frames, done, ok = 0;
	(*env)->ReleaseStringUTFChars(env, src, srcPath);
	(*env)->ReleaseStringUTFChars(env, dest, destPath);
	if (in == NULL || out == NULL || channels < 1 || channels > 2 || channelsTo < 1 || channelsTo > 2)
		goto end;
	av_channel_layout_default(&inLayout, channels);
	av_channel_layout_default(&outLayout, channelsTo);
	if (swr_alloc_set_opts2(&swr, &outLayout, format, sampleRateTo, &inLayout, format, sampleRate, 0, NULL) < 0
			|| swr_init(swr) < 0)
		goto end;
	fseek(in, headerBytes, SEEK_SET);
	for (done = 0; done < headerBytes; done++)
		fputc(0, out);
	do {
		frames = fread(inBuf, (size_t) width * channels, FRAMES, in);
		done = swr_convert(swr, outPlanes, capacity, frames > 0 ? inData : NULL, frames);
		if (done < 0)
			goto end;
		fwrite(outBuf, (size_t) width * channelsTo, done, out);
	} while (frames > 0 || done > 0);
	ok = 1;
end:
	swr_free(&swr);
	free(inBuf);
	free(outBuf);
	if (in != NULL)
		fclose(in);
	if (out != NULL)
		fclose(out);
	return ok ? JNI_TRUE : JNI_FALSE;
}

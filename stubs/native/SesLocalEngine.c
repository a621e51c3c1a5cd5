/*
 * Stand-in for libSesLocalEngine.so, the closed singing-score engine loaded by
 * com.iflytek.ses.SesLocalEngine. Nothing served does its work, so this one is plain: from the
 * lyrics it is given it takes where each line ends (the end of its last tone, as
 * lyrics.LyricsParser reads them), counts the mono samples fed to it at the given sample rate from
 * the given start time, and when a line's end is passed it calls back onGetScoreSuccess with the
 * share of that line's 50 ms stretches loud enough to be voice, 0 to 100: silence scores 0, a
 * steady voice 100.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <ctype.h>
#include <math.h>

#define ERROR_NOT_INIT 10001
#define ERROR_NO_LINES 10002
/* a 50 ms stretch whose RMS is above this (about -36 dB of full scale) counts as voice */
#define VOICE_RMS 500.0

static jobject engineRef;	/* global ref of the WeakReference given to nativeInit */
static double *lineEnds;	/* seconds */
static int lineCount;
static int line;
static int sampleRate;
static double startSeconds;
static long samples;		/* fed since init */
static double windowSquares;
static int windowSamples;
static int stretches, voiced;	/* of the current line */

/* Line end times: at each </sentence> or </rap>, the last end attribute met before it. */
static int parse_lines(const char *xml)
{
	double last = 0;
	const char *p;
	int capacity = 0;
	lineCount = 0;
	for (p = xml; *p; p++) {
		if (strncasecmp(p, "end=", 4) == 0 && p > xml && isspace((unsigned char) p[-1])
				&& (p[4] == '"' || p[4] == '\'')) {
			last = strtod(p + 5, NULL);
		} else if (strncasecmp(p, "</sentence", 10) == 0 || strncasecmp(p, "</rap", 5) == 0) {
			if (lineCount == capacity) {
				capacity = capacity * 2 + 16;
				lineEnds = realloc(lineEnds, capacity * sizeof(double));
			}
			lineEnds[lineCount++] = last;
		}
	}
	return lineCount;
}

static void release(JNIEnv *env)
{
	if (engineRef != NULL)
		(*env)->DeleteGlobalRef(env, engineRef);
	engineRef = NULL;
	free(lineEnds);
	lineEnds = NULL;
	lineCount = 0;
}

/* mode is the sample rate, threshold the start time in seconds, option the first line's index. */
JNIEXPORT jint JNICALL Java_com_iflytek_ses_SesLocalEngine_nativeInit(JNIEnv *env, jobject thiz, jobject ref,
		jbyteArray data, jint dataLength, jstring config, jint mode, jfloat threshold, jint option)
{
	char *xml;
	release(env);
	if (mode <= 0 || dataLength <= 0)
		return ERROR_NO_LINES;
	xml = malloc(dataLength + 1);
	(*env)->GetByteArrayRegion(env, data, 0, dataLength, (jbyte *) xml);
	xml[dataLength] = 0;
	parse_lines(xml);
	free(xml);
	if (lineCount == 0 || option < 0 || option >= lineCount) {
		release(env);
		return ERROR_NO_LINES;
	}
	engineRef = (*env)->NewGlobalRef(env, ref);
	sampleRate = mode;
	startSeconds = threshold;
	line = option;
	samples = 0;
	windowSquares = 0;
	windowSamples = 0;
	stretches = 0;
	voiced = 0;
	return 0;
}

static void score_line(JNIEnv *env, jclass engineClass)
{
	jclass responseClass = (*env)->FindClass(env, "com/iflytek/ses/ScoreResponse");
	jobject response = (*env)->NewObject(env, responseClass,
			(*env)->GetMethodID(env, responseClass, "<init>", "()V"));
	(*env)->SetFloatField(env, response, (*env)->GetFieldID(env, responseClass, "lyricScore", "F"),
			stretches > 0 ? 100.0f * voiced / stretches : 0);
	(*env)->CallStaticVoidMethod(env, engineClass, (*env)->GetStaticMethodID(env, engineClass,
			"onGetScoreSuccess", "(Ljava/lang/Object;Lcom/iflytek/ses/ScoreResponse;)V"), engineRef, response);
	(*env)->DeleteLocalRef(env, response);
	(*env)->DeleteLocalRef(env, responseClass);
	stretches = 0;
	voiced = 0;
}

JNIEXPORT jint JNICALL Java_com_iflytek_ses_SesLocalEngine_nativeProcess(JNIEnv *env, jobject thiz,
		jshortArray audio, jint length)
{
	jclass engineClass = (*env)->GetObjectClass(env, thiz);
	jshort *pcm;
	int i;
	if (engineRef == NULL) {
		(*env)->CallStaticVoidMethod(env, engineClass, (*env)->GetStaticMethodID(env, engineClass,
				"onGetScoreError", "(Ljava/lang/Object;I)V"), NULL, ERROR_NOT_INIT);
		return ERROR_NOT_INIT;
	}
	pcm = (*env)->GetShortArrayElements(env, audio, NULL);
	for (i = 0; i < length && line < lineCount; i++) {
		windowSquares += (double) pcm[i] * pcm[i];
		if (++windowSamples == sampleRate / 20) {
			stretches++;
			if (sqrt(windowSquares / windowSamples) > VOICE_RMS)
				voiced++;
			windowSquares = 0;
			windowSamples = 0;
		}
		samples++;
		if (startSeconds + (double) samples / sampleRate >= lineEnds[line]) {
			score_line(env, engineClass);
			line++;
		}
	}
	(*env)->ReleaseShortArrayElements(env, audio, pcm, JNI_ABORT);
	return 0;
}

JNIEXPORT void JNICALL Java_com_iflytek_ses_SesLocalEngine_nativeRelease(JNIEnv *env, jobject thiz)
{
	release(env);
}

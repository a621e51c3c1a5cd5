/*
 * Stand-in for libLibUtil.so, the app's native audio helper library loaded by
 * com.iflytek.lib.libutil.NativeUtil (not in the tree). Only the native method the app calls is
 * here: nativeChannelSwitch, which AudioTrackWrapper uses to play one channel of stereo PCM.
 */
#include <jni.h>
#include <string.h>

#define CHANNEL_LAYOUT_LEFT 0x1
#define CHANNEL_LAYOUT_RIGHT 0x2

/*
 * Copies srcLen bytes of stereo PCM from src[srcPos] to dst[dstPos], frame by frame (frameLen bytes
 * per frame, half of them per channel). For channel LEFT or RIGHT that channel's sample is written
 * to both halves of the output frame; any other channel value copies the frame unchanged. Bytes of
 * a trailing partial frame are copied unchanged.
 */
JNIEXPORT void JNICALL Java_com_iflytek_lib_libutil_NativeUtil_nativeChannelSwitch(JNIEnv *env, jclass clazz,
		jint channel, jint frameLen, jbyteArray src, jint srcPos, jint srcLen, jbyteArray dst, jint dstPos)
{
	jbyte *in = (*env)->GetByteArrayElements(env, src, NULL);
	jbyte *out = (*env)->GetByteArrayElements(env, dst, NULL);
	jbyte *from = in + srcPos;
	jbyte *to = out + dstPos;
	int half = frameLen / 2;
	int i = 0;
	if (half > 0 && (channel == CHANNEL_LAYOUT_LEFT || channel == CHANNEL_LAYOUT_RIGHT)) {
		int offset = channel == CHANNEL_LAYOUT_LEFT ? 0 : half;
		for (; i + frameLen <= srcLen; i += frameLen) {
			memmove(to + i, from + i + offset, half);
			memmove(to + i + half, to + i, half);
		}
	}
	memmove(to + i, from + i, srcLen - i);
	(*env)->ReleaseByteArrayElements(env, src, in, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, dst, out, 0);
}

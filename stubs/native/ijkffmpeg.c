/*
 * Stand-in for libijkffmpeg.so, the ffmpeg build the app ships for
 * com.iflytek.codec.ffmpeg.muxer.AudioResampling, which loads it before libiflytekstudio.so. It
 * declares no native method of its own; iflytekstudio.c does the resampling with Debian's
 * libswresample, so this library is empty.
 */

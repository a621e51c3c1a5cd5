// Stand-in for ijkplayer's IjkMediaMeta: the streams of the prepared media; the audio stream is null when its rate is unknown.
package tv.danmaku.ijk.media.player;

public class IjkMediaMeta {
    /**
     * ijkplayer's class also carries the format, duration, bitrate, video stream and stream list,
     * which this stub lacks.
     */
    public IjkStreamMeta mAudioStream;

    public static class IjkStreamMeta {
        public int mSampleRate;
    }
}

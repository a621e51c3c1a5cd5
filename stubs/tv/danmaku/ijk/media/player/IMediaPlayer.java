// Stand-in for ijkplayer's IMediaPlayer: the player as its listeners see it.
package tv.danmaku.ijk.media.player;

/**
 * ijkplayer's interface also declares the playback calls and further listener types, which this
 * stub leaves out.
 */
public interface IMediaPlayer {

    long getDuration();

    MediaInfo getMediaInfo();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}

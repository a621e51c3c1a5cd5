// Stand-in for ijkplayer's MediaInfo: what is known of the prepared media.
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    /**
     * ijkplayer's MediaInfo also names the player and its decoders, which this stub does not.
     */
    public IjkMediaMeta mMeta = new IjkMediaMeta();
}
